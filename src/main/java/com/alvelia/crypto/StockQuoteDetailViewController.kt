/*
 * Drives the detail screen for one stock quote. The screen is a table whose sections come from the
 * user's section configuration and the selected category tab; each section is either a long-lived
 * singleton cell or a row list, most capped at five entries. Lifecycle hooks call reloadData,
 * which starts many independent loaders; each loader's callback updates its own cell or list and
 * then rebuilds or reloads the table. stockQuote is the shared state that every loader, cell and
 * child screen reads, and switchToStockQuote swaps it for another entry of stockQuoteSwitchList
 * before reloading everything. Two section tab strips, a floating post button and a navigation
 * price label change visibility with scroll position and the chosen tab.
 */
package com.alvelia.crypto

import android.graphics.PorterDuff
import android.widget.TextView
import yummypets.com.stevia.I
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.bottom
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top
import yummypets.com.stevia.width
import android.view.View
import yummypets.com.stevia.textColor
import android.view.ViewGroup
import android.widget.LinearLayout
import com.stfalcon.imageviewer.StfalconImageViewer
import yummypets.com.stevia.backgroundColor
import androidx.recyclerview.widget.LinearLayoutManager
import android.transition.TransitionManager

/**
 * Overrides TableViewController hooks: buildSectionList decides the sections,
 * viewForHeaderInSection and viewForItemInSection choose views by section type id, and
 * cellViewBindItem fills the rows.
 */
class StockQuoteDetailViewController: TableViewController() {
    /**
     * The quote everything on screen describes. Callers set it before the screen is created, and
     * switchToStockQuote replaces it. An empty symbol is replaced in reloadData by the last viewed
     * symbol.
     */
    var stockQuote = StockQuote()
    /**
     * Quotes that the previous/next buttons and swipe navigation step through, matched to
     * stockQuote by symbol. If the list is empty or does not contain stockQuote, updateNavStatus
     * disables both directions.
     */
    var stockQuoteSwitchList: List<StockQuote> = mutableListOf<StockQuote>()
    /**
     * Peer quotes. The StockPeers section shows the first five, they are watched for real-time
     * updates, and they become the switch list of peer detail and peer chart screens.
     */
    var relatedStockQuoteList = mutableListOf<StockQuote>()
    /**
     * Alerts for this symbol only, newest first, set by loadRelatedStockAlertList.
     */
    var relatedStockAlertList = mutableListOf<StockAlert>()
    /**
     * Declared before the cells below because cellStockTabChart and cellStockComparison read it in
     * their initializers; declared lower, it would not yet be set when they run. chartRangeChanged
     * updates it when the tab chart changes range.
     */
    var chartRange = loadChartRange()
    // The large chart announces the symbol it was stepped to when it closes.
    var notificationObserver: NotificationObserver? = NotificationObserver { switchToStockSymbol(it.item as String) }

    val stockQuoteLabel = StockQuoteLabel()
    /**
     * One real-time helper follows only stockQuote and the next one follows the peers, so each has
     * its own list and callback. Both are freed in viewDidUnload.
     */
    val stockRealtimeUtil = StockRealtimeUtil()
    val stockRelatedRealtimeUtil = StockRealtimeUtil()

    /**
     * Two copies of the same tab strip: this one is pinned to contentView and the next one scrolls
     * inside the table. updateNavTabApperence shows one of them at a time, and sectionTabSelected
     * keeps their selections in step.
     */
    val stockDetailSectionTabViewTop = SectionTabView()
    val stockDetailSectionTabViewCell = SectionTabView()

    // Stock Cells
    val cellStockSummary = CellStockSummary()
    val cellStockStatistics = CellStockStatistics()
    val cellCryptoStatistics = CellCryptoStatistics()
    val cellStockPerformance = CellStockPerformance(StockPerformanceType.Simple)
    val cellPortfolioStockPosition = CellPortfolioStockPosition()
    /**
     * Same class as the portfolio position cell; createCellPortfolioVirtualPosition relabels it
     * for the virtual trading position.
     */
    val cellPortfolioVirtualPosition = CellPortfolioStockPosition()
    /**
     * Used as the VirtualTradingPosition row when the quote has no open position of either kind.
     * It offers an add-virtual action on the left and an add-portfolio action on the right.
     */
    val cellLeftRightStockVirtual = CellLeftRightAction()
    val cellTechnicalAnalysis = CellTechnicalAnalysis()
    val cellStockCategory = CellStockCategory()
    val cellStockSentiment = CellStockSentiment()
    val cellSymbolLinks = CellImageLabel()
    val cellBusinessSummary = CellLabel()
    val cellStockNote = CellTitleTextAdaptiveView()
    val cellStockTabChart = initCellStockTabChart()
    val cellStockAnalystOpinion = CellStockAnalystOpinion()
    val cellStockEarningChart = CellStockEarningChart()
    val cellStockFinancial = CellStockFinancial()
    val cellSectionComparison = CellSectionComparison()
    val cellStockComparison = CellStockComparison(chartRange)
    val cellStockSingleQuickView = CellStockSingleQuickView()

    /**
     * Starts as UiUtil.textView; createCellStockNote points it at the note cell's text view, and
     * updateCellStockNote writes into whichever view it holds.
     */
    var textViewNote: TextView = UiUtil.textView

    /**
     * Sections of the selected category tab, in display order. buildSectionList walks this list
     * and skips hidden entries.
     */
    var stockDetailSectionList = mutableListOf<StockDetailSection>()
    /**
     * Tab categories. Both tab strips show their titles, and a strip's selected index indexes this
     * list.
     */
    var stockDetailSectionCategoryList: List<StockDetailSectionCategory> = mutableListOf()

    /**
     * Set before each discussion request and cleared when its results are in. loadMoreStockTwits
     * will not start a page while it is set.
     */
    var isLoadingMoreStockTwits = false

    /**
     * Server discussion page plus its paging cursor listingMax. The Discussion section holds this
     * listing's own post list.
     */
    var stockTwitListing = StockTwitListing()
    /**
     * Posts from FinaUtil that are merged into stockTwitListing. It is replaced on every merge
     * round and emptied after publishing a post.
     */
    var finaStockTwitList = mutableListOf<StockTwit>()

    /**
     * Latest trend items from the tab chart; at most the first six are copied into the ChartEvents
     * section.
     */
    val chartTrendItemList = mutableListOf<ChartItem>()

    val stockQuoteNewsList = mutableListOf<StockQuoteNews>()
    var relatedStockOptionList = mutableListOf<StockOption>()

    /**
     * The one peer currently expanded in the StockPeers section, or null;
     * toggleCellStockQuoteExpand keeps at most one expanded.
     */
    var expandedRelatedStockQuote: StockQuote? = null
    /**
     * Bound peer cells keyed by symbol, so real-time updates and expansion changes reach the cell
     * showing that symbol. It is cleared before the peers are loaded again.
     */
    val cellDictionaryRelatedStock = mutableMapOf<String,CellStockQuote>()

    /**
     * Stored note for this quote, or null when none exists yet; saveStockNote creates and assigns
     * it on the first edit.
     */
    var stockNote: StockNote? = null

    // Toolbar Items
	private var buttonPrevious = ToolbarItem(R.drawable.icon_gray_arrow_left, ButtonPreviousAction(this))
    /**
     * Toolbar items wrap callable action objects that hold this controller. updateNavStatus
     * enables or dims them, so they are kept as fields rather than rebuilt.
     */
    private var buttonNext = ToolbarItem(R.drawable.icon_gray_arrow_right, ButtonNextAction(this))
	private var buttonStockOption = ToolbarItem(R.drawable.icon_gray_stopwatch, ButtonStockOptionAction(this))

    /**
     * Sections created in buildSectionList are kept here so later callbacks can change them in
     * place: ChartEvents starts empty and refreshChartTrendCell fills it, and loadMoreStockTwits
     * appends pages to Discussion. Both are replaced on every rebuild.
     */
    var sectionChartEvent: TableSection? = null
    var sectionStockTwit: TableSection? = null
    /**
     * Non-null exactly while the tag picker is on screen; toggleTagSelectView treats it as the
     * shown/hidden flag.
     */
    var tagSelectView: TagSelectView? = null
    var imageViewReply = FloatCircleImageView()
    /**
     * The pinned strip takes over once the in-table strip's offsetY is at or below 69.
     */
    var tabViewTopThresholdOriginY = 69
    /**
     * The price label replaces the subtitle once topOffset reaches 88 scaled by screen density,
     * e.g. 88 × 2.0 = 176 on a density-2 screen.
     */
    var navLabelThresholdOriginY = 88 * UiUtil.screenDensity
    /**
     * Each return to the screen does a full reload, which adds the quote to history again and
     * restarts discussion loading.
     */
    override fun viewDidResume() {
        super.viewDidResume()
        reloadData()
    }

    /**
     * Closes the tag picker so it is not still shown over the content when the screen returns.
     */
    override fun viewWillDisappear() {
        super.viewWillDisappear()
        hideTagSelectView()
    }

    /**
     * Frees the real-time helpers and the cells that own charts. The observer is unregistered and
     * dropped so it can no longer call switchToStockSymbol.
     */
    override fun viewDidUnload() {
        super.viewDidUnload()
        stockRealtimeUtil.free()
        stockRelatedRealtimeUtil.free()
        cellStockSingleQuickView.free()
        cellStockTabChart.free()
        cellStockComparison.free()
        NotificationCenter.removeObserver("navidateToStockQuote", notificationObserver)
        notificationObserver = null
    }

    /**
     * Futures and treasuries get a fixed subtitle and crypto gets a symbol sub-name, all titled
     * with the display name. Every other quote is titled by its symbol, with the company name
     * below.
     */
    override fun updateNavigationTitle() {
        super.updateNavigationTitle()

        if (stockQuote.isFuture){
            setNavigationTitle(StockUtil.stockQuoteDisplayName(stockQuote),Language.stockFutures)
        } else if (stockQuote.isTreasury) {
            setNavigationTitle(StockUtil.stockQuoteDisplayName(stockQuote),Language.stockUsTreasury)
        } else if (stockQuote.isCrypto()) {
            setNavigationTitle(StockUtil.stockQuoteDisplayName(stockQuote),StockUtil.stockSymbolSubDisplayName(stockQuote))
        } else {
            setNavigationTitle(stockQuote.symbol, StockUtil.stockNameDisplayName(stockQuote))
        }
    }

    /**
     * Order matters: setupSectionTabView reads category titles that loadStockDetailSectionList has
     * just chosen, and the cells are wired before the first reloadTable shows them. The saved
     * chart range is read again here by the same rule as loadChartRange.
     */
    override fun viewDidCreate() {
        super.viewDidCreate()

        // watchlistDetailChartRangeId
        if (Setting.instance.watchlistChartRangePersistent &&
            Setting.instance.watchlistDetailChartRangeId > 0){
            chartRange = StockChartRangeType.fromInt(Setting.instance.watchlistDetailChartRangeId)
        }

        loadStockDetailSectionList()
        createStockQuoteLabel()
        createImageViewAdd()
        createSingletonCells()
        setupSectionTabView()

        reloadTable()
    }

    /**
     * Registers for the navigation notification, runs a full load, and schedules timerReloadData.
     * The delay is highPriorityRefreshInterval multiplied by 1000.
     */
    override fun viewDidLoad() {
        super.viewDidLoad()
        NotificationCenter.addObserver("navidateToStockQuote", notificationObserver)
        reloadData()
        startDelayTask({ timerReloadData() }, StockUtil.highPriorityRefreshInterval * 1000)
    }

    /**
     * Adds the compact quote label to the navigation bar with 50 of margin on each side. It stays
     * hidden until updateNavQuoteApperence sees the scroll pass its threshold.
     */
    fun createStockQuoteLabel(){
        navigationBar.subviews(stockQuoteLabel)
        layout(I - 50 - stockQuoteLabel - 50 - I
        )
        layout(24, stockQuoteLabel, 2)
        stockQuoteLabel.isHidden = true
    }

    /**
     * Floating 50 by 50 button for writing a post about the symbol, centred horizontally near the
     * bottom. Its bottom offset is 60 on non-premium apps and 30 on premium ones. It starts
     * hidden; sectionTabSelected shows it only on the Discussion tab.
     */
    fun createImageViewAdd() {
        contentView.subviews(imageViewReply)
        layout(imageViewReply)
        val bottomOffset = if(InApp.isPremiumApp()) 30 else 60
        imageViewReply.width(50)
        imageViewReply.height(50)
        imageViewReply.bottom(bottomOffset)
        imageViewReply.centerHorizontally()
        imageViewReply.isHidden = true
        imageViewReply.alpha = 0.88f
        imageViewReply.imageView.setImage(R.drawable.icon_gray_message)
        imageViewReply.imageView.setColorFilter(colorAction, PorterDuff.Mode.SRC_IN)
        imageViewReply.setOnClickListener { createSymbolPost() }
    }

    /**
     * Signed-out users are sent to sign in instead of the post composer.
     */
    fun createSymbolPost() {
        if (User.isLogedIn()) {
            showPostCreateViewController()
        } else {
            showUserSigninViewController()
        }
    }

    /**
     * After a post is published, the FinaUtil post list is emptied and discussion loading starts
     * again from the first page, so the new post can appear.
     */
    fun showPostCreateViewController() {
        val postCreateViewController = PostCreateViewController()
        postCreateViewController.stockQuote = stockQuote
        postCreateViewController.articlePublishedBlock = {
            finaStockTwitList.clear()
            startLoadStockTwits()
        }

        pushViewController(postCreateViewController)
    }

    /**
     * The tagSelectView reference decides the direction: present means hide, absent means show.
     */
    fun toggleTagSelectView(){
        if (tagSelectView == null) {
            showTagSelectView()
        } else {
            hideTagSelectView()
        }
    }

    fun showTagSelectView(){
        createTagSelectViewIfNeeded()
    }

    /**
     * Removing the view and nulling the reference together mark the picker as hidden; when it is
     * already hidden, nothing happens.
     */
    fun hideTagSelectView(){
        if (tagSelectView != null) {
            tagSelectView?.removeFromParent()
            tagSelectView = null
        }
    }

    fun createTagSelectViewIfNeeded() {
        if (tagSelectView == null) {
            createTagSelectView()
        }
    }

    /**
     * Builds the picker with all tags preselected to this quote's tags, 280 by 60, 70 from the top
     * of contentView. Both callbacks close the picker before changing the tags, so the summary's
     * tag circles are redrawn after it is gone.
     */
    fun createTagSelectView() {
        val localTagSelectView = TagSelectView()
        localTagSelectView.tagList = Tag.instanceAll
        localTagSelectView.selectedTagList = stockQuote.tagList

        contentView.run {
            subviews(localTagSelectView)
            localTagSelectView.width(280)
            localTagSelectView.height(60)
            localTagSelectView.centerHorizontally()
            localTagSelectView.top(70)
            localTagSelectView.updateView()
        }

        localTagSelectView.tagSelectedBlock = { tag ->
            hideTagSelectView()
            updateStockQuoteTag(tag)
        }

        localTagSelectView.tagClearedBlock = {
            hideTagSelectView()
            updateStockQuote()
        }

        tagSelectView = localTagSelectView
    }

    fun updateCircleTagView(){
        cellStockSummary.circleTagView.updateView(stockQuote.tagList)
    }

    /**
     * Free apps may tag at most 80 quotes in total, and the limit only blocks adding a tag the
     * quote does not already carry. Example: with 80 tagged quotes on a free app, a new tag shows
     * the upgrade alert, while toggling a tag already on the quote still goes through. After a
     * toggle, the tag list is saved and the tag circles are redrawn.
     */
    fun updateStockQuoteTag(tag: Tag){
        val countOfTaggedStockQuote = StockQuoteTag.countOfTaggedStockQuote
        if (!InApp.isPremiumApp() && countOfTaggedStockQuote >= 80 &&
            !StockQuoteTag.tagListContainTag(stockQuote.tagList, tag)) {
            showUpgradeAlert()
        } else {
            StockQuoteTag.toggleStockQuoteTag(stockQuote,tag)
            StockQuoteTag.saveStockQuoteTagList(stockQuote)
            updateCircleTagView()
        }
    }

    /**
     * Runs on the picker's clear action: it removes every tag from the quote, saves the empty list
     * and redraws the tag circles.
     */
    fun updateStockQuote() {
        stockQuote.tagList = mutableListOf()
        StockQuoteTag.saveStockQuoteTagList(stockQuote)
        updateCircleTagView()
    }

    /**
     * buildSectionList recreates the ChartEvents section empty, so the trend items are copied back
     * into it after every rebuild.
     */
    override fun buildReloadTable() {
        super.buildReloadTable()

        refreshChartTrendCell()
    }

    /**
     * Timer path: a partial quote refresh instead of the full load.
     */
    fun timerReloadData(){
        reloadData(false)
    }

    /**
     * Starts every loader for the current quote. Each loader updates its own cells when it
     * answers, so they can complete in any order. A full load also records history, loads the
     * whole quote (which later loads the chart) and restarts discussion; a partial load only
     * refreshes the partial quote. The summary cells and the table are refreshed at once from what
     * stockQuote already holds.
     */
    fun reloadData(fullLoad: Boolean = true) {

        // An empty symbol means the screen opened without a quote, so the symbol recorded by
        // addStockQuoteToHistory is reused.
        if (stockQuote.symbol.isEmpty()) {
            stockQuote.symbol = Setting.instance.lastViewedSymbol
        }

        loadStockNote()

        if (fullLoad) {
            addStockQuoteToHistory()
            startLoadDelayedStockQuote()
            startLoadStockTwits()
        } else {
            startLoadPartialDelayedStockQuote()
        }

        startLoadStockNews()
        startLoadSymbolDetail()
        startLoadRelatedStockQuoteList()
        startLoadStockSentiment()
        startLoadStockAlerts()
        startLoadWatchedStockOptions()
        startLoadStockFinancial()

        startDelayCalculateByStockChartData()

        updateStockQuoteSummary()
        reloadTable()

        // Restores the expanded comparison panel when the setting says expanded and the cell is
        // still collapsed. The check is needed because toggleExpandComparison flips the state
        // rather than setting it.
        if (Setting.instance.stockQuoteComparisonExpanded && !cellStockComparison.expanded) {
            toggleExpandComparison()
        }
    }

    /**
     * The saved detail range counts only when persistence is on and the stored id is above 0.
     * Example: a stored id of 0 falls back to OneDay.
     */
    fun loadChartRange(): StockChartRangeType {
        if (Setting.instance.watchlistChartRangePersistent && Setting.instance.watchlistDetailChartRangeId > 0) {
            return StockChartRangeType.fromInt(Setting.instance.watchlistDetailChartRangeId)
        }

        return StockChartRangeType.OneDay
    }

    /**
     * Refreshes the title and all quote-driven cells from stockQuote. The navigation price label
     * is updated only once lastTrade is above 0.
     */
    fun updateStockQuoteSummary() {
        updateNavigationTitle()
        updateCellStockSummary()
        updateCellStatistics()
        updateCellStockPerformance()
        updateCellStockCategory()
        updateCellStockSentiment()
        updateCellPortfolioStockPosition()
        updateCellPortfolioVirtualPosition()

        if (stockQuote.lastTrade > 0) {
            updateStockQuoteNavLabel()
        }
    }

    /**
     * Chooses the future or the regular category list, then the sections of the category at the
     * in-table strip's selected index. That index must be valid for whichever list was chosen.
     */
    fun loadStockDetailSectionList() {
        if (stockQuote.isFuture) {
            stockDetailSectionCategoryList = StockDetailSectionCategory.sharedFutureNavStockDetailSectionCategoryList
            val category = stockDetailSectionCategoryList[stockDetailSectionTabViewCell.selectedIndex]
            stockDetailSectionList = StockDetailSectionCategory.futureDetailSectionListWithMainStockDetailSectionList(category)
        } else {
            stockDetailSectionCategoryList = StockDetailSectionCategory.sharedUserVisibleNavStockDetailSectionCategoryList
            val category = stockDetailSectionCategoryList[stockDetailSectionTabViewCell.selectedIndex]
            stockDetailSectionList = StockDetailSectionCategory.stockDetailSectionListWithMainStockDetailSectionList(category)
        }
    }

    /**
     * Adds sections in the order of stockDetailSectionList. Singleton types get their one fixed
     * cell, and most list types get at most their first five items. ChartEvents and Discussion
     * keep a reference to their section for later in-place updates.
     */
    override fun buildSectionList() {
        super.buildSectionList()

        stockDetailSectionList.forEach { section ->
            if (section.hidden) {
                return@forEach
            }

            when (section.sectionType) {
                StockDetailSectionType.TabNav -> addSingletonCell(section, stockDetailSectionTabViewCell)

                StockDetailSectionType.Summary -> addSingletonCell(section, cellStockSummary)

                StockDetailSectionType.Statistics -> {
                    // Crypto quotes use the crypto statistics cell and others the stock one;
                    // createCellStatistics wires only the cell that matches the quote at creation.
                    addSingletonCell(section, if (stockQuote.isCrypto) cellCryptoStatistics else cellStockStatistics)
                }

                StockDetailSectionType.Performance -> {
                    addSingletonCell(section, cellStockPerformance)
                }

                StockDetailSectionType.PortfolioPosition -> {
                    addSingletonCell(section, cellPortfolioStockPosition)
                }

                StockDetailSectionType.VirtualTradingPosition -> {
                    // Adds the cell when there is an open virtual position or an open portfolio
                    // position. With neither, no section is added.
                    if (PortfolioUtil.hasStockQuoteOpenVirtualPosition(stockQuote) || (PortfolioUtil.hasStockQuoteOpenPosition(stockQuote) && !PortfolioUtil.hasStockQuoteOpenVirtualPosition(stockQuote))) {
                        addSingletonCell(section, cellPortfolioVirtualPosition)
                    }
                }

                StockDetailSectionType.TechnicalAnalysis -> {
                    addSingletonCell(section, cellTechnicalAnalysis)
                }

                StockDetailSectionType.StockCategory -> {
                    addSingletonCell(section, cellStockCategory)
                }

                StockDetailSectionType.StockSentiment -> {
                    addSingletonCell(section, cellStockSentiment)
                }

                StockDetailSectionType.SymbolLinks -> {
                    // Links and business summary sections carry a header with the section name;
                    // the plain singleton sections have none.
                    addSingletonHeadCell(section, cellSymbolLinks)
                }

                StockDetailSectionType.BusinessSummary -> {
                    addSingletonHeadCell(section, cellBusinessSummary)
                }

                StockDetailSectionType.Notes -> addSingletonCell(section, cellStockNote)

                StockDetailSectionType.Charts -> addSingletonCell(section, cellStockTabChart)

                StockDetailSectionType.EarningEvents -> {

                    // Earning events add two sections: the earnings chart cell under the
                    // EarningChart type id, then up to five earnings rows.
                    addSingleCellSection(StockDetailSectionType.EarningChart.value, cellStockEarningChart)

                    var list = stockQuote.stockEarningEventList

                    // take(5) builds a new list, so the quote's own list keeps all entries. Lists
                    // of five or fewer are passed as they are.
                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

                    addListSection(
                        section.sectionType.value, list as MutableList<Any>
                    )
                }

                StockDetailSectionType.AnalystRecommendation -> addSingletonCell(section, cellStockAnalystOpinion)

                StockDetailSectionType.StockFinancials -> addSingletonCell(section, cellStockFinancial)

                StockDetailSectionType.StockQuickView -> addSingletonCell(section, cellStockSingleQuickView)

                StockDetailSectionType.StockComparison -> addSingletonCell(section, cellStockComparison)

                StockDetailSectionType.Splits -> {
                    var list = stockQuote.splitList

                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

                    addListSection(
                        section.sectionType.value,
                        section.name,
                        list as MutableList<Any>
                    )
                }

                StockDetailSectionType.Dividends -> {
                    var list = stockQuote.dividendList

                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

                    addListSection(
                        section.sectionType.value,
                        section.name,
                        list as MutableList<Any>
                    )
                }

                StockDetailSectionType.UpgradeDowngradeHistory -> {
                    var list = stockQuote.upgradeDowngradeList

                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

                    addListSection(
                        section.sectionType.value,
                        section.name,
                        list as MutableList<Any>
                    )
                }

                StockDetailSectionType.FundOwnership -> {
                    var list = stockQuote.fundOwnershipList

                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

                    addListSection(
                        section.sectionType.value,
                        section.name,
                        list as MutableList<Any>
                    )
                }

                StockDetailSectionType.InstitutionOwnership -> {
                    var list = stockQuote.institutionOwnershipList

                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

                    addListSection(
                        section.sectionType.value,
                        section.name,
                        list as MutableList<Any>
                    )
                }

                StockDetailSectionType.InsiderHolders -> {
                    var list = stockQuote.insiderHolderList

                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

                    addListSection(
                        section.sectionType.value,
                        section.name,
                        list as MutableList<Any>
                    )
                }

                StockDetailSectionType.InsiderTransactions -> {
                    var list = stockQuote.insiderTransactionList

                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

                    addListSection(
                        section.sectionType.value,
                        section.name,
                        list as MutableList<Any>
                    )
                }

                StockDetailSectionType.InsiderTrading -> {
                    var list = stockQuote.insiderTradingList

                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

                    addListSection(
                        section.sectionType.value,
                        section.name,
                        list as MutableList<Any>
                    )
                }

                StockDetailSectionType.StockAlerts -> {
                    var list = relatedStockAlertList

                    // Alerts are capped the same way; relatedStockAlertList itself keeps every
                    // matching alert.
                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

                    addListSection(
                        section.sectionType.value,
                        list as MutableList<Any>
                    )
                }

                StockDetailSectionType.News -> {
                    // News is passed uncapped, and as the same list object that startLoadStockNews
                    // later refills in place.
                    addListSection(
                        section.sectionType.value,
                        stockQuoteNewsList as MutableList<Any>
                    )
                }

                StockDetailSectionType.StockOptions -> {
                    var list = relatedStockOptionList

                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

                    // Options use a fixed title instead of the section's configured name.
                    addListSection(
                        section.sectionType.value,
                        Language.stockStockOptions,
                        list as MutableList<Any>
                    )
                }

                StockDetailSectionType.StockPeers -> {
                    var list = relatedStockQuoteList

                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

                    addListSection(
                        section.sectionType.value,
                        section.name,
                        list as MutableList<Any>
                    )
                }

                StockDetailSectionType.SecFilings -> {
                    var list = stockQuote.secFilingList

                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

                    addListSection(
                        section.sectionType.value,
                        section.name,
                        list as MutableList<Any>
                    )
                }

                StockDetailSectionType.ChartEvents -> {
                    // Created with an empty list; refreshChartTrendCell fills it after the
                    // rebuild.
                    sectionChartEvent = createListSection(
                        section.sectionType.value, section.name, mutableListOf()
                    )

                    sectionChartEvent?.let { sectionList.add(it) }
                }

                StockDetailSectionType.Discussion -> {
                    // The section's list is the listing's own list, so merges into
                    // stockTwitListing.stockTwitList appear here until the listing object is
                    // replaced.
                    sectionStockTwit = createListSection(
                        section.sectionType.value,
                        stockTwitListing.stockTwitList as MutableList<Any>
                    )

                    sectionStockTwit?.let { sectionList.add(it) }
                }

                else -> {}
            }
        }
    }

    /**
     * Single-cell section without a header, keyed by the section type's value.
     */
    fun addSingletonCell(stockDetailSection: StockDetailSection, cell: View) {
        addSingleCellSection(
            stockDetailSection.sectionType.value, cell
        )
    }

    /**
     * Single-cell section whose header shows the section name.
     */
    fun addSingletonHeadCell(stockDetailSection: StockDetailSection, cell: View) {
        addSingleCellSection(
            stockDetailSection.sectionType.value, stockDetailSection.name, cell
        )
    }

    /**
     * Sections with a list summary get a "more" header, and StockComparison gets the comparison
     * header cell with its expand control. All other sections use the base header.
     */
    override fun viewForHeaderInSection(section: TableSection): View? {
        val stockDetailSectionType = StockDetailSectionType.fromInt(section.typeId)

        return when (stockDetailSectionType) {

            StockDetailSectionType.EarningChart -> {
                CellSectionMore.createWithAction {

                }
            }

            StockDetailSectionType.SecFilings -> {
                CellSectionMore.createWithAction {

                }
            }

            StockDetailSectionType.Splits -> {
                CellSectionMore.createWithAction {

                }
            }

            StockDetailSectionType.Dividends -> {
                CellSectionMore.createWithAction {

                }
            }

            StockDetailSectionType.UpgradeDowngradeHistory -> {
                CellSectionMore.createWithAction {

                }
            }

            StockDetailSectionType.FundOwnership -> {
                CellSectionMore.createWithAction {

                }
            }

            StockDetailSectionType.InstitutionOwnership -> {
                CellSectionMore.createWithAction {

                }
            }

            StockDetailSectionType.InsiderHolders -> {
                CellSectionMore.createWithAction {

                }
            }

            StockDetailSectionType.InsiderTransactions -> {
                CellSectionMore.createWithAction {

                }
            }

            StockDetailSectionType.StockAlerts -> {
                CellSectionMore.createWithAction {

                }
            }

            StockDetailSectionType.InsiderTrading -> CellSectionMore.createWithAction {

            }

            StockDetailSectionType.StockOptions -> {
                CellSectionMore.createWithAction {

                }
            }

            StockDetailSectionType.StockComparison -> cellSectionComparison

            else -> {
                super.viewForHeaderInSection(section)
            }
        }
    }

    /**
     * Chooses the row view by section type. List sections get a new row cell on each call;
     * singleton sections return the cell they were built with, stored as their section's first
     * item.
     */
    override fun viewForItemInSection(section: TableSection): View {
        val stockDetailSectionType = StockDetailSectionType.fromInt(section.typeId)

        return when (stockDetailSectionType) {

            StockDetailSectionType.ChartEvents -> {
                CellChartPattern()
            }

            StockDetailSectionType.VirtualTradingPosition -> {
                // With no open position of either kind, the add-position cell is shown instead of
                // the stored one.
                if (!PortfolioUtil.hasStockQuoteOpenPosition(stockQuote) && !PortfolioUtil.hasStockQuoteOpenVirtualPosition(
                        stockQuote
                    )
                ) {
                    cellLeftRightStockVirtual
                } else {
                    section.list.first() as View
                }
            }

            StockDetailSectionType.News -> {
                CellReadTopBottomLeftRight()
            }

            StockDetailSectionType.EarningEvents -> {
                CellStockEarning()
            }

            StockDetailSectionType.StockPeers -> {
                // Peer rows use the watchlist list's chart range setting, not this screen's
                // chartRange.
                CellStockQuote(
                    StockChartRangeType.fromInt(Setting.instance.watchlistListChartRangeId),
                    ChartViewMode.Compact
                )
            }

            StockDetailSectionType.SecFilings -> {
                CellTopBottomLeftRight()
            }

            StockDetailSectionType.Splits -> {
                CellStockSplit()
            }

            StockDetailSectionType.Dividends -> {
                CellStockDividend()
            }

            StockDetailSectionType.UpgradeDowngradeHistory -> {
                CellStockUpgradeDowngrade()
            }

            StockDetailSectionType.FundOwnership -> {
                CellTopBottomLeftCenterRight()
            }

            StockDetailSectionType.InstitutionOwnership -> {
                CellTopBottomLeftCenterRight()
            }

            StockDetailSectionType.InsiderHolders -> {
                CellTopBottomLeftCenterRight()
            }

            StockDetailSectionType.InsiderTransactions -> {
                CellTopLeftRightBottomLeftCenterRight()
            }

            StockDetailSectionType.StockAlerts -> {
                CellStockAlertSmall()
            }

            StockDetailSectionType.InsiderTrading -> CellInsiderTrading()

            StockDetailSectionType.StockOptions -> CellWatchedStockOption()

            StockDetailSectionType.Discussion -> CellStockTwit()

            else -> {
                section.list.first() as View
            }
        }
    }

// This file shows part 3 of 8 of the class StockQuoteDetailViewController. It holds the cell
// binding logic that fills each table row of the stock detail screen by section type, and it
// uses these members declared in the other parts:
//   val relatedStockQuoteList: List<StockQuote>
//   fun loadChartRange(): StockChartRangeType
//   fun loadMoreStockTwits()
//   fun showImageView(imageUrl: String)
//   fun showStockChartViewController(selectedStockQuote: StockQuote)
//   fun toggleCellStockQuoteExpand(cellStockQuote: CellStockQuote, selectedStockQuote: StockQuote, position: Int)
//   fun showStockQuoteDetailViewController(selectedStockQuote: StockQuote)
//   fun showAlertAddViewController(stockAlert: StockAlert)
    override fun cellViewBindItem( viewHolder: ItemViewHolder,item: Any, section: TableSection, row: Int) {
        // Binds by section type id. Each branch casts the row item and returns without binding if
        // the item is not the expected type.
        val typeId = StockDetailSectionType.fromInt(section.typeId)
        when (typeId) {


            StockDetailSectionType.ChartEvents -> {
                val chartItem = section.list[row] as? ChartItem ?: return
                val cellChartPattern = viewHolder.view as? CellChartPattern
                // Tapping a chart pattern opens the large chart with the item's open value as the
                // interactive view index. On phones with portrait charts enabled it is pushed in
                // portrait; otherwise it is presented.
                cellChartPattern?.cellSelectedBlock = {
                    val stockChartViewController = StockChartViewController()
                    stockChartViewController.stockQuote = stockQuote
                    stockChartViewController.chartRange = chartRange
                    stockChartViewController.interactiveViewIndex = chartItem.open.toInt()
                    stockChartViewController.stockQuoteSwitchList = relatedStockQuoteList
                    if(UiUtil.isPhone() && Setting.instance.chartPortrait) {
                        stockChartViewController.orientationPortrait = true
                        pushViewController(stockChartViewController)
                    }
                    else {
                        presentViewController(stockChartViewController)
                    }
                }
                cellChartPattern?.updateCell(chartItem, chartRange)
            }
            StockDetailSectionType.Discussion -> {
                val stockTwit = section.list[row] as? StockTwit ?: return
                val cell = viewHolder.view as? CellStockTwit ?: return
                cell.stockTwit = stockTwit
                cell.updateView()
                cell.imageClickedBlock = { url ->
                    showImageView(url)
                }
                cell.linkClickedBlock = {
                    showWebViewController(it)
                }
                cell.symbolClickedBlock = { symbol ->
                    showStockQuoteDetailViewController(StockQuote.create(symbol))
                }
                // Requests the next page at the last row: row > size − 2 means row ≥ size − 1,
                // e.g. with 30 posts, row 29 triggers it. The 100 ms delay runs the load after the
                // bind call, and loadMoreStockTwits drops the request while one is running.
                if (row > stockTwitListing.stockTwitList.size - 2) {
                    UiUtil.delay(100L) {
                        loadMoreStockTwits()
                    }
                }
            }
            StockDetailSectionType.PortfolioPosition -> {
                // Height 75 when there is an open position, 33 when there is none.
                if(PortfolioUtil.hasStockQuoteOpenPosition(stockQuote)) {
                    cellPortfolioStockPosition.height(75)
                }
                else {
                    cellPortfolioStockPosition.height(33)
                }
            }
            StockDetailSectionType.VirtualTradingPosition -> {
                // The virtual cell is 75 high with an open virtual position and 33 when only a
                // portfolio position exists. With neither, its height is left alone, because that
                // row shows the add-position cell.
                if(PortfolioUtil.hasStockQuoteOpenVirtualPosition(stockQuote)) {
                    cellPortfolioVirtualPosition.height(75)
                }
                else {
                    if(PortfolioUtil.hasStockQuoteOpenPosition(stockQuote)) {
                        cellPortfolioVirtualPosition.height(33)
                    }
                }
            }
            StockDetailSectionType.StockPeers -> {
                val cellStockQuote = viewHolder.view as CellStockQuote
                // This local stockQuote is the peer and hides the screen's quote inside this
                // branch.
                val stockQuote = section.list[row] as? StockQuote ?: return
                val symbol = stockQuote.symbol
                // Registers the cell under the peer's symbol so real-time updates and expansion
                // changes can find it.
                cellDictionaryRelatedStock[symbol] = cellStockQuote
                cellStockQuote.cellSelectedBlock = {
                    showStockQuoteDetailViewController(stockQuote)
                }
                // The adapter position is read when the row is tapped, not at bind time, so it
                // reflects where the row is then.
                cellStockQuote.toggleCellExpandBlock = {
                    toggleCellStockQuoteExpand(cellStockQuote, stockQuote, viewHolder.getAdapterPosition())
                }
                cellStockQuote.showStockChartBlock = {
                    showStockChartViewController(it)
                }
                cellStockQuote.updateByStockQuote(stockQuote)
            }
            StockDetailSectionType.StockAlerts -> {
                val stockAlert = section.list[row] as? StockAlert ?: return
                val cellStockAlertSmall = viewHolder.view as CellStockAlertSmall
                cellStockAlertSmall.cellSelectedBlock = {
                    showAlertAddViewController(stockAlert)
                }
                cellStockAlertSmall.updateByStockAlert(stockAlert)
            }
            StockDetailSectionType.StockOptions -> {
                val stockOption = section.list[row] as? StockOption ?: return
                val cellWatchedStockOption = viewHolder.view as CellWatchedStockOption
                cellWatchedStockOption.cellSelectedBlock = {
                    OpenStockOptionDetailAction(stockOption, this@StockQuoteDetailViewController)()
                }
                cellWatchedStockOption.updateByStockOption(stockOption)
            }
            StockDetailSectionType.News -> {
                val stockQuoteNews = section.list[row] as? StockQuoteNews ?: return
                val cellReadTopBottomLeftRight = viewHolder.view as CellReadTopBottomLeftRight
                // News rows show a one-line title, the date and source below, and a read marker. A
                // tap opens the article and marks both the cell and the news item read, so the
                // marker stays when the row is bound again.
                cellReadTopBottomLeftRight.labelTop.maxLines = 1
                cellReadTopBottomLeftRight.accessoryViewType = AccessoryViewType.Disclosure
                cellReadTopBottomLeftRight.labelTop.text = stockQuoteNews.title
                cellReadTopBottomLeftRight.labelBottomLeft.text = Util.dateFormat(stockQuoteNews.published, "yyyy-MM-dd HH:mm")
                cellReadTopBottomLeftRight.labelBottomRight.text = stockQuoteNews.source
                cellReadTopBottomLeftRight.updateReadIndicator(stockQuoteNews.isRead)
                cellReadTopBottomLeftRight.cellSelectedBlock = {
                    showWebViewController(stockQuoteNews.url, stockQuoteNews.title, stockQuoteNews.source)
                    cellReadTopBottomLeftRight.updateReadIndicator(true)
                    stockQuoteNews.isRead = true
                }
            }
            StockDetailSectionType.SecFilings -> {
                // The filing title appears on top and again at the bottom left, with the filing
                // date at the right; a tap opens filingHref.
                val secFiling = section.list[row] as? SecFiling ?: return
                val cellTopMiddleBottomLeftRight = viewHolder.view as CellTopBottomLeftRight
                cellTopMiddleBottomLeftRight.labelTop.maxLines = 1
                cellTopMiddleBottomLeftRight.accessoryViewType = AccessoryViewType.Disclosure
                cellTopMiddleBottomLeftRight.labelTop.text = secFiling.title
                cellTopMiddleBottomLeftRight.labelBottomLeft.text = secFiling.title
                cellTopMiddleBottomLeftRight.labelBottomRight.text = Util.dateFormat(secFiling.date, "yyyy-MM-dd")
                cellTopMiddleBottomLeftRight.cellSelectedBlock = {
                    showWebViewController(secFiling.filingHref)
                }
            }
            StockDetailSectionType.Dividends -> {
                val stockDividend = section.list[row] as? StockDividend ?: return
                val cellStockDividend = viewHolder.view as CellStockDividend
                cellStockDividend.updateByStockDividend(stockDividend)
            }
            StockDetailSectionType.Splits -> {
                val stockSplit = section.list[row] as? StockSplit ?: return
                val cellStockSplit = viewHolder.view as CellStockSplit
                cellStockSplit.updateByStockSplit(stockSplit)
            }
            StockDetailSectionType.EarningEvents -> {
                val stockEarning = section.list[row] as? StockEarning ?: return
                val cellStockEarning = viewHolder.view as CellStockEarning
                cellStockEarning.updateByStockEarning(stockEarning)
            }
            StockDetailSectionType.InsiderTrading -> {
                val insiderTrading = section.list[row] as? InsiderTrading ?: return
                val cellInsiderTrading = viewHolder.view as CellInsiderTrading
                cellInsiderTrading.updateView(insiderTrading)
                cellInsiderTrading.cellSelectedBlock = {
                    showWebViewController(insiderTrading.link, stockQuote.symbol, Language.stockSectionSecFilings)
                }
            }
            StockDetailSectionType.InsiderTransactions -> {
                val insiderTransaction = section.list[row] as? InsiderTransaction ?: return
                val cellTopLeftRightBottomLeftCenterRight = viewHolder.view as CellTopLeftRightBottomLeftCenterRight
                // Filer relation is shown smaller and in gray beside the filer name.
                cellTopLeftRightBottomLeftCenterRight.labelTopRight.textColor = Color.gray
                cellTopLeftRightBottomLeftCenterRight.labelTopRight.setFontSize(13.0)
                cellTopLeftRightBottomLeftCenterRight.labelTopLeft.text = insiderTransaction.filerName
                cellTopLeftRightBottomLeftCenterRight.labelTopRight.text = insiderTransaction.filerRelation
                cellTopLeftRightBottomLeftCenterRight.labelBottomLeft.text = Util.dateFormat(insiderTransaction.startDate, "yyyy-MM-dd")
                cellTopLeftRightBottomLeftCenterRight.labelBottomCenter.text = insiderTransaction.transactionText
                cellTopLeftRightBottomLeftCenterRight.labelBottomRight.text = insiderTransaction.moneyText
            }
            StockDetailSectionType.InsiderHolders -> {
                val insiderHolder = section.list[row] as? InsiderHolder ?: return
                val cellTopMiddleBottomLeftRight = viewHolder.view as CellTopBottomLeftCenterRight
                cellTopMiddleBottomLeftRight.labelTop.text = insiderHolder.name
                cellTopMiddleBottomLeftRight.labelBottomLeft.text = Util.dateFormat(insiderHolder.positionDirectDate, "yyyy-MM-dd")
                cellTopMiddleBottomLeftRight.labelBottomCenter.text = insiderHolder.relation
                cellTopMiddleBottomLeftRight.labelBottomRight.text = Util.abbrTextOfFloat(insiderHolder.positionDirect)
            }
            StockDetailSectionType.InstitutionOwnership -> {
                val institutionOwnership = section.list[row] as? InstitutionOwnership ?: return
                val cellTopMiddleBottomLeftRight = viewHolder.view as CellTopBottomLeftCenterRight
                cellTopMiddleBottomLeftRight.labelTop.text = institutionOwnership.organization
                cellTopMiddleBottomLeftRight.labelBottomLeft.text = Util.dateFormat(institutionOwnership.reportDate, "yyyy-MM-dd")
                // pctHeld is treated as a fraction and multiplied by 100 for display, e.g. 0.0523
                // becomes 5.23 before percentageText formats it.
                cellTopMiddleBottomLeftRight.labelBottomCenter.text = StockUtil.percentageText(institutionOwnership.pctHeld * 100)
                cellTopMiddleBottomLeftRight.labelBottomRight.text = Util.abbrTextOfFloat(institutionOwnership.value)
            }
            StockDetailSectionType.FundOwnership -> {
                val fundOwnership = section.list[row] as? FundOwnership ?: return
                val cellTopMiddleBottomLeftRight = viewHolder.view as CellTopBottomLeftCenterRight
                cellTopMiddleBottomLeftRight.labelTop.text = fundOwnership.organization
                cellTopMiddleBottomLeftRight.labelBottomLeft.text = Util.dateFormat(fundOwnership.reportDate, "yyyy-MM-dd")
                cellTopMiddleBottomLeftRight.labelBottomCenter.text = StockUtil.percentageText(fundOwnership.pctHeld * 100)
                cellTopMiddleBottomLeftRight.labelBottomRight.text = Util.abbrTextOfFloat(fundOwnership.value)
            }
            StockDetailSectionType.UpgradeDowngradeHistory -> {
                val upgradeDowngrade = section.list[row] as? UpgradeDowngrade ?: return
                val cellStockUpgradeDowngrade = viewHolder.view as CellStockUpgradeDowngrade
                cellStockUpgradeDowngrade.updateByStockUpgradeDowngrade(upgradeDowngrade)
            }
            else ->{}
        }
    }

    /**
     * Builds the overflow menu. Option chains and key statistics appear only for plain stocks (not
     * index, future, treasury or crypto), and the watchlist action only for non-crypto, non-future
     * quotes. Backtesting and section customising are left out for futures; the remaining actions
     * are always present.
     */
    override fun buildActionItemList(): MutableList<ActionItem> {
        return mutableListOf<ActionItem>().apply {
            add(ActionItem.create(Language.stockActionAddAlert, R.drawable.icon_gray_alert) {
                showAlertAddViewController()
            })
            if (!stockQuote.isIndex && !stockQuote.isFuture && !stockQuote.isTreasury && !stockQuote.isCrypto) {
                add(ActionItem.create(Language.stockActionOptionChains, R.drawable.icon_gray_stopwatch) {
                    showOptionListViewController()
                })
                add(ActionItem.create(Language.stockActionKeyStatistics, R.drawable.icon_gray_notes) {
                    showStockExtendedInfoListViewController()
                })
            }
            if (!stockQuote.isCrypto && !stockQuote.isFuture) {
                add(ActionItem.create(Language.stockActionAddToWatchlist, R.drawable.icon_gray_inbox) {
                    showWatchlistViewController()
                })
            }
            if(!stockQuote.isFuture) {
                add(ActionItem.create(Language.stockBacktestingStrategies, R.drawable.icon_gray_test) {
                    showBacktestingStrategyListViewController()
                })
            }
            if (!stockQuote.isFuture) {
                add(ActionItem.create(Language.stockActionCustomizeSections, R.drawable.icon_gray_news) {
                    showStockDetailSectionController()
                })
            }
            add(ActionItem.create(Language.stockCustomizeChart, R.drawable.icon_gray_line_chart) {
                showChartConfigViewController()
            })
            add(ActionItem.create(Language.stockViewPdfReport, R.drawable.icon_gray_portfolios) {
                showStockPdfReport()
            })
            add(ActionItem.create(Language.actionRefreshData, R.drawable.icon_gray_refresh) {
                refreshData()
            })
            add(ActionItem.create(Language.notes, R.drawable.icon_gray_update) {
                showStockNoteViewController()
            })
            add(ActionItem.create(Language.showTags, R.drawable.icon_gray_tag) {
                toggleTagSelectView()
            })
        }
    }



    /**
     * Toolbar order: options (plain stocks only), alert, previous, next, note, menu. Previous,
     * next and options are the stored fields so updateNavStatus can change them; the others are
     * created afresh.
     */
    override fun initBottomToolbar() {
        fun getToolbarItemList(): MutableList<ToolbarItem> {
            var items = mutableListOf<ToolbarItem>()
            if (!stockQuote.isIndex && !stockQuote.isFuture && !stockQuote.isTreasury && !stockQuote.isCrypto) {
                items.add(buttonStockOption)
            }
            items.add(ToolbarItem(R.drawable.icon_gray_alert) {
                showAlertAddViewController()
            })

            items.add(buttonPrevious)
            items.add(buttonNext)

            items.add(ToolbarItem(R.drawable.icon_gray_update) {
                showStockNoteViewController()
            })

            items.add(ToolbarItem(R.drawable.icon_gray_chart) {
                showPopupMenuView()
            })

            return items
        }
        buildBottomToolbar(getToolbarItemList())
    }


    /**
     * The top strip has tag 1, is pinned 38 high in contentView and starts hidden. The cell strip
     * has tag 2, is full width and 38 high, and is placed in the table by the TabNav section. The
     * tag tells sectionTabSelected which strip was tapped.
     */
    fun setupSectionTabView() {
        stockDetailSectionTabViewTop.apply {
            tag = 1
            backgroundColor = Color.background
            tabSelectedBlock = { selectedIndex, previousIndex, _ ->
                sectionTabSelected(selectedIndex, previousIndex, 1)
            }
            contentView.subviews(this)
            layout(
                0,
                I - height(38) - I
            )
            hidden = true
        }

        stockDetailSectionTabViewCell.apply {
            tag = 2
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.toPixelInt(38))
            tabSelectedBlock = { selectedIndex, previousIndex, _ ->
                sectionTabSelected(selectedIndex, previousIndex, 2)
            }
        }
        updateSectionTabView()
    }

    /**
     * Both strips get the same titles in the same order, so an index names the same category in
     * each.
     */
    fun updateSectionTabView() {
        val tabTitleList = stockDetailSectionCategoryList.map { it.title }.toMutableList()
        stockDetailSectionTabViewTop.apply {
            this.tabTitleList = tabTitleList
            reloadView()
        }
        stockDetailSectionTabViewCell.apply {
            this.tabTitleList = tabTitleList
            reloadView()
        }
    }

    /**
     * Mirrors the selection onto the other strip, shows the post button only for the category
     * whose identifier is Discussion, loads that category's sections and rebuilds the table.
     * Example: tapping index 2 on the top strip (tag 1) also moves the cell strip to index 2.
     */
    fun sectionTabSelected(selectedIndex: Int, previousIndex: Int, tag: Int) {
        val useTabView = if (tag == 1 ) stockDetailSectionTabViewCell else stockDetailSectionTabViewTop
        useTabView.changeTabToIndex(selectedIndex)
        val category = stockDetailSectionCategoryList[selectedIndex]
        imageViewReply.hidden = category.identifier != "Discussion"

        if (stockQuote.isFuture) {
            stockDetailSectionList = StockDetailSectionCategory.futureDetailSectionListWithMainStockDetailSectionList(category)
        } else {
            stockDetailSectionList = StockDetailSectionCategory.stockDetailSectionListWithMainStockDetailSectionList(category)
        }
        buildReloadTable()
    }

    /**
     * When the cell strip has no display, the pinned strip shows only once topOffset reaches
     * contentView's height. Otherwise the pinned strip shows once the cell strip's offsetY is at
     * or below tabViewTopThresholdOriginY, and the cell strip shows below that point.
     */
    fun updateNavTabApperence() {
        if (stockDetailSectionTabViewCell.display == null) {
            if (topOffset < contentView.height) {
                stockDetailSectionTabViewTop.hidden = true
                stockDetailSectionTabViewCell.hidden = false
            } else {
                stockDetailSectionTabViewTop.hidden = false
                stockDetailSectionTabViewCell.hidden = true
            }
        } else {
            if (stockDetailSectionTabViewCell.offsetY <= tabViewTopThresholdOriginY) {
                stockDetailSectionTabViewTop.hidden = false
                stockDetailSectionTabViewCell.hidden = true
            } else {
                stockDetailSectionTabViewTop.hidden = true
                stockDetailSectionTabViewCell.hidden = false
            }
        }

    }

    /**
     * The subtitle and the compact price label never show together; the threshold decides which is
     * visible.
     */
    fun updateNavQuoteApperence(offset: Int) {
        if (offset >= navLabelThresholdOriginY) {
            navigationBar.labelSubtitle.hidden = true
            stockQuoteLabel.hidden = false
        } else {
            navigationBar.labelSubtitle.hidden = false
            stockQuoteLabel.hidden = true
        }
    }

    fun updateStockQuoteNavLabel() {
        stockQuoteLabel.updateByStockQuote(stockQuote)
    }

    /**
     * Every scroll updates both headers and closes the tag picker.
     */
    override fun tableScrolled(topOffset: Int, offsetX: Int, offsetY: Int) {
        updateNavTabApperence()
        updateNavQuoteApperence(topOffset)
        hideTagSelectView()
    }


    /**
     * Notes are keyed by cryptoSymbol for crypto quotes and by symbol otherwise, the same key
     * saveStockNote uses. With no stored note, stockNote is null and the cell shows empty text.
     */
    fun loadStockNote() {
        val symbol = if (stockQuote.isCrypto) stockQuote.cryptoSymbol else stockQuote.symbol
        stockNote = StockNote.stockNoteInStorageWithStockSymbol(symbol)
        updateCellStockNote()
    }

    /**
     * One detail load feeds the earnings chart, business summary, links and analyst cells plus the
     * extended statistics, all updated together when it completes.
     */
    fun startLoadSymbolDetail() {
        StockUtil.loadSymbolDetail(stockQuote) {
            updateCellStockEarningChart()
            updateCellBusinessSummary()
            updateCellSymbolLinks()
            updateCellStockAnalystOpinion()
            cellStockStatistics.updateExtentedContent(stockQuote)
        }
    }

    /**
     * Redraws with the current data first, then starts a full reload.
     */
    fun refreshData() {
        reloadTable()
        reloadData()
    }

    fun reloadStockNote() {
        loadStockNote()
    }

    fun startLoadStockNews() {
        // Fetches news only when the quote has news, keyed the same way as notes. The result
        // refills stockQuoteNewsList, the list the News section already holds, and the sections
        // are then rebuilt.
        if (StockQuoteNews.hasStockQuoteNews(stockQuote)) {
            val symbol = if (stockQuote.isCrypto) stockQuote.cryptoSymbol else stockQuote.symbol
            StockQuoteNews.loadServerStockNewsList(symbol) {
                stockQuoteNewsList.replaceWith(it)
                buildReloadTable()
            }
        }
    }


    /**
     * The crypto or regular symbol is converted by StockTwit.stockTwitSymbol before the listing
     * URL is built.
     */
    fun stockTwitListingApiUrl(): String {
        val symbol = if (stockQuote.isCrypto) stockQuote.cryptoSymbol else stockQuote.symbol
        val stockTwitSymbol = StockTwit.stockTwitSymbol(symbol)
        return StockTwitListing.stockTwitListingSymbolUrl(stockTwitSymbol)
    }

    /**
     * Loads the first discussion page and replaces the listing along with its paging cursor.
     * Sections are rebuilt so Discussion points at the new list, and then the FinaUtil posts are
     * merged in.
     */
    fun startLoadStockTwits() {
        isLoadingMoreStockTwits = true
        showLoadingInTableFooter()
        StockTwitListing.loadStockTwitListing(stockTwitListingApiUrl()) {
            this.stockTwitListing = it
            buildReloadTable()
            isLoadingMoreStockTwits = false
            hideLoadingInTableFooter()
            reloadTable()
            loadFinaPostListIfNeeded()

        }
    }

    fun loadFinaPostListIfNeeded() {
        // Requests FinaUtil posts for the symbol starting at 0 and replaces finaStockTwitList with
        // the converted posts before merging.
        FinaUtil.loadSymbolPostList(stockQuote.symbol, 0)
        {
            finaStockTwitList = FinaUtil.finaPostListToStockTwitList(it).toMutableList()
            mergeAndRefreshStockTwitList()
        }
    }

    /**
     * Merges finaStockTwitList into the listing; an empty listing simply takes that list as its
     * own.
     */
    fun mergeAndRefreshStockTwitList() {
        if (stockTwitListing.stockTwitList.isEmpty() == true) {
            stockTwitListing.stockTwitList = finaStockTwitList as MutableList<StockTwit>
        }
        else {
            // Posts whose stockTwitId is already listed are skipped, so repeated merges after each
            // page add no duplicates.
            var addToList = mutableListOf<StockTwit>()
            FOR@ for (s1 in finaStockTwitList) {
                for (s2 in stockTwitListing.stockTwitList) {
                    if (s2.stockTwitId == s1.stockTwitId) continue@FOR
                }
                addToList.add(s1)
            }
            stockTwitListing.let {

                // Insert each new post before the first listed post that is older than it
                for (finaStockTwit in addToList as MutableList<StockTwit>) {
                    // Scans from the start for the first listed post older than the new one.
                    // Example with created times 100, 90, 80: a post at 85 passes 100 and 90 and
                    // is inserted at index 2, while a post at 70 finds none, keeps insertIndex at
                    // -1 and is not added.
                    var insertIndex = -1
                    var index = 0
                    for (serverStockTwit in stockTwitListing.stockTwitList) {
                        if (finaStockTwit.created <= serverStockTwit.created) {
                            ++index
                            continue
                        }
                        insertIndex = index
                        break
                    }
                    if (insertIndex != -1)
                        stockTwitListing.stockTwitList.add(insertIndex, finaStockTwit)
                }
            }
        }

        // Hides the footer spinner and redraws whether or not anything was added.
        hideLoadingInTableFooter()
        reloadTable()
    }

    /**
     * Pages only when listingMax is above 0 and no load is running. The cursor is replaced by the
     * new page's value, the posts are appended to the Discussion section's list, and the FinaUtil
     * posts are merged again. The busy flag clears only a second later, which spaces out page
     * requests made during binding.
     */
    fun loadMoreStockTwits() {
        if (stockTwitListing.listingMax > 0 && !isLoadingMoreStockTwits) {
            isLoadingMoreStockTwits = true
            showLoadingInTableFooter()
            StockTwitListing.loadStockTwitListing(stockTwitListingApiUrl(), stockTwitListing.listingMax) { stwList ->
                stockTwitListing.listingMax = stwList.listingMax
                sectionStockTwit?.list?.addAll(stwList.stockTwitList)
                reloadTable()
                loadFinaPostListIfNeeded()
                UiUtil.delay(1000) {
                    isLoadingMoreStockTwits = false
                    hideLoadingInTableFooter()
                    buildReloadTable()
                }
            }
        }
    }

    /**
     * Opens a full-screen viewer for one image, loaded by its URL.
     */
    fun showImageView(imageUrl: String) {
        var imgList = arrayListOf(imageUrl)
        var viewer = StfalconImageViewer.Builder(context, imgList) { view, url ->
            view.loadFullImage(url)
        }
        viewer.show()
    }

    fun showStockQuoteNewsDetailViewController(stockQuoteNews: StockQuoteNews) {
        showWebViewController(stockQuoteNews.url, stockQuoteNews.title, stockQuoteNews.source)
    }

    /**
     * Wires the singleton cells' callbacks once, at creation. For crypto quotes the quick view,
     * financials, earnings chart and comparison cells are left unwired. The comparison is wired
     * here only when its setting says expanded.
     */
    fun createSingletonCells() {
        createCellStockSummary()
        createCellStockTabChart()
        createCellStatistics()
        createCellStockPerformance()
        createCellStockAnalystOpinion()
        createCellStockCategory()
        createCellStockSentiment()
        createCellTechnicalAnalysis()
        createCellPortfolioStockPosition()
        createCellPortfolioVirtualPosition()
        createCellLeftRightStockVirtual()

        createCellBusinessSummary()
        createCellSymbolLinks()
        createCellStockNote()
        createCellSectionComparison()

        if (!stockQuote.isCrypto) {
            createCellStockQuickView()
            createCellStockFinancial()
            createCellStockEarningChart()
            createCellStockComparisonIfNeeded()
        }

    }

    /**
     * Taps on the summary itself do nothing; the tag circle toggles the tag picker.
     */
    fun createCellStockSummary() {
        cellStockSummary.apply {
            isClickable = false
            circleTagView.setOnClickListener {
                toggleTagSelectView()
            }
        }
    }

    fun updateCellStockSummary() {
        cellStockSummary.updateByStockQuote(stockQuote)
    }

    fun initCellStockTabChart(): CellStockTabChart {
        var cellObj = CellStockTabChart(chartRange)
        return cellObj
    }

    /**
     * One chart computation delivers both the trend items and the technical analysis, so the
     * ChartEvents section and the analysis cell are refreshed together.
     */
    fun createCellStockTabChart() {
        cellStockTabChart.stockTabChartView.chartRangeChangedBlock = { updatedChartRange ->
            chartRangeChanged(updatedChartRange)
        }
        cellStockTabChart.stockTabChartView.trendDataChangedBlock = { trendItemList, technicalAnalysisResult ->
            chartTrendItemList.replaceWith(trendItemList)
            refreshChartTrendCell()
            updateCellTechnicalAnalysis(technicalAnalysisResult)
        }
        cellStockTabChart.stockTabChartView.chartClickedBlock = { selectedChartRange ->
            showRangeChartViewController(selectedChartRange)
        }
    }

    /**
     * The chart view gets the current quote and range before it loads; this runs once the full
     * quote has arrived.
     */
    fun loadCellStockTabChart() {
        cellStockTabChart.stockTabChartView.stockQuote = stockQuote
        cellStockTabChart.stockTabChartView.chartRange = chartRange
        cellStockTabChart.stockTabChartView.loadStockChartView()
    }

    fun updateCellStockTabChart() {
        cellStockTabChart.reloadWithStockQuote(stockQuote)
    }

    fun createCellStatistics() {
        if (stockQuote.isCrypto) {
            createCellCryptoStatistics()
        } else {
            createCellStockStatistics()
        }
    }

    /**
     * Swipe navigation steps through stockQuoteSwitchList with switchToStockQuote. The current
     * index is looked up by symbol on every request, so it follows switches.
     */
    fun createCellStockStatistics() {
        cellStockStatistics.leftRightSwipeNavView.navigateToBlock = { index -> switchToStockQuote(index) }
        cellStockStatistics.leftRightSwipeNavView.centerTappedBlock = { showStockExtendedInfoListViewController() }
        cellStockStatistics.leftRightSwipeNavView.currentIndexBlock = { stockQuoteIndex(stockQuote, stockQuoteSwitchList) }
    }

    /**
     * Same wiring as the stock statistics cell.
     */
    fun createCellCryptoStatistics() {
        cellCryptoStatistics.leftRightSwipeNavView.navigateToBlock = { index -> switchToStockQuote(index) }
        cellCryptoStatistics.leftRightSwipeNavView.centerTappedBlock = { showStockExtendedInfoListViewController() }
        cellCryptoStatistics.leftRightSwipeNavView.currentIndexBlock = { stockQuoteIndex(stockQuote, stockQuoteSwitchList) }
    }

    fun updateCellStatistics() {
        if (stockQuote.isCrypto) {
            updateCellCryptoStatistics()
        } else {
            updateCellStockStatistics()
        }
    }

    fun updateCellStockStatistics() {
        cellStockStatistics.updateContent(stockQuote)
        cellStockStatistics.updatePriceRangeIndicators(stockQuote)
    }

    fun updateCellCryptoStatistics() {
        cellCryptoStatistics.updateView(stockQuote)
        cellCryptoStatistics.updatePriceRangeIndicators(stockQuote)
    }

    /**
     * Opens performance with the same quote and switch list.
     */
    fun createCellStockPerformance() {
        cellStockPerformance.cellSelectedBlock = {
            val controller = StockPerformanceViewController().apply {
                stockQuote = this@StockQuoteDetailViewController.stockQuote
                stockQuoteSwitchList = this@StockQuoteDetailViewController.stockQuoteSwitchList
            }
            pushViewController(controller)
        }
    }

    fun updateCellStockPerformance() {
        cellStockPerformance.stockQuote = stockQuote
        cellStockPerformance.updateView()
    }

    /**
     * Opens technical analysis with the current range, the switch list and a medium chart config
     * for that range.
     */
    fun createCellTechnicalAnalysis() {
        cellTechnicalAnalysis.cellClickedBlock = {
            val controller = TechnicalAnalysisViewController().apply {
                stockQuote = this@StockQuoteDetailViewController.stockQuote
                chartRange = this@StockQuoteDetailViewController.chartRange
                stockQuoteSwitchList = this@StockQuoteDetailViewController.stockQuoteSwitchList
                stockChartConfig = ChartConfig.mediumChartConfig(this@StockQuoteDetailViewController.chartRange)
            }
            pushViewController(controller)
        }
    }

    fun updateCellTechnicalAnalysis(technicalAnalysisResult: TechnicalAnalysisResult) {
        cellTechnicalAnalysis.updateCell(technicalAnalysisResult)
    }

    fun createCellStockCategory() {
        cellStockCategory.selectCategoryBlock = {
            showSelectCategoryListViewController()
        }
        // With a category set (non-empty id), a tap opens its parent category; without one it
        // falls back to choosing a category.
        cellStockCategory.categoryClickedBlock = {
            if (stockQuote.symbolCategory.symbolCategoryId.isNotEmpty()) {
                showCategoryListViewController(stockQuote.symbolCategory.parentCategory)
            } else {
                showSelectCategoryListViewController()
            }
        }
        cellStockCategory.subCategoryClickedBlock = {
            showCategoryStockQuoteListViewController(stockQuote.symbolCategory)
        }
    }

    fun updateCellStockCategory() {
        cellStockCategory.updateByStockQuote(stockQuote)
    }

    fun showCategoryStockQuoteListViewController(symbolCategory: SymbolCategory) {
        val controller = SymbolCategoryStockListViewController().apply {
            this.symbolCategory = symbolCategory
        }
        pushViewController(controller)
    }

    /**
     * Saves the chosen category for this symbol, loads it back into stockQuote and redraws the
     * cell.
     */
    fun showSelectCategoryListViewController() {
        val controller = SymbolCategoryListViewController().apply {
            symbolCategorySelectedBlock = { symbolCategorySelected ->
                SymbolCategoryMap.save(stockQuote.symbol, symbolCategorySelected.symbolCategoryId)
                SymbolCategoryMap.loadStockQuoteCategory(stockQuote)
                updateCellStockCategory()
            }
        }
        pushViewController(controller)
    }

    fun showCategoryListViewController(symbolCategory: SymbolCategory) {
        val controller = SymbolCategoryListViewController().apply {
            this.symbolCategory = symbolCategory
        }
        pushViewController(controller)
    }

    fun updateCellStockAnalystOpinion() {
        cellStockAnalystOpinion.updateByStockQuote(stockQuote)
    }



    fun refreshChartTrendCell() {
        // The chart event section shows at most six trend items
        val list = if (chartTrendItemList.size > 6) chartTrendItemList.subList(0, 6) else chartTrendItemList
        // subList is a view of the first six, copied into the section's list after clearing it, so
        // later changes to chartTrendItemList reach the section only when this runs again. Before
        // buildSectionList has created the section, nothing is copied.
        sectionChartEvent?.let {
            it.list.clear()
            it.list.addAll(list)
        }
        // Full adapter refresh, because the section's row count can change.
        sectionedAdapter.notifyDataSetChanged()
    }

    /**
     * The persisted id is written only when persistence is on and the id actually changed.
     */
    fun chartRangeChanged(updatedChartRange: StockChartRangeType) {
        chartRange = updatedChartRange
        if (Setting.instance.watchlistChartRangePersistent) {
            if (updatedChartRange.value != Setting.instance.watchlistDetailChartRangeId) {
                Setting.instance.watchlistDetailChartRangeId = updatedChartRange.value
            }
        }
    }

    /**
     * Sentiment voting asks signed-out users to sign in; the detail action opens the list of users
     * who voted.
     */
    fun createCellStockSentiment() {
        cellStockSentiment.stockSentimentView.loginRequiredBlock = {
            showUserSigninViewController()
        }
        cellStockSentiment.stockSentimentView.detailClickedBlock = this::showStockSentimentUserListViewController
    }

    fun updateCellStockSentiment() {
        cellStockSentiment.updateByStockQuote(stockQuote)
    }

    /**
     * A quote chosen in the quick view replaces this screen with a detail screen for that quote,
     * which has no switch list.
     */
    fun createCellStockQuickView() {
        cellStockSingleQuickView.stockQuoteSelectedBlock = { selectedStockQuote ->
            val controller = StockQuoteDetailViewController().apply {
                stockQuote = selectedStockQuote
            }
            pushReplaceViewController(controller)
        }
    }

    fun createCellStockFinancial() {
        cellStockFinancial.stockFinancialClickedBlock = {
            showStockQuoteFinancialViewController()
        }
    }

    fun updateCellStockFinancial() {
        cellStockFinancial.stockFinancial = stockQuote.stockFinancial
        cellStockFinancial.updateView()
    }

    fun updateCellStockEarningChart() {
        cellStockEarningChart.updateView(stockQuote)
    }

    /**
     * The header starts with this quote's comparison title. Tapping the name chooses a comparison,
     * and the expand control toggles the panel.
     */
    fun createCellSectionComparison() {
        cellSectionComparison.labelComparison.text =
                StockComparison.stockQuoteStockComparisonWithStockQuote(stockQuote).title
        cellSectionComparison.comparisonNameClicked = {
            showStockComparisonSelectViewController()
        }
        cellSectionComparison.expandChanged = {
            toggleExpandComparison()
        }
    }

    fun toggleExpandComparison() {
        cellStockComparison.toggleExpanded()
        Setting.instance.stockQuoteComparisonExpanded = cellStockComparison.expanded
        // This runs after the new state is stored, so the comparison and its callbacks are set
        // up whenever the panel is expanded.
        createCellStockComparisonIfNeeded()
        updateCellStockComparison()
    }

    /**
     * A symbol chosen in the comparison chart replaces this screen, with the comparison's symbols
     * as the new switch list.
     */
    fun stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote: StockQuote, symbolList: List<String>) {
        val controller = StockQuoteDetailViewController().apply {
            stockQuote = selectedStockQuote
            stockQuoteSwitchList = StockUtil.symbolListToStockQuoteList(symbolList)
        }
        pushReplaceViewController(controller)
    }

    fun createCellStockComparisonIfNeeded() {
        if (!Setting.instance.stockQuoteComparisonExpanded) {
            return
        }
        val comparison = StockComparison.stockQuoteStockComparisonWithStockQuote(stockQuote)
        cellStockComparison.stockComparison = comparison
        cellStockComparison.stockComparisonBoardChartView.stockQuoteSelectedBlock = { selectedStockQuote, symbolList ->
            stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote, symbolList)
        }
        cellStockComparison.stockComparisonBoardChartView.chartClickedBlock = { selectedChartRange, stockComparison ->
            showDataChartViewController(stockComparison, selectedChartRange)
        }
    }

// Builds the stock quote screen's cells (comparison, portfolio, virtual trading, links, summary and note)
// and the screens they open.
    private fun loadChartDataListBlock(comparison: StockComparison): (StockChartRangeType, (List<ChartData>) -> Unit) -> Unit {
        // Adapts the comparison to the loader DataChartViewController asks for: given a range, it
        // builds that comparison's chart data and passes it to the completion block.
        return { stockChartRangeType: StockChartRangeType, completionBlock: (List<ChartData>) -> Unit ->
            StockComparison.buildStockComparisonChartDataList(comparison, stockChartRangeType) { chartDataList ->
                completionBlock(chartDataList)
            }
        }
    }

    private fun buildChartDrawingBlock(list: List<ChartData>): ChartDrawing {
        return StockComparison.buildInteractiveChartDrawing(list)
    }

    /**
     * Opens the comparison as a data chart using the stock quote range list. On phones with
     * portrait charts it is pushed in portrait; otherwise it is presented.
     */
    fun showDataChartViewController(stockComparison: StockComparison, selectedChartRange: StockChartRangeType) {
        val dataChartViewController: DataChartViewController = DataChartViewController()
        dataChartViewController.name = stockComparison.title
        dataChartViewController.chartRange = selectedChartRange
        dataChartViewController.chartRangeList = CHARTRANGELIST_STOCKQUOTE
        dataChartViewController.loadChartDataListBlock = this.loadChartDataListBlock(stockComparison)
        dataChartViewController.buildChartDrawing = ::buildChartDrawingBlock
        if (UiUtil.isPhone && Setting.instance.chartPortrait) {
            dataChartViewController.orientationPortrait = true
            this.pushViewController(dataChartViewController)
        } else {
            presentViewController(dataChartViewController)
        }
    }

    /**
     * Crypto quotes have no comparison panel. Chart visibility and the header label follow the
     * saved expanded setting, and the panel reloads with the comparison for the current quote.
     */
    fun updateCellStockComparison() {
        if (this.stockQuote.isCrypto) {
            return
        }
        this.cellStockComparison.stockComparisonBoardChartView.stockComparisonTabChartView.chartVisible = Setting.instance.stockQuoteComparisonExpanded
        val stockComparison = StockComparison.stockQuoteStockComparisonWithStockQuote(this.stockQuote)
        this.cellStockComparison.reloadWithStockComparison(stockComparison)
        this.cellSectionComparison.labelComparison.setHidden(!Setting.instance.stockQuoteComparisonExpanded)
    }

    /**
     * After a new comparison is chosen, the header shows its display name.
     */
    fun updateSectionHeaderStockComparison() {
        this.cellSectionComparison.labelComparison.text = StockComparison.stockQuoteStockComparisonDisplayName
        this.cellSectionComparison.requestLayout()
    }

    fun showStockComparisonSelectViewController() {
        val stockComparisonSelectViewController: StockComparisonSelectViewController = StockComparisonSelectViewController()
        stockComparisonSelectViewController.stockComparisonSelectedBlock = { _: StockComparison ->
            updateSectionHeaderStockComparison()
            updateCellStockComparison()
        }
        this.pushViewController(stockComparisonSelectViewController)
    }

    fun createCellPortfolioStockPosition() {
        this.cellPortfolioStockPosition.cellSelectedBlock = ::cellPortfolioStockPositionClicked
    }

    /**
     * Nothing changes while lastTrade is 0. With an open position, the portfolio stock is
     * recalculated and shown; otherwise the cell is updated with null.
     */
    fun updateCellPortfolioStockPosition() {
        if (this.stockQuote.lastTrade != 0.0) {
            if (PortfolioUtil.hasStockQuoteOpenPosition(this.stockQuote)) {
                val portfolioStock = PortfolioUtil.stockQuotePortfolioStock(this.stockQuote)
                PortfolioUtil.calculatePortfolioStock(portfolioStock)
                this.cellPortfolioStockPosition.updateView(portfolioStock)
                return
            }
            this.cellPortfolioStockPosition.updateView(null)
        }
    }

    /**
     * Left label and action add a virtual trade, right ones add a portfolio position; the cell is
     * 33 high.
     */
    fun createCellLeftRightStockVirtual() {
        this.cellLeftRightStockVirtual.cellHeight = 33
        this.cellLeftRightStockVirtual.leftRightActionView.labelLeft.textColor = Color.black
        this.cellLeftRightStockVirtual.leftRightActionView.labelLeft.setFontSize(13.8)
        this.cellLeftRightStockVirtual.leftRightActionView.labelLeft.text = Language.stockAddVirtualTradingPosition
        this.cellLeftRightStockVirtual.leftRightActionView.actionLeftClickedBlock = ::showTradingOrderAddViewController
        this.cellLeftRightStockVirtual.leftRightActionView.labelRight.textColor = Color.black
        this.cellLeftRightStockVirtual.leftRightActionView.labelRight.setFontSize(13.8)
        this.cellLeftRightStockVirtual.leftRightActionView.labelRight.text = Language.stockAddPortfolioPosition
        this.cellLeftRightStockVirtual.leftRightActionView.actionRightClickedBlock = ::addStockQuotePortfolioPosition
    }

    /**
     * With an open virtual position, a tap adds an order; without one, it opens virtual trading.
     */
    fun createCellPortfolioVirtualPosition() {
        this.cellPortfolioVirtualPosition.labelAddPortfolioPosition.text = Language.stockAddToVirtualTradingPosition
        this.cellPortfolioVirtualPosition.portfolioStockPositionView.labelLabel.text = Language.stockVirtualTradingPosition
        this.cellPortfolioVirtualPosition.cellSelectedBlock = {
            if (PortfolioUtil.hasStockQuoteOpenVirtualPosition(stockQuote)) {
                showTradingOrderAddViewController()
            } else {
                showVirtualTradingViewController()
            }
        }
    }

    /**
     * Same lastTrade guard as the portfolio cell. A missing virtual stock is replaced by an empty
     * PortfolioStock before the calculation.
     */
    fun updateCellPortfolioVirtualPosition() {
        if (this.stockQuote.lastTrade != 0.0) {
            if (PortfolioUtil.hasStockQuoteOpenVirtualPosition(this.stockQuote)) {
                val portfolioStock = PortfolioUtil.stockQuoteVirtualPortfolioStock(this.stockQuote) ?: PortfolioStock()
                PortfolioUtil.calculatePortfolioStock(portfolioStock)
                this.cellPortfolioVirtualPosition.updateView(portfolioStock)
                return
            }
            this.cellPortfolioVirtualPosition.updateView(null)
        }
    }

    /**
     * Requires sign-in. It uses the cached virtual portfolio (or an empty one), starts a
     * background calculation including this quote, and refreshes the virtual cell when an order
     * changes.
     */
    fun showTradingOrderAddViewController() {
        if (ensuredUserLoggedin()) {
            val cachedVirtualTradingPortfolio = PortfolioUtil.cachedVirtualTradingPortfolio ?: Portfolio()
            PortfolioUtil.calculatePortfolioInBackground(cachedVirtualTradingPortfolio, mutableListOf(this.stockQuote))
            val tradingOrderAddViewController = TradingOrderAddViewController()
            tradingOrderAddViewController.portfolio = cachedVirtualTradingPortfolio
            tradingOrderAddViewController.symbol = this.stockQuote.symbol
            tradingOrderAddViewController.stockOrderUpdatedBlock = {
                updateCellPortfolioVirtualPosition()
            }
            pushViewController(tradingOrderAddViewController)
        }
    }

    /**
     * When signed out, returns false and offers sign-in; callers stop on false.
     */
    fun ensuredUserLoggedin(): Boolean {
        if (!User.isLogedIn()) {
            showConfirmAlertMessage(Language.messageSigninToAccount) {
                showUserSigninViewController()
            }
            return false
        }
        return true
    }

    /**
     * Shows the position when the quote is held and adds one otherwise.
     */
    fun cellPortfolioStockPositionClicked() {
        if (PortfolioUtil.hasStockQuoteOpenPosition(this.stockQuote)) {
            showStockQuotePortfolioPosition()
        } else {
            addStockQuotePortfolioPosition()
        }
    }

    /**
     * Profit is calculated only when the setting is on. When exactly one portfolio holds the
     * quote, its transactions open directly; any other count opens the portfolio list.
     */
    fun showStockQuotePortfolioPosition() {
        val listStockQuotePortfolioList = PortfolioUtil.stockQuotePortfolioList(this.stockQuote)
        if (Setting.instance.portfolioCalculateProfit) {
            PortfolioUtil.calculatePortfolioList(listStockQuotePortfolioList, arrayListOf(this.stockQuote), Setting.instance.portfolioCalculateProfit)
        }
        if (listStockQuotePortfolioList.size == 1) {
            val portfolio = listStockQuotePortfolioList[0]
            val stockTransactionListViewController = StockTransactionListViewController()
            stockTransactionListViewController.portfolio = portfolio
            stockTransactionListViewController.portfolioStock = PortfolioUtil.stockQuotePortfolioStock(this.stockQuote, portfolio)
            pushViewController(stockTransactionListViewController)
            return
        }
        pushViewController(PortfolioListViewController())
    }

    /**
     * No portfolios opens the list so one can be created, and a single portfolio adds to the main
     * portfolio. With several, the add screen opens directly when exactly one already holds the
     * quote; otherwise a picker asks, and the add screen is told to remove the screen before it.
     */
    fun addStockQuotePortfolioPosition() {
        if (Portfolio.instanceAll.isEmpty()) {
            pushViewController(PortfolioListViewController())
        } else if (Portfolio.instanceAll.size == 1) {
            showStockTransactionAddViewController(Portfolio.mainPortfolio)
        } else {
            val listStockQuotePortfolioList = PortfolioUtil.stockQuotePortfolioList(this.stockQuote)
            if (listStockQuotePortfolioList.size == 1) {
                showStockTransactionAddViewController(listStockQuotePortfolioList[0])
            } else {
                val portfolioSelectViewController = PortfolioSelectViewController()
                portfolioSelectViewController.ignorePopViewController = true
                portfolioSelectViewController.portfolioSelectedBlock = { selectedPortfolio: Portfolio ->
                    showStockTransactionAddViewController(selectedPortfolio, true)
                }
                pushViewController(portfolioSelectViewController)
            }
        }
    }

    /**
     * Leaves edit mode first, and refreshes the position cell whenever a transaction is saved.
     */
    fun showStockTransactionAddViewController(portfolio: Portfolio, shouldRemovePreviousViewController: Boolean = false) {
        exitEditModeIfNeeded()
        val stockTransactionAddViewController = StockTransactionAddViewController()
        stockTransactionAddViewController.portfolio = portfolio
        stockTransactionAddViewController.symbol = this.stockQuote.symbol
        stockTransactionAddViewController.shouldRemovePreviousViewController = shouldRemovePreviousViewController
        stockTransactionAddViewController.stockTransactionUpdatedBlock = {
            updateCellPortfolioStockPosition()
        }
        pushViewController(stockTransactionAddViewController)
    }

    fun createCellSymbolLinks() {
        // Opens the asset website only when its URL is non-empty.
        this.cellSymbolLinks.cellSelectedBlock = {
            if (stockQuote.cryptoInfo.assetWebsiteUrl.length > 0) {
                showWebViewController(stockQuote.cryptoInfo.assetWebsiteUrl, stockQuote.symbol, Language.stockSectionLinks)
            }
        }
    }

    fun updateCellSymbolLinks() {
        this.cellSymbolLinks.label.text = this.stockQuote.cryptoInfo.assetWebsiteUrl
        this.cellSymbolLinks.imageView.loadImage(this.stockQuote.cryptoInfo.imageUrl)
    }

    fun createCellBusinessSummary() {
        this.cellBusinessSummary.label.setFontSize(14.8)
        this.cellBusinessSummary.label.textColor = Color.gray
        this.cellBusinessSummary.cellSelectedBlock = {
            showStockBusinessSummaryViewController()
        }
    }

    /**
     * The summary is cut to 518 characters. The cell height is the label's measured text height at
     * the full screen width in pixels minus 8, converted to points, plus 8.
     */
    fun updateCellBusinessSummary() {
        this.cellBusinessSummary.label.text = TextUtil.truncatedText(this.stockQuote.summary, 518)
        this.cellBusinessSummary.height(UiUtil.toPoint(UiUtil.labelTextHeight(this.cellBusinessSummary.label, (UiUtil.width * UiUtil.screenDensity).toInt() - 8)) + 8)
    }

    fun createCellStockNote() {
        this.cellStockNote.accessoryViewType = AccessoryViewType.None
        this.cellStockNote.labelTitle.text = Language.notes
        // Scroll the note cell to the top when its text view gets focus
        this.cellStockNote.textViewFocused = {
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager
            linearLayoutManager.scrollToPositionWithOffset(cellStockNote.positionInTable, 0)
        }
        // Every text change goes through saveStockNote.
        this.cellStockNote.textViewTextChanged = { newText: String ->
            saveStockNote(newText)
        }
        // From here on, updateCellStockNote writes into the note cell's text view.
        this.textViewNote = this.cellStockNote.textView
    }

    fun updateCellStockNote() {
        this.textViewNote.text = getStockNoteText()
    }

    /**
     * Returns early when the text equals the stored note, so an unchanged text callback writes
     * nothing. A first edit creates a note under the same key loadStockNote reads and keeps it in
     * stockNote. Either path then saves all notes.
     */
    fun saveStockNote(notes: String) {
        if (getStockNoteText() == notes) {
            return
        }
        val instanceAll = StockNote.instanceAll
        if (this.stockNote != null) {
            // The existing note is found again in the shared list rather than edited through
            // this.stockNote, using the key it is stored under: cryptoSymbol for crypto quotes,
            // symbol otherwise.
            val noteSymbol = if (this.stockQuote.isCrypto) this.stockQuote.cryptoSymbol else this.stockQuote.symbol
            val existingNote = instanceAll.firstOrNull { noteSymbol == it.stockSymbol }
            if (existingNote != null) {
                existingNote.notes = notes
                existingNote.updated = Util.time()
            }
        } else {
            val newNote = StockNote()
            newNote.stockSymbol = if (this.stockQuote.isCrypto) this.stockQuote.cryptoSymbol else this.stockQuote.symbol
            newNote.stockFullname = this.stockQuote.name
            newNote.notes = notes
            newNote.updated = Util.time()
            instanceAll.add(newNote)
            this.stockNote = newNote
        }
        StockNote.saveInstanceAll()
    }

    fun getStockNoteText(): String {
        return this.stockNote?.notes ?: stringEmpty
    }

    /**
     * Callable objects used as toolbar actions; each forwards to one controller method.
     */
    internal class ButtonPreviousAction(val vc: StockQuoteDetailViewController): () -> Unit {
        override fun invoke() {
            vc.navToPreviousStock()
        }
    }

    internal class ButtonNextAction(val vc: StockQuoteDetailViewController): () -> Unit {
        override fun invoke() {
            vc.navToNextStock()
        }
    }

    internal class ButtonStockOptionAction(val vc: StockQuoteDetailViewController): () -> Unit {
        override fun invoke() {
            vc.showOptionListViewController()
        }
    }

    /**
     * After an alert changes, the alert list reloads and watchlist rule alerts are processed.
     */
    internal class AlertUpdatedAction(val vc: StockQuoteDetailViewController): () -> Unit {
        override fun invoke() {
            vc.startLoadStockAlerts()
            StockWatchlistRuleAlertUtil.processStockWatchlistRuleAlertList()
        }
    }

    /**
     * Runs after two-year chart data has loaded for the given quote. The sentiment cell is updated
     * only while the screen is visible.
     */
    private class CalculateByStockChartDataAction(val stockQuote: StockQuote, val vc: StockQuoteDetailViewController): () -> Unit {
        override fun invoke() {
            StockChartUtil.calculateStockChartData(stockQuote, StockChartRangeType.TwoYear)
            if (vc.isVisible()) { vc.updateCellStockSentiment() }
        }
    }


	/**
	 * Follows only stockQuote. Each update refreshes the summary cells, but only while the screen
	 * is visible.
	 */
	fun startRealTimeStockQuoteObserver() {
		stockRealtimeUtil.stockQuoteList = arrayListOf<StockQuote>().apply {
			add(stockQuote)
		}
		stockRealtimeUtil.stockQuoteReceviedBlock = { _ ->
			if (isVisible()) {
				updateStockQuoteSummary()
			}
		}
		stockRealtimeUtil.startRealTimeStockQuoteObserver()
	}

	/**
	 * Indices outside the switch list are ignored. Editing ends before the quote is replaced;
	 * views that hold the old quote are then reset, navigation state and tab visibility updated,
	 * and a full reload started for the new quote.
	 */
	fun switchToStockQuote(index: Int) {
		if (index >= 0 && index < stockQuoteSwitchList.size) {
            endEditing()

			stockQuote = stockQuoteSwitchList[index]

			reloadTable()
			stockQuoteLabel.resetView()
			cellStockSummary.resetSubviews()
			cellStockStatistics.resetSubviews()
			cellStockTabChart.stockTabChartView.resetChartLoaded()
			updateCellStockComparison()
			updateNavStatus()

            updateAdView()
            updateNavTabApperence()
			reloadData()
		}
	}

	/**
	 * Current position minus one; a quote missing from the list (-1) gives -2, and nothing
	 * happens.
	 */
	fun navToPreviousStock() {
		val index = stockQuoteIndex(stockQuote, stockQuoteSwitchList) - 1
		if (index >= 0 && index < stockQuoteSwitchList.size) {
			switchToStockQuote(index)
		}
	}

	/**
	 * Current position plus one; a quote missing from the list gives -1 + 1 = 0, the first entry.
	 */
	fun navToNextStock() {
		val index = stockQuoteIndex(stockQuote, stockQuoteSwitchList) + 1
		if (index >= 0 && index < stockQuoteSwitchList.size) {
			switchToStockQuote(index)
		}
	}

    /**
     * Linear search by symbol; returns -1 when absent.
     */
    fun stockQuoteIndex(aStockQuote: StockQuote, aStockQuoteList: List<StockQuote>): Int {
        for ((i, stockQuote) in aStockQuoteList.withIndex()) {
            if (aStockQuote.symbol == stockQuote.symbol) {
                return i
            }
        }
        return -1
    }

	/**
	 * Target of the navigation notification; symbols not in the switch list are ignored.
	 */
	fun switchToStockSymbol(stockSymbol: String) {
        val index = stockQuoteSwitchList.indexOfFirst { stockSymbol == it.symbol }
		if (index != -1) {
			switchToStockQuote(index)
		}
	}

	/**
	 * A quote missing from the list counts as both first and last, which disables both directions;
	 * disabled buttons are dimmed to 0.5. Example: index 0 of 3 disables previous only. The
	 * options button is disabled for indexes and treasuries.
	 */
	fun updateNavStatus() {
		val index = stockQuoteIndex(stockQuote, stockQuoteSwitchList)
		val isFirstStock = (index == -1 || index == 0)
		val isLastStock = (index == -1 || index == stockQuoteSwitchList.size - 1)

		buttonPrevious.button.enabled = !isFirstStock
		buttonPrevious.iconLabel.alpha =
            if (isFirstStock) { 0.5f } else { 1.0f }

		buttonNext.button.enabled = !isLastStock
		buttonNext.iconLabel.alpha =
            if (isLastStock) { 0.5f } else { 1.0f }

        cellStockStatistics.leftRightSwipeNavView.updateNavStatus(isFirstStock, isLastStock)

		buttonStockOption.button.enabled = !stockQuote.isIndex && !stockQuote.isTreasury
		buttonStockOption.iconLabel.alpha =
            if (!stockQuote.isIndex && !stockQuote.isTreasury) { 1.0f } else { 0.5f }
	}

	/**
	 * The peer chart uses the watchlist list range setting and has the peers as its switch list.
	 */
	fun showStockChartViewController(selectedStockQuote: StockQuote) {
		val vc = StockChartViewController()
		vc.stockQuote = selectedStockQuote
		vc.chartRange = StockChartRangeType.fromInt(Setting.instance.watchlistListChartRangeId)
		vc.stockQuoteSwitchList = relatedStockQuoteList

		if (UiUtil.isPhone && Setting.instance.chartPortrait) {
			vc.orientationPortrait = true
			pushViewController(vc)
		} else {
			presentViewController(vc)
		}
	}

    /**
     * Clears the cell map, then loads peer snapshots and starts their real-time updates once they
     * arrive; with no peers, nothing is loaded.
     */
    fun startLoadDelayedRelatedStockQuoteList() {
        cellDictionaryRelatedStock.clear()

        if (relatedStockQuoteList.isNotEmpty()) {
            StockSnapshotUtil.loadStockQuoteList(relatedStockQuoteList) {
                startRealTimeRelatedStockQuoteObserver()
            }
        }
    }

    /**
     * Updates reach only peers whose cell is registered in cellDictionaryRelatedStock, and only
     * while the screen is visible.
     */
    fun startRealTimeRelatedStockQuoteObserver() {
        stockRelatedRealtimeUtil.stockQuoteList = relatedStockQuoteList
        stockRelatedRealtimeUtil.stockQuoteReceviedBlock = { receivedStockQuote ->
            if (isVisible()) {
                var stockSymbol = receivedStockQuote.symbol
                val relatedStockCell = cellDictionaryRelatedStock[stockSymbol]
                if (relatedStockCell != null) {
                    relatedStockCell.updateByStockQuote(receivedStockQuote)
                }
            }
        }
        stockRelatedRealtimeUtil.startRealTimeStockQuoteObserver()
    }

    /**
     * Cases: nothing expanded expands this cell; another peer expanded expands this cell and
     * collapses the old one if its cell is registered; this peer expanded collapses it. The height
     * change is animated with a delayed transition, and the chart is shown only when this cell
     * ends up expanded.
     */
    fun toggleCellStockQuoteExpand(cellStockQuote: CellStockQuote, selectedStockQuote: StockQuote, position: Int) {
        val normalHeight = CellStockQuote.normalCellHeight
        val expandedHeight = CellStockQuote.expandedCellHeight

        // Only one related stock cell is expanded at a time
        if (expandedRelatedStockQuote != null) {
            if (expandedRelatedStockQuote != selectedStockQuote) {
                cellStockQuote.height(expandedHeight)
                var lastExpandedRelatedStockQuote = expandedRelatedStockQuote
                var symbol = lastExpandedRelatedStockQuote?.symbol ?: ""
                val lastSelectedRelatedStockCell = cellDictionaryRelatedStock[symbol]
                if (lastSelectedRelatedStockCell != null) {
                    lastSelectedRelatedStockCell.height(normalHeight)
                }
                expandedRelatedStockQuote = selectedStockQuote
            } else {
                cellStockQuote.height(normalHeight)
                expandedRelatedStockQuote = null
            }
        } else {
            cellStockQuote.height(expandedHeight)
            expandedRelatedStockQuote = selectedStockQuote
        }

        TransitionManager.beginDelayedTransition(recyclerView)
        cellStockQuote.requestLayout()

        if (selectedStockQuote == expandedRelatedStockQuote) {
            cellStockQuote.showChartView(selectedStockQuote)
        }
    }

    /**
     * The peer's detail screen replaces this one, with the peers as its switch list.
     */
    fun showStockQuoteDetailViewController(selectedStockQuote: StockQuote) {
        val vc = StockQuoteDetailViewController()
        vc.stockQuote = selectedStockQuote
        vc.stockQuoteSwitchList = relatedStockQuoteList
        pushReplaceViewController(vc)
    }

	/**
	 * Full snapshot. Afterwards the summary and table are refreshed, real-time updates start and
	 * the tab chart loads.
	 */
	fun startLoadDelayedStockQuote() {
		// Load delayed stock quote
		StockSnapshotUtil.loadStockQuote(stockQuote) {
			updateStockQuoteSummary()
			reloadTable()
			startRealTimeStockQuoteObserver()
			loadCellStockTabChart()
		}
	}

	/**
	 * Same as the full load except that the chart is not loaded.
	 */
	fun startLoadPartialDelayedStockQuote() {
		// Load delayed partial stock quote
		StockSnapshotUtil.loadPartialStockQuote(stockQuote) {
			updateStockQuoteSummary()
			reloadTable()
			startRealTimeStockQuoteObserver()
		}
	}

	fun startDelayCalculateByStockChartData() {
		// Calculate from the two-year chart, at once if it is cached, otherwise after a short delay
		if (StockChartUtil.hasCachedServerStockChart(stockQuote, StockChartRangeType.TwoYear)) {
			calculateByStockChartData()
		} else {
			UiUtil.delay(180L) {
				calculateByStockChartData()
			}
		}
	}

	/**
	 * Loads two-year chart data into a clone of stockQuote and passes that clone to the callback.
	 */
	fun calculateByStockChartData() {
		val cloneStockQuote = stockQuote.clone()
		StockChartUtil.loadStockChartData(cloneStockQuote, StockChartRangeType.TwoYear,
            CalculateByStockChartDataAction(cloneStockQuote, this)
        )
	}

    fun startLoadStockSentiment() {
        StockSentimentStat.loadStockSentimentStat(stockQuote) {
            updateCellStockSentiment()
        }
    }

	/**
	 * No financials are loaded for indexes, futures, treasuries, currencies or crypto; the empty
	 * branch covers those.
	 */
	fun startLoadStockFinancial() {
		// Load stock financial
		if (stockQuote.isIndex || stockQuote.isFuture ||
			stockQuote.isTreasury || stockQuote.isCurrency || stockQuote.isCrypto) {
		} else {
			StockUtil.loadStockFinancial(stockQuote) {
				cellStockFinancial.stockFinancial = stockQuote.stockFinancial

				updateCellStockFinancial()
			}
		}
	}

	/**
	 * Watched options are the StockOption.instanceAll entries with this symbol, sorted by expiry,
	 * then by strike. An empty result is applied at once; otherwise option snapshots are loaded
	 * before the list is applied.
	 */
	fun startLoadWatchedStockOptions() {
		// Load stock options
		if (stockQuote.isIndex || stockQuote.isFuture ||
			stockQuote.isTreasury || stockQuote.isCurrency || stockQuote.isCrypto) {
		} else {
			var fullWatchOptionList = StockOption.instanceAll
			var watchStockOptionList = mutableListOf<StockOption>()
			for (watchedOption in fullWatchOptionList) {
				if (watchedOption.stockSymbol == stockQuote.symbol) {
					watchStockOptionList += watchedOption
				}
			}
            watchStockOptionList.sortWith(compareBy<StockOption>({ it.expireDate }, { it.strikePrice }))

			if (watchStockOptionList.isEmpty()) {
				relatedStockOptionList = watchStockOptionList
				buildReloadTable()
			} else {
				StockSnapshotUtil.loadStockOptionList(watchStockOptionList) {
					relatedStockOptionList = watchStockOptionList
                    buildReloadTable()
				}
			}
		}
	}

	fun startLoadStockAlerts() {
		StockAlert.loadUserStockAlertList { alertList ->
			loadRelatedStockAlertList(alertList)
		}
	}

	/**
	 * Keeps alerts for this symbol, sorted with the newest created first; the StockAlerts section
	 * shows the first five.
	 */
	fun loadRelatedStockAlertList(alerts: List<StockAlert>) {
		var alertList = mutableListOf<StockAlert>()
		for (alert in alerts) {
			if (alert.symbol == stockQuote.symbol) {
				alertList += alert
			}
		}
		if (alertList.size > 1) {
            alertList.sortByDescending { it.created }
		}
		relatedStockAlertList = alertList
		buildReloadTable()
	}

    /**
     * A loading view shows until the PDF file is ready, which then opens titled with the symbol.
     */
    fun showStockPdfReport() {
        showLoadingView()

        var chartConfig = ChartConfig.rangeChartConfig(chartRange)
        val stockPdf = StockPdf()
        stockPdf.stockQuote = stockQuote
        stockPdf.chartConfig = chartConfig
        stockPdf.chartRange = chartRange
        stockPdf.generatePdfFile { filenamne ->
            hideLoadingView()

            val vc = PdfViewController()
            vc.filename = filenamne
            vc.title = stockQuote.symbol
            vc.subtitle = Language.chart
            pushViewController(vc)
        }
    }

	/**
	 * Edits a per-range config when separate stock configs are enabled, and the generic one
	 * otherwise. A change reloads the chart and all data.
	 */
	fun showChartConfigViewController() {
	    val vc = ChartConfigViewController()
	    vc.chartConfig = if (Setting.instance.useSeperateStockChartConfig) {
            ChartConfig.rangeChartConfig(chartRange)
        } else {
            ChartConfig.genericChartConfig()
        }
	    vc.chartConfigChangedBlock = {
			updateCellStockTabChart()
            reloadData()
	    }
	    pushViewController(vc)
	}

	/**
	 * After sections are customised, the section list, the tab titles and the table are rebuilt,
	 * in that order.
	 */
	fun showStockDetailSectionController() {
        val vc = StockDetailCategorySectionController()
        vc.sectionListChangedBlock = {
			loadStockDetailSectionList()
			updateSectionTabView()
            buildReloadTable()
        }
        pushViewController(vc)
	}

    fun showAlertAddViewController() {
        showAlertAddViewController(null)
    }

    /**
     * null starts a new alert for this symbol; a given alert opens for editing. Either way, saving
     * reloads alerts through AlertUpdatedAction.
     */
    fun showAlertAddViewController(stockAlert: StockAlert?) {
        val vc = AlertAddViewController()
        vc.alertUpdatedBlock = AlertUpdatedAction(this)
        if (stockAlert == null) {
            vc.symbol = stockQuote.symbol
            vc.stockQuote = stockQuote
        } else {
            vc.stockQuote = stockQuote
            vc.stockAlert = stockAlert
        }
        pushViewController(vc)
    }

    /**
     * Changes in the option list reload the watched options.
     */
    fun showOptionListViewController() {
        val vc = StockOptionListViewController()
        vc.stockQuote = stockQuote
        vc.stockOptionListUpdated = {
            startLoadWatchedStockOptions()
        }
        pushViewController(vc)
    }

/**
 * Detail screen for one stock quote. Most actions push a child screen seeded with the current
 * stockQuote.
 */
    //---------------------------------------------------
    //MARK:- action
    fun shareStockQuote() {
    }

    /**
     * Opens the watched options for this symbol.
     */
    fun showOptionWatchViewController() {
        val controller: StockOptionWatchedListViewController = StockOptionWatchedListViewController()
        controller.stockSymbol = stockQuote.symbol
        pushViewController(controller)
    }

    /**
     * Adds the quote to the chosen watchlist.
     */
    fun showWatchlistViewController() {
        val controller: StockWatchlistListViewController = StockWatchlistListViewController()
        controller.watchlistSelectedBlock = fun (selectedStockWatchlist: StockWatchlist) { watchlistSelected(selectedStockWatchlist) }
        pushViewController(controller)
    }

    /**
     * Works on a copy of the watchlist's quotes, writes the result back with fromStockQuoteList,
     * saves all watchlists and shows a confirmation.
     */
    fun watchlistSelected(stockWatchlist: StockWatchlist) {
        val watchlist: MutableList<StockQuote> = stockWatchlist.toStockQuoteList().toMutableList()
        StockWatchlist.smartAddStockQuote(stockQuote, watchlist)
        stockWatchlist.fromStockQuoteList(watchlist)
        StockWatchlist.saveInstanceAll()
        showAnimatedMessage("${Language.stockMessageWatchlistAdd.format(stockQuote.symbol, stockWatchlist.name)}")
    }

    fun showNewsController() {
    }

    /**
     * stockQuote is passed in both cases, and the stored note as well when there is one. Saving
     * the note reloads it from storage.
     */
    fun showStockNoteViewController() {
        val controller: StockNoteViewController = StockNoteViewController()
        if (stockNote == null) {
            controller.stockQuote = stockQuote
        } else {
            controller.stockNote = stockNote!!
        }
        controller.stockQuote = stockQuote
        controller.noteUpadatedBlock = fun () { reloadStockNote() }
        pushViewController(controller)
    }

    fun showBacktestingStrategyListViewController() {
        val controller: BacktestingStrategyListViewController = BacktestingStrategyListViewController()
        controller.stockQuote = stockQuote
        pushViewController(controller)
    }

    fun showStockBusinessSummaryViewController() {
        val controller: TextViewController = TextViewController()
        controller.title = stockQuote.symbol
        controller.subtitle = "Business Summary"
        controller.text = stockQuote.summary
        pushViewController(controller)
    }

    fun showStockExtendedInfoListViewController() {
        val controller: StockExtendedInfoListViewController = StockExtendedInfoListViewController()
        controller.stockQuote = stockQuote
        controller.title = stockQuote.symbol
        pushViewController(controller)
    }

    fun showStockQuoteFinancialViewController() {
        val controller: StockFinancialViewController = StockFinancialViewController()
        controller.stockQuote = stockQuote
        pushViewController(controller)
    }

    fun showStockTwitListViewController() {
        val controller: StockTwitListViewController = StockTwitListViewController()
        controller.stockQuote = stockQuote
        pushViewController(controller)
    }

    fun showUpgradeDowngradeListViewController() {
        val controller: StockUpgradeDowngradeListViewController = StockUpgradeDowngradeListViewController()
        controller.stockQuote = stockQuote
        pushViewController(controller)
    }

    fun showSecFilingListViewController() {
        val controller: SecFilingListViewController = SecFilingListViewController()
        controller.stockQuote = stockQuote
        pushViewController(controller)
    }

    fun showStockDividendListViewController() {
        val controller: StockDividendListViewController = StockDividendListViewController()
        controller.stockQuote = stockQuote
        pushViewController(controller)
    }

    fun showStockSplitListViewController() {
        val controller: StockSplitListViewController = StockSplitListViewController()
        controller.stockQuote = stockQuote
        pushViewController(controller)
    }

    fun showFundOwnershipListViewController() {
        val controller: FundOwnershipListViewController = FundOwnershipListViewController()
        controller.stockQuote = stockQuote
        pushViewController(controller)
    }

    fun showInstitutionOwnershipListViewController() {
        val controller: InstitutionOwnershipListViewController = InstitutionOwnershipListViewController()
        controller.stockQuote = stockQuote
        pushViewController(controller)
    }

    fun showInsiderHolderListViewController() {
        val controller: InsiderHolderListViewController = InsiderHolderListViewController()
        controller.stockQuote = stockQuote
        pushViewController(controller)
    }

    fun showInsiderTransactionListViewController() {
        val controller: InsiderTransactionListViewController = InsiderTransactionListViewController()
        controller.stockQuote = stockQuote
        pushViewController(controller)
    }

    fun showInsiderTradingListViewController() {
        val controller: InsiderTradingListViewController = InsiderTradingListViewController()
        controller.stockQuote = stockQuote
        pushViewController(controller)
    }

    fun showStockSentimentUserListViewController() {
        val controller: StockSentimentUserListViewController = StockSentimentUserListViewController()
        controller.stockQuote = stockQuote
        pushViewController(controller)
    }

    fun showAlertListViewController() {
        val controller: AlertListViewController = AlertListViewController()
        controller.stockQuote = stockQuote
        // Changes in the alert list reload this screen's alerts.
        controller.stockAlertListUpdatedBlock = fun () { startLoadStockAlerts() }
        pushViewController(controller)
    }

    /**
     * Requires sign-in.
     */
    fun showVirtualTradingViewController() {
        if (ensuredUserLoggedin()) {
            val controller: VirtualTradingViewController = VirtualTradingViewController()
            controller.tradingStockQuote = stockQuote
            pushViewController(controller)
        }
    }

    /**
     * Opens the large chart only when click-to-show is enabled, with this screen's switch list.
     * When auto chart events are on, the event overlays are attached.
     */
    fun showRangeChartViewController(selectedChartRange: StockChartRangeType) {
        if (Setting.instance.clickToShowLargeChart) {
            val vc: StockChartViewController = StockChartViewController()
            vc.stockQuote = stockQuote
            vc.chartRange = selectedChartRange
            vc.stockQuoteSwitchList = stockQuoteSwitchList
            if (Setting.instance.autoShowChartEvents) {
                vc.extraOverlayChartItemListList = getExtraOverlayChartItemListList().toMutableList()
            }
            if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
                vc.orientationPortrait = true
                pushViewController(vc)
            } else {
                presentViewController(vc)
            }
        }
    }

    fun showStockComparisonDetailViewController() {
        // The comparison lists this quote first, followed by the peers.
        val stockQuoteList: MutableList<StockQuote> = mutableListOf<StockQuote>()
        stockQuoteList.add(stockQuote)
        stockQuoteList.addAll(relatedStockQuoteList)
        val controller: StockComparisonDetailViewController = StockComparisonDetailViewController()
        controller.stockQuoteList = stockQuoteList
        controller.chartRange = chartRange
        pushViewController(controller)
    }
    //---------------------------------------------------
    //MARK:- chart event
    fun showUpgradeDowngradeEventInChart(upgradeDowngrade: UpgradeDowngrade) {
        // Event charts use the range that best fits the event date, set the interactive view to
        // that date and overlay events of that type.
        val vc: StockChartViewController = StockChartViewController()
        vc.stockQuote = stockQuote
        vc.chartRange = StockUtil.bestFitStockChartRangeOf(upgradeDowngrade.date)
        vc.interactiveViewDate = upgradeDowngrade.date
        vc.extraOverlayChartItemListList = arrayListOf<List<ChartItem>>(getUpgradeDowngradeEventChartItemList())
        vc.stockQuoteSwitchList = stockQuoteSwitchList
        if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
            vc.orientationPortrait = true
            pushViewController(vc)
        } else {
            presentViewController(vc)
        }
    }

    fun showStockDividendEventInChart(stockDividend: StockDividend) {
        val vc: StockChartViewController = StockChartViewController()
        vc.stockQuote = stockQuote
        vc.chartRange = StockUtil.bestFitStockChartRangeOf(stockDividend.date)
        vc.interactiveViewDate = stockDividend.date
        vc.extraOverlayChartItemListList = arrayListOf<List<ChartItem>>(getStockDividendEventChartItemList())
        vc.stockQuoteSwitchList = stockQuoteSwitchList
        if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
            vc.orientationPortrait = true
            pushViewController(vc)
        } else {
            presentViewController(vc)
        }
    }

    fun showStockSplitEventInChart(stockSplit: StockSplit) {
        val vc: StockChartViewController = StockChartViewController()
        vc.stockQuote = stockQuote
        vc.chartRange = StockUtil.bestFitStockChartRangeOf(stockSplit.date)
        vc.interactiveViewDate = stockSplit.date
        vc.extraOverlayChartItemListList = arrayListOf<List<ChartItem>>(getStockSplitEventChartItemList())
        vc.stockQuoteSwitchList = stockQuoteSwitchList
        if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
            vc.orientationPortrait = true
            pushViewController(vc)
        } else {
            presentViewController(vc)
        }
    }

    fun showStockEarningEventInChart(stockEarning: StockEarning) {
        // Earnings event charts are always presented, whatever the portrait setting.
        val vc: StockChartViewController = StockChartViewController()
        vc.stockQuote = stockQuote
        vc.chartRange = StockUtil.bestFitStockChartRangeOf(stockEarning.date)
        vc.interactiveViewDate = stockEarning.date
        vc.extraOverlayChartItemListList = arrayListOf<List<ChartItem>>(getStockEarningEventChartItemList())
        vc.stockQuoteSwitchList = stockQuoteSwitchList
        presentViewController(vc)
    }
    //---------------------------------------------------
    //MARK:- other
    fun addStockQuoteToHistory() {
        // reloadData falls back to lastViewedSymbol when a screen opens without a symbol.
        StockQuoteHistory.addStockQuoteToHistory(stockQuote)
        Setting.instance.lastViewedSymbol = stockQuote.symbol
    }

    // Collects only the non-empty event lists to overlay on the chart
    fun getExtraOverlayChartItemListList(): List<List<ChartItem>> {
        // Overlays are added in this order: earnings, upgrades and downgrades, dividends, splits.
        val chartItemListList: MutableList<List<ChartItem>> = mutableListOf<List<ChartItem>>()
        val stockEarningEventChartItemList = getStockEarningEventChartItemList()
        if (stockEarningEventChartItemList.isNotEmpty()) {
            chartItemListList.add(stockEarningEventChartItemList)
        }
        val upgradeDowngradeEventChartItemList = getUpgradeDowngradeEventChartItemList()
        if (upgradeDowngradeEventChartItemList.isNotEmpty()) {
            chartItemListList.add(upgradeDowngradeEventChartItemList)
        }
        val stockDividendEventChartItemList = getStockDividendEventChartItemList()
        if (stockDividendEventChartItemList.isNotEmpty()) {
            chartItemListList.add(stockDividendEventChartItemList)
        }
        val stockSplitEventChartItemList = getStockSplitEventChartItemList()
        if (stockSplitEventChartItemList.isNotEmpty()) {
            chartItemListList.add(stockSplitEventChartItemList)
        }
        return chartItemListList
    }

    fun getStockEarningEventChartItemList(): List<ChartItem> {
        val chartItemList: MutableList<ChartItem> = mutableListOf<ChartItem>()
        return chartItemList
    }

    fun getUpgradeDowngradeEventChartItemList(): List<ChartItem> {
        val chartItemList: MutableList<ChartItem> = mutableListOf<ChartItem>()
        return chartItemList
    }

    fun getStockDividendEventChartItemList(): List<ChartItem> {
        val chartItemList: MutableList<ChartItem> = mutableListOf<ChartItem>()
        return chartItemList
    }

    fun getStockSplitEventChartItemList(): List<ChartItem> {
        val chartItemList: MutableList<ChartItem> = mutableListOf<ChartItem>()
        return chartItemList
    }

    fun showChartViewController() {
    }

    fun showChartViewControllerByRotation() {
    }

    fun showChartViewControllerByRotationIfNeeded() {
    }

    fun createCellStockAnalystOpinion() {
    }

    fun createCellStockEarningChart() {
    }

    fun startLoadRelatedStockQuoteList() {
    }

    override fun internalClicked() {
    }
}
