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

class StockQuoteDetailViewController: TableViewController() {
    var stockQuote = StockQuote()
    var stockQuoteSwitchList = mutableListOf<StockQuote>()
    var relatedStockQuoteList = mutableListOf<StockQuote>()
    var relatedStockAlertList = mutableListOf<StockAlert>()
    var chartRange = loadChartRange()

    val stockQuoteLabel = StockQuoteLabel()
    val stockRealtimeUtil = StockRealtimeUtil()
    val stockRelatedRealtimeUtil = StockRealtimeUtil()

    val stockDetailSectionTabViewTop = SectionTabView()
    val stockDetailSectionTabViewCell = SectionTabView()

    // Stock Cells
    val cellStockSummary = CellStockSummary()
    val cellStockStatistics = CellStockStatistics()
    val cellCryptoStatistics = CellCryptoStatistics()
    val cellStockPerformance = CellStockPerformance(StockPerformanceType.Simple)
    val cellPortfolioStockPosition = CellPortfolioStockPosition()
    val cellPortfolioVirtualPosition = CellPortfolioStockPosition()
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
    /**
     * The comparison cell is built with the chartRange value present at construction; the later
     * override in viewDidCreate does not reach it through this argument.
     */
    val cellStockComparison = CellStockComparison(chartRange)
    val cellStockSingleQuickView = CellStockSingleQuickView()

    var textViewNote: TextView = UiUtil.textView

    var stockDetailSectionList = mutableListOf<StockDetailSection>()
    var stockDetailSectionCategoryList = mutableListOf<StockDetailSectionCategory>()

    var isLoadingMoreStockTwits = false

    var stockTwitListing = StockTwitListing()
    var finaStockTwitList = mutableListOf<StockTwit>()

    val chartTrendItemList = mutableListOf<ChartItem>()

    val stockQuoteNewsList = mutableListOf<StockQuoteNews>()
    var relatedStockOptionList = mutableListOf<StockOption>()

    var expandedRelatedStockQuote: StockQuote? = null
    val cellDictionaryRelatedStock = mutableMapOf<String,CellStockQuote>()

    var stockNote: StockNote? = null

    // Toolbar Items
    var buttonPrevious = ToolbarItem(R.drawable.icon_gray_arrow_left) { showPreviousStockQuote() }
    var buttonNext = ToolbarItem(R.drawable.icon_gray_arrow_right) { showNextStockQuote() }
    var buttonStockOption = ToolbarItem(R.drawable.icon_gray_stopwatch) { showStockOptionList() }

    var sectionChartEvent: TableSection? = null
    var sectionStockTwit: TableSection? = null
    var tagSelectView: TagSelectView? = null
    var imageViewReply = FloatCircleImageView()
    var tabViewTopThresholdOriginY = 69
    var navLabelThresholdOriginY = 88 * UiUtil.screenDensity
    override fun viewDidResume() {
        super.viewDidResume()
        reloadData()
    }

    override fun viewWillDisappear() {
        super.viewWillDisappear()
        // The tag selector is dismissed on leaving so it is not still open when the screen
        // returns.
        hideTagSelectView()
    }

    override fun viewDidUnload() {
        super.viewDidUnload()
        // Realtime utilities and chart cells are freed on unload so their updates stop once the
        // screen is gone.
        stockRealtimeUtil.free()
        stockRelatedRealtimeUtil.free()
        cellStockSingleQuickView.free()
        cellStockTabChart.free()
        cellStockComparison.free()
    }

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()

        // Futures and treasuries show a fixed category subtitle, crypto shows its display name
        // with a sub-name, and every other quote shows its symbol with the company name.
        if (stockQuote.isFuture()){
            setNavigationTitle(StockUtil.stockQuoteDisplayName(stockQuote),Language.stockFutures)
        } else if (stockQuote.isTreasury()) {
            setNavigationTitle(StockUtil.stockQuoteDisplayName(stockQuote),Language.stockUsTreasury)
        } else if (stockQuote.isCrypto()) {
            setNavigationTitle(StockUtil.stockQuoteDisplayName(stockQuote),StockUtil.stockSymbolSubDisplayName(stockQuote))
        } else {
            setNavigationTitle(stockQuote.symbol, StockUtil.stockNameDisplayName(stockQuote))
        }
    }

    override fun viewDidCreate() {
        super.viewDidCreate()

        // watchlistDetailChartRangeId
        if (Setting.instance.watchlistChartRangePersistent &&
            Setting.instance.watchlistDetailChartRangeId > 0){
            chartRange = StockChartRangeType.fromInt(Setting.instance.watchlistDetailChartRangeId)
        }

        // Sections must be loaded before the tab view is set up and the table is reloaded, since
        // both build from stockDetailSectionList.
        loadStockDetailSectionList()
        createStockQuoteLabel()
        createImageViewAdd()
        createSingletonCells()
        setupSectionTabView()

        reloadTable()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        reloadData()
        // The delay is given in milliseconds, so the refresh interval (seconds) is multiplied by
        // 1000; an interval of 5 schedules a silent reload after 5000 ms.
        startDelayTask({ timerReloadData() }, StockUtil.highPriorityRefreshInterval * 1000)
    }

    fun createStockQuoteLabel(){
        navigationBar.subviews(stockQuoteLabel)
        layout(I - 50 - stockQuoteLabel - 50 - I
        )
        layout(24, stockQuoteLabel, 2)
        // The label starts hidden inside the navigation bar, 50 points in from each side.
        stockQuoteLabel.isHidden = true
    }

    fun createImageViewAdd() {
        contentView.subviews(imageViewReply)
        layout(imageViewReply)
        // Non-premium layouts keep a larger bottom offset so the reply button clears content shown
        // below it.
        val bottomOffset = if(InApp.isPremiumApp()) 30 else 60
        imageViewReply.width(50)
        imageViewReply.height(50)
        imageViewReply.bottom(bottomOffset)
        imageViewReply.centerHorizontally()
        // The reply button starts hidden and is shown by other code.
        imageViewReply.isHidden = true
        imageViewReply.alpha = 0.88f
        imageViewReply.imageView.setImage(R.drawable.icon_gray_message)
        imageViewReply.imageView.setColorFilter(0xFF4E94D0.toInt(), PorterDuff.Mode.SRC_IN)
        imageViewReply.setOnClickListener { createSymbolPost() }
    }

    fun createSymbolPost() {
        // Posting needs a signed-in user; otherwise the sign-in screen is shown instead.
        if (User.isLogedIn()) {
            showPostCreateViewController()
        } else {
            showUserSigninViewController()
        }
    }

    fun showPostCreateViewController() {
        val postCreateViewController = PostCreateViewController()
        postCreateViewController.stockQuote = stockQuote
        // After a post is published the cached twit list is cleared first, so the reload starts
        // over instead of appending to stale entries.
        postCreateViewController.articlePublishedBlock = {
            finaStockTwitList.clear()
            startLoadStockTwits()
        }

        pushViewController(postCreateViewController)
    }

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

    fun hideTagSelectView(){
        if (tagSelectView != null) {
            // Dropping the reference to null is what makes toggleTagSelectView show the selector
            // again on the next tap.
            tagSelectView?.removeFromParent()
            tagSelectView = null
        }
    }

    fun createTagSelectViewIfNeeded() {
        if (tagSelectView == null) {
            createTagSelectView()
        }
    }

    fun createTagSelectView() {
        val localTagSelectView = TagSelectView()
        // The selector shows every tag and marks the ones already on this quote.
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

    fun updateStockQuoteTag(tag: Tag){
        val countOfTaggedStockQuote = StockQuoteTag.countOfTaggedStockQuote
        // Non-premium users are capped at 80 tagged quotes, but a tag already on this quote can
        // still be toggled because toggling it off never raises the count.
        if (!InApp.isPremiumApp() && countOfTaggedStockQuote >= 80 &&
            !StockQuoteTag.tagListContainTag(stockQuote.tagList, tag)) {
            showUpgradeAlert()
        } else {
            StockQuoteTag.toggleStockQuoteTag(stockQuote,tag)
            StockQuoteTag.saveStockQuoteTagList(stockQuote)
            updateCircleTagView()
        }
    }

    fun updateStockQuote() {
        // Clearing all tags stores an empty list rather than toggling tags one by one.
        stockQuote.tagList = mutableListOf()
        StockQuoteTag.saveStockQuoteTagList(stockQuote)
        updateCircleTagView()
    }

    override fun buildReloadTable() {
        super.buildReloadTable()

        // The chart trend cell is refreshed after every table rebuild so it tracks the current
        // data.
        refreshChartTrendCell()
    }

    fun timerReloadData(){
        // Passing false lets the timer reload differ from a user-triggered reload, which calls
        // reloadData with its default argument.
        reloadData(false)
    }
}
