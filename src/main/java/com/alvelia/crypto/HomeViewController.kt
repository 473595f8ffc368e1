package com.alvelia.crypto

import android.view.View
import android.widget.SearchView
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class HomeViewController: TableViewController() {
    val searchBar = SearchPanel()
    val searchTableView = SymbolAutoCompleteView()

    enum class SectionType(val value: Int) {
        FavoriteActionList(99);

        companion object {
            fun fromInt(value: Int) = SectionType.values().firstOrNull { it.value == value } ?: FavoriteActionList
        }
    }

    var homeWidgetList = HomeWidget.sharedEnabledHomeWidgetList
    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.homePage, Language.favoriteActions)
    }

    /**
     * topMargin is set before super.viewDidCreate() so the base setup already sees 38;
     * prepareSearch also uses it as the search bar height.
     */
    override fun viewDidCreate() {
        topMargin = 38
        super.viewDidCreate()
    }

    //MARK: - View LifeCycle
    override fun viewDidLoad() {
        super.viewDidLoad()

        prepareSearch()
        createSingletonCells()
        createButtonInTableFooterView()
    }

    /**
     * Only these seven cells are freed on unload; the other widget cells are kept and are only
     * replaced in languageChanged.
     */
    override fun viewDidUnload() {
        super.viewDidUnload()

        cellIndexFuture.free()
        cellPortfolios.free()
        cellPortfolio0.free()
        cellPortfolio1.free()
        cellPortfolio2.free()
        cellWatchlistStockList.free()
        cellSectorMap.free()
    }

    fun createButtonInTableFooterView() {
        tableFooterView.createLeftRightButton(Language.homeWidgetArrange, ::toggleTableEditing, Language.homeWidgetCustomize, ::addFavoriteAction)
    }

    /**
     * The dictionary is reset first so the new cells, built below, pick up labels in the new
     * language. Every cell is rebuilt and then rewired by reloadData, because a new instance has
     * none of the click blocks set on the old one.
     */
    override fun languageChanged() {
        super.languageChanged()

        DatabaseUtil.resetLanguageDictionary()
        homeWidgetList = HomeWidget.sharedEnabledHomeWidgetList

        cellIndexFuture = CellIndexFuture()
        cellWatchlistStockList = CellWatchlistStockList()
        cellTrendingStocks = CellTrendingStockList()
        cellEarningStocks = CellEarningStockList()
        cellSectorSummary = CellSectorSummary()
        cellSectorMap = CellSectorMap()
        cellHeadlineNews = CellHeadlineNews()
        cellCryptoCap = CellCryptoCap()
        cellMajorCrypto = CellMajorCrypto()
        cellHomeStocks = CellHeatmapListView()
        cellPortfolios = CellPortfolioGain(-1)
        cellPortfolio0 = CellPortfolioGain(0)
        cellPortfolio1 = CellPortfolioGain(1)
        cellPortfolio2 = CellPortfolioGain(2)

        reloadData()
    }

    /**
     * Cell creation must run before the table is rebuilt, so that any cell that was replaced gets
     * its blocks before it is shown.
     */
    fun reloadData() {
        createSingletonCells()
        buildReloadTable()
    }

    //MARK: - Prepare Search
    fun prepareSearch() {
        subviews(contentView, searchBar, searchTableView)

        // The search bar is pinned to the top with a height equal to topMargin, and the
        // autocomplete list fills the width down to 100 from the bottom, over the table content.
        layout(0,
                I - (searchBar height topMargin) - I,
                I - searchTableView - I,
                100)

        // Both callbacks return false so the SearchView keeps its default handling; a submit is
        // treated the same as a text change.
        searchBar.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextChange(text: String): Boolean {
                searchTextChanged(text)
                return false
            }

            override fun onQueryTextSubmit(query: String): Boolean {
                searchTextChanged(query)
                return false
            }
        })

        val controller = this
        searchBar.searchView.setOnCloseListener( object: SearchView.OnCloseListener {
            override fun onClose(): Boolean {
                controller.resetSearchBar()
                return false
            }
        } )

        searchBar.searchView.queryHint = Language.symbolLookup

        searchTableView.hidden = true
        searchTableView.stockQuoteSelectedBlock = { stockQuote -> stockQuoteSelected(stockQuote) }
    }

    /**
     * Any vertical scroll of more than 5 in either direction closes the search, so the
     * autocomplete list does not stay over a moving table.
     */
    override fun tableScrolled(topOffset: Int, offsetX: Int, offsetY: Int) {
        if (Math.abs(offsetY) > 5) {
            resetSearchBar()
        }
    }

    fun resetSearchBar() {
        searchBar.resetSearchBar()

        if (!searchTableView.hidden) {
            searchTableView.hidden = true
        }
    }

    /**
     * An empty string, which includes a cleared query, hides the list and resets the bar, so
     * symbolChanged is never called with empty text.
     */
    fun searchTextChanged(text: String) {
        if (text.isNotEmpty()) {
            searchTableView.hidden = false
            searchTableView.symbolChanged(text)
        } else {
            resetSearchBar()
        }
    }

    /**
     * The detail screen is opened first and the search is cleared after, so the next visit to home
     * starts with an empty bar.
     */
    fun stockQuoteSelected(stockQuote: StockQuote) {
        showStockQuoteDetailViewController(stockQuote)
        resetSearchBar()
    }

    fun showInternalViewController() { pushViewController(AdminViewController()) }

    //MARK: - Action
    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
            ActionItem.create(Language.addFavoriteAction, R.drawable.icon_gray_textfield, ::addFavoriteAction),
            ActionItem.create(Language.editFavoriteActions, R.drawable.icon_gray_section, ::toggleTableEditing),
            ActionItem.create(Language.resetToDefault, R.drawable.icon_gray_reset, ::resetToDefaultAlert)
        )
    }

    override fun initBottomToolbar() {
        val list = arrayListOf(
            ToolbarItem(R.drawable.icon_gray_textfield, ::addFavoriteAction)
        )

        buildBottomToolbar(list)
    }

    /**
     * When the widget list changes, only the index future cell is replaced. The other cells keep
     * the blocks set in createSingletonCells, and the new index future cell is left without the
     * blocks that createCellIndexFuture sets.
     */
    fun addFavoriteAction() {
        val controller = HomeSelectViewController()
        controller.favoriteActionSelectedBlock = { favoriteAction -> favoriteActionSelected(favoriteAction) }
        controller.homeWidgetListChangedBlock = {
            homeWidgetList = HomeWidget.sharedEnabledHomeWidgetList
            cellIndexFuture = CellIndexFuture()
            buildReloadTable()
        }
        pushViewController(controller)
    }

    /**
     * The action is saved before the rebuild, so the table shows the list that is stored. Adding
     * the same action twice gives two rows, because nothing checks for a duplicate.
     */
    fun favoriteActionSelected(favoriteAction: FavoriteAction) {
        FavoriteAction.instanceAll.add(favoriteAction)
        FavoriteAction.saveInstanceAll()
        buildReloadTable()
    }

    //MARK: - Build
    override fun buildSectionList() {
        super.buildSectionList()

        homeWidgetList.forEach {
            when(it.type) {
                HomeWidgetType.IndexFuture     -> addSingleCellSection(it.type.value, cellIndexFuture)
                HomeWidgetType.Portfolios -> addSingleCellSection(it.type.value, cellPortfolios)
                HomeWidgetType.Portfolio       -> addSingleCellSection(it.type.value, cellPortfolio0)
                HomeWidgetType.Portfolio1      -> addSingleCellSection(it.type.value, cellPortfolio1)
                HomeWidgetType.Portfolio2      -> addSingleCellSection(it.type.value, cellPortfolio2)
                HomeWidgetType.CryptoCap       -> addSingleCellSection(it.type.value, cellCryptoCap)
                HomeWidgetType.MajorCryptos    -> addSingleCellSection(it.type.value, cellMajorCrypto)
                HomeWidgetType.Watchlist       -> addSingleCellSection(it.type.value, cellWatchlistStockList)
                HomeWidgetType.NewsHeadline    -> addSingleCellSection(it.type.value, cellHeadlineNews)
                HomeWidgetType.SectorOverview  -> addSingleCellSection(it.type.value, cellSectorSummary)
                HomeWidgetType.SectorMap       -> addSingleCellSection(it.type.value, cellSectorMap)
                HomeWidgetType.TrendingStocks  -> addSingleCellSection(it.type.value, cellTrendingStocks)
                HomeWidgetType.EarningStocks   -> addSingleCellSection(it.type.value, cellEarningStocks)
                HomeWidgetType.HomeStocks      -> addSingleCellSection(it.type.value, cellHomeStocks)
                else -> {}
            }
        }

        // The shared FavoriteAction.instanceAll list is handed to the table as is, so moves and
        // deletes made by the table change that list directly, and rowMoved and rowDeleted only
        // need to save it and rebuild.
        addListSection(SectionType.FavoriteActionList.value, FavoriteAction.instanceAll as MutableList<Any>)
    }

    //MARK: - Create Cells
    var cellIndexFuture = CellIndexFuture()
    var cellPortfolios = CellPortfolioGain(-1)//Favorite portfolios
    var cellPortfolio0 = CellPortfolioGain(0)
    var cellPortfolio1 = CellPortfolioGain(1)
    var cellPortfolio2 = CellPortfolioGain(2)
    var cellWatchlistStockList = CellWatchlistStockList()

    var cellTrendingStocks = CellTrendingStockList()
    var cellEarningStocks = CellEarningStockList()
    var cellSectorSummary = CellSectorSummary()
    var cellSectorMap = CellSectorMap()
    var cellHeadlineNews = CellHeadlineNews()

    var cellCryptoCap = CellCryptoCap()
    var cellMajorCrypto = CellMajorCrypto()

    var cellHomeStocks = CellHeatmapListView()

    /**
     * Only cells for enabled widgets get their click blocks, so a widget enabled later has a cell
     * with no blocks until this runs again, through reloadData or languageChanged.
     */
    fun createSingletonCells() {
        homeWidgetList.forEach {
            when(it.type) {
                HomeWidgetType.IndexFuture     -> createCellIndexFuture()
                HomeWidgetType.Portfolios -> createCellPortfolios()
                HomeWidgetType.Portfolio       -> createCellPortfolio0()
                HomeWidgetType.Portfolio1      -> createCellPortfolio1()
                HomeWidgetType.Portfolio2      -> createCellPortfolio2()
                HomeWidgetType.CryptoCap       -> createCellCryptoCap()
                HomeWidgetType.MajorCryptos    -> createCellMajorCrypto()
                HomeWidgetType.Watchlist       -> createCellWatchlistCarousel()
                HomeWidgetType.NewsHeadline    -> createCellHeadlineNews()
                HomeWidgetType.SectorOverview  -> createCellSectorSummary()
                HomeWidgetType.SectorMap       -> createCellSectorMap()
                HomeWidgetType.TrendingStocks  -> createCellTrendingStocks()
                HomeWidgetType.EarningStocks   -> createCellEarningStocks()
                HomeWidgetType.HomeStocks      -> createCellHomeStocks()
                else -> {}
            }
        }
    }

    fun createCellIndexFuture() {
        cellIndexFuture.indexFutureView.stockQuoteSelectedBlock = { stockQuote -> showStockQuoteDetailViewController(stockQuote) }
        cellIndexFuture.indexFutureView.stockFutureSelectedBlock = { showFutureListViewController() }
    }

    fun createCellPortfolios() {
        cellPortfolios.portfolioGainView.showPortfolioBlock = { showPortfolioListViewController() }
    }

    fun createCellPortfolio0() {
        cellPortfolio0.portfolioGainView.showPortfolioBlock = { showPortfolioViewController(0) }
    }

    fun createCellPortfolio1() {
        cellPortfolio1.portfolioGainView.showPortfolioBlock = { showPortfolioViewController(1) }
    }

    fun createCellPortfolio2() {
        cellPortfolio2.portfolioGainView.showPortfolioBlock = { showPortfolioViewController(2) }
    }

    fun createCellCryptoCap() {
        cellCryptoCap.cellClickedBlock = { showCryptoStatsCapViewController() }
    }

    fun createCellMajorCrypto() {
        cellMajorCrypto.majorCryptoView.stockQuoteSelectedBlock = { stockQuote -> showStockQuoteDetailViewController(stockQuote) }
    }

    fun createCellHeadlineNews() {
        cellHeadlineNews.newsArticleView.newsArticleSelectedBlock = { newsArticle -> showNewsArticleViewController(newsArticle) }
        cellHeadlineNews.moreButtonClickedBlock = { showNewsArticleListViewController() }
    }

    /**
     * This uses pushReplaceViewController like showStockQuoteDetailViewController, not a plain
     * push.
     */
    fun createCellWatchlistCarousel() {
        cellWatchlistStockList.stockQuoteSelectedBlock = { selectedStockQuote ->
            val controller = StockQuoteDetailViewController()
            controller.stockQuote = selectedStockQuote
            pushReplaceViewController(controller)
        }
        cellWatchlistStockList.viewMoreClickedBlock = { showStockWatchlistStockListViewController() }
    }

    fun createCellTrendingStocks() {
        val stockTrending = Language.stockTrending

        cellTrendingStocks.labelTitle.text = stockTrending
        cellTrendingStocks.stockQuoteSelectedBlock = { stockQuote -> showStockQuoteDetailViewController(stockQuote) }
        cellTrendingStocks.viewMoreClickedBlock = { showTrendingStockListViewController() }
    }

    fun createCellEarningStocks() {
        val stockFinancialEarnings = Language.stockFinancialEarnings

        cellEarningStocks.labelTitle.text = stockFinancialEarnings
        cellEarningStocks.stockQuoteSelectedBlock = { stockQuote -> showStockQuoteDetailViewController(stockQuote) }
        // symbolList is read when the button is clicked, not when the block is set, so the list
        // shown is the one loaded at that time.
        cellEarningStocks.viewMoreClickedBlock = { showStockGroupListViewController(cellEarningStocks.symbolList, stockFinancialEarnings) }
    }

    /**
     * The symbol list is loaded from HomeStockUtil each time this runs, so it picks up changes
     * saved since the cell was built.
     */
    fun createCellHomeStocks() {
        cellHomeStocks.labelTitle.text = Language.stockHomeCryptos
        cellHomeStocks.symbolList = HomeStockUtil.loadList()
        cellHomeStocks.stockQuoteSelectedBlock = { stockQuote -> showStockQuoteDetailViewController(stockQuote) }
        cellHomeStocks.viewMoreClickedBlock = { showHomeStockListViewController() }
    }

    //MARK: - Stacks
    fun showHomeStockListViewController() {
        val controller = HomeStockListViewController()
        // The home stocks cell is reloaded after the list screen changes the stored list, so it
        // does not show a stale list.
        controller.stockQuoteListUpdatedBlock = {
            cellHomeStocks.symbolList = HomeStockUtil.loadList()
            cellHomeStocks.reloadData()
        }
        pushViewController(controller)
    }

    fun showTrendingStockListViewController() {
        pushViewController(TrendingStockListViewController())
    }

    fun showStockGroupListViewController(symbolList: List<String>, title: String) {
        val list = StockQuoteGroup.buildSingleStockQuoteGroupList(StockUtil.symbolListToStockQuoteList(symbolList))
        val controller = StockGroupListViewController()
        controller.stockQuoteGroupList = list
        controller.title = title
        controller.subtitle = Language.stockMarket
        pushViewController(controller)
    }

    fun showStockQuoteGroupListMapViewController() { pushViewController(StockQuoteGroupMapViewController()) }

    fun createCellSectorSummary() {
        cellSectorSummary.cellSelectedBlock = {
            val controller = StockSectorListViewController()
            pushViewController(controller)
        }
    }

    fun createCellSectorMap() {
        cellSectorMap.visualItemSelectedBlock = { showStockQuoteGroupListMapViewController() }
        cellSectorMap.cellSelectedBlock = { showStockQuoteGroupListMapViewController() }
    }

    fun showStockQuoteDetailViewController(stockQuote: StockQuote) {
        val controller = StockQuoteDetailViewController()
        controller.stockQuote = stockQuote
        pushReplaceViewController(controller)
    }

    fun showPortfolioListViewController() { pushViewController(PortfolioListViewController()) }

    /**
     * index is 0, 1 or 2, matching the cellPortfolio0 to cellPortfolio2 cells. The list screen is
     * told to open that portfolio directly.
     */
    fun showPortfolioViewController(index: Int) {
        val controller = PortfolioListViewController()
        controller.autoPortfolio = true
        controller.autoPortfolioIndex = index
        pushViewController(controller)
    }

    fun showFutureListViewController() {
        pushViewController(FutureListViewController())
    }

    fun showStockWatchlistStockListViewController() {
        val controller = StockWatchlistStockListViewController()
        controller.stockWatchlist = StockWatchlist.mainStockWatchlist
        pushViewController(controller)
    }

    fun showCryptoStatsCapViewController() { pushViewController(CryptoStatsCapViewController()) }

    fun showNewsArticleViewController(newsArticle: NewsArticle) {
        showWebViewController(newsArticle.url, newsArticle.title, newsArticle.source)
    }

    fun showNewsArticleListViewController() {
        pushViewController(NewsArticleListViewController())
    }

    //MARK: - Action
    fun resetToDefaultAlert() {
        showConfirmAlertMessage(Language.confirmResetToDefault) { resetToDefault() }
    }

    /**
     * Both stored lists are reset and the widget list re-read before reloadData, so the table is
     * rebuilt with the default widgets.
     */
    fun resetToDefault() {
        FavoriteAction.resetToDefault()
        HomeWidget.resetToDefault()
        homeWidgetList = HomeWidget.sharedEnabledHomeWidgetList
        reloadData()
    }

    //MARK: Delegate Cell
    override fun viewForItemInSection(section: TableSection): View? {
        return when(section.typeId) {
            SectionType.FavoriteActionList.value -> CellIconLabel()
            else -> super.viewForItemInSection(section)
        }
    }

    /**
     * Items that are not FavoriteAction are skipped without binding. cellSelectedBlock is set
     * again on every bind, so a reused view always acts on its current item.
     */
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int)  {
        when(section.typeId) {
            SectionType.FavoriteActionList.value -> {
                val favoriteAction = item as? FavoriteAction ?: return
                val view = viewHolder.view as CellIconLabel
                view.accessoryViewType = AccessoryViewType.Disclosure
                view.updateView(favoriteAction.name, favoriteAction.icon)
                view.cellSelectedBlock = { performAction(favoriteAction) }
                setupCellEdit(view, viewHolder, section, row)
            }
        }
    }
    //MARK: - Edit
    override fun canEditRow(section: TableSection, row: Int): Boolean { return section.typeId == SectionType.FavoriteActionList.value }
    override fun canMoveRow(section: TableSection, row: Int): Boolean { return section.typeId == SectionType.FavoriteActionList.value }

    /**
     * Rows can only be moved inside the favorite action list, never into or out of a widget
     * section.
     */
    override fun canMoveRowTo(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) : Boolean {
        return sectionFrom.typeId == SectionType.FavoriteActionList.value && sectionTo.typeId == SectionType.FavoriteActionList.value
    }

    override fun rowMoved(sectionFrom: TableSection, rowFrom: Int, sectionTo: TableSection, rowTo: Int) {
        FavoriteAction.saveInstanceAll()
        // saving reloads FavoriteAction.instanceAll, so the table takes the new list
        buildReloadTable()
    }

    override fun rowDeleted(section: TableSection, row: Int, item: Any) {
        FavoriteAction.saveInstanceAll()
        // saving reloads FavoriteAction.instanceAll, so the table takes the new list
        buildReloadTable()
    }

    override fun internalClicked() {}

    //MARK: - Navigation
    companion object {

        /**
         * Unknown identifiers fall back to the news stream screen, so an action never ends up with
         * no screen. "profile" opens sign in when no user is logged in. A new controller is
         * created on each call.
         */
        fun viewControllerById(identifier: String): BaseViewController = when (identifier) {
            "home", "favoriteActions" -> HomeViewController()
            "signin" -> UserSigninViewController()
            "profile" -> if (User.isLogedIn()) UserProfileViewController() else UserSigninViewController()
            "datasync" -> UserDataSyncViewController()
            "stockWatchlist" -> StockWatchlistStockListViewController()
            "stockWatchlistList" -> StockWatchlistListViewController()
            "stockWatchlistScan" -> StockScanUserViewController()
            "stockTags" -> TagGroupStockListViewController()
            "symbolHistory" -> SymbolHistoryStockListViewController()
            "stockAlerts" -> AlertListViewController()
            "symbolCategory" -> SymbolCategoryListViewController()
            "stockNotes" -> StockNoteListViewController()
            "custom" -> PopupListViewController()

            "marketOverview" -> MarketOverviewViewController()
            "marketMovers" -> MarketMoverViewController()
            "trendingStocks" -> TrendingStockListViewController()
            "trendingSentimentStocks" -> SentimentTrendingStockQuoteGroupListViewController()
            "cryptoStatsCap" -> CryptoStatsCapViewController()
            "quickSearch" -> SymbolLookupViewController().apply {
                restrainPopViewController = true
                stockQuoteSelected = { pushViewController(StockQuoteDetailViewController().apply { stockQuote = it }) }
            }
            "stockPortfolio" -> PortfolioListViewController()
            "tradingHoursHolidays" -> TradingHourViewController()
            "stockMaps" -> StockQuoteGroupMapViewController()
            "sectors" -> StockSectorListViewController()
            "stockOptions" -> StockOptionWatchedListViewController()
            "bitcoin" -> CryptoListViewController()
            "commodityFuture" -> CommodityFutureListViewController()
            "stockCurrency" -> ForexListViewController()
            "stockFuture" -> FutureListViewController()
            "virtualTrading" -> VirtualTradingViewController()
            "stockEarningsCalendarMarket" -> EarningCalendarViewController()
            "noteworthyStocks" -> NoteworthyStockListViewController()
            "stockMarketStockScan" -> StockScanMarketViewController()
            "stockScreener" -> StockScreenListViewController()
            "backtestingList" -> BacktestingListViewController()
            "backtestingStrategies" -> BacktestingStrategyListViewController()
            "backtestingStocks" -> BacktestingStockListViewController()

            "strategies" -> TradingStrategyListViewController()

            "articleHistory" -> ArticleHistoryListViewController()
            "newsStream" -> ArticleGroupListViewController()
            "discussion" -> StockTwitListViewController()
            "website" -> SiteViewController()

            "globalMarket" -> WorldMarketListViewController()
            "sp500Components" -> Sp500StockListViewController()
            "indexGroup" -> IndexGroupStockQuoteListViewController()

            "aiChat" -> AiChatSiteViewController()

            "inapp" -> InAppPurchaseViewController()

            "notifications" -> NotificationListViewController()
            "faq" -> faqViewController()
            "settings" -> SettingViewController()

            "symbolMapping" -> SymbolMappingListViewController()

            "calculator" -> SimpleCalculatorViewController()
            "currencyConversion", "cryptoConversion" -> CurrencyConversionListViewController()
            "virtualTradingLeaderboard" -> LeaderboardViewController()
            "mainNote" -> NoteViewController()
            "note" -> NoteListViewController()
            "knowledgeBase" -> KnowledgeListViewController()

            "consumerPriceIndex" -> CpiViewController()
            "usTreasury" -> UsTreasuryListViewController()
            "mortgageRates" -> MortgageRateViewController()
            "unlistedSymbols" -> UnlistedSymbolListViewController()

            "stockChartConfig" -> ChartConfigListViewController()
            "stockIpos" -> IpoUpcomingListViewController()
            "stockComparison" -> StockComparisonListViewController()

            "featureRequest" -> FeatureRequestViewController()

            else -> ArticleGroupListViewController()
        }

        fun faqViewController(): BaseViewController {
            val controller = WebViewController()
            controller.url = "https://app-docs.example/faq/index.html"
            controller.title = Language.settingFAQsDisclaimer
            return controller
        }
    }

    /**
     * The controller is created before the tablet check, so it is built even when it is then put
     * into the detail pane.
     */
    fun performAction(favoriteAction: FavoriteAction) {
        val controller = viewControllerById(favoriteAction.identifier)

        //when it's in tablet mode
        if (UiUtil.isTablet() && !isInDetailViewController() && DetailViewController.fragmentManager != null) {
            val showInDetailControllerList = arrayListOf(
                "marketOverview",
                "sectors",
                "stockMaps",
                "discussion",
                "virtualTrading",
                "stockComparison",
                "stockEarningsCalendarMarket",
                "stockEarningsCalendarUser",
                "discussion",
                "website",
                "settings")

            if (showInDetailControllerList.contains(favoriteAction.identifier)) {
                replaceDetailViewController(controller)
                return
            }
        }
        showViewController(controller)
    }
}
