package com.alvelia.crypto

import android.view.View

class StockQuoteDetailViewController : TableViewController() {
    var stockQuote = StockQuote()

    private var sectionChartEvent: TableSection? = null
    private var sectionStockTwit: TableSection? = null

    var relatedStockQuoteList: List<StockQuote> = mutableListOf()
    var relatedStockAlertList: List<StockAlert> = mutableListOf()
    var relatedStockOptionList: MutableList<StockOption> = mutableListOf()

    val stockDetailSectionTabViewCell = SectionTabView()

    private val cellStockSummary = CellStockSummary()
    private val cellStockStatistics = CellStockStatistics()
    private val cellCryptoStatistics = CellCryptoStatistics()
    private val cellStockPerformance = CellStockPerformance(StockPerformanceType.Simple)
    private val cellPortfolioStockPosition = CellPortfolioStockPosition()
    private val cellPortfolioVirtualPosition = CellPortfolioStockPosition()
    private val cellLeftRightStockVirtual = CellLeftRightAction()

    private val cellTechnicalAnalysis = CellTechnicalAnalysis()
    private val cellStockCategory = CellStockCategory()
    private val cellStockSentiment = CellStockSentiment()
    private val cellSymbolLinks = CellImageLabel()
    private val cellBusinessSummary = CellLabel()
    private val cellStockNote = CellTitleTextAdaptiveView()
    private val cellStockTabChart = initCellStockTabChart()

    private val cellStockAnalystOpinion = CellStockAnalystOpinion()
    private val cellStockEarningChart = CellStockEarningChart()
    private val cellStockFinancial = CellStockFinancial()
    private val cellSectionComparison = CellSectionComparison()
    private val cellStockComparison = CellStockComparison(chartRange)
    private val cellStockSingleQuickView = CellStockSingleQuickView()

    private var stockDetailSectionList: List<StockDetailSection> = mutableListOf()
    private var stockDetailSectionCategoryList: List<StockDetailSectionCategory> = mutableListOf()

    var stockTwitListing = StockTwitListing()

    private val stockQuoteNewsList: MutableList<StockQuoteNews> = mutableListOf()

    fun reloadData(fullLoad: Boolean) {

        // With an empty symbol, the last viewed symbol from Setting is used, so reopening the
        // screen without a quote shows that symbol instead of nothing.
        if (stockQuote.symbol.isEmpty()) {
            stockQuote.symbol = Setting.instance.lastViewedSymbol
        }

        // The note loads first, on both full and partial reloads, so the note cell is filled
        // before the table is rebuilt below.
        loadStockNote()

        // Only a full load records history and fetches the full quote and discussion. A partial
        // load fetches a smaller quote and keeps the current discussion list.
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

        // The chart-based calculation is started after all loaders are queued and before the
        // summary cells are drawn.
        startDelayCalculateByStockChartData()

        updateStockQuoteSummary()
        // The table is rebuilt after the summary cells are updated, so the new sections show
        // current values.
        reloadTable()

        // The comparison is expanded again on each reload while the saved setting is on. This
        // keeps the panel open across symbol changes.
        if (Setting.instance.stockQuoteComparisonExpanded) {
            toggleExpandComparison()
        }
    }

    /**
     * The saved detail range is used only when persistence is on and the stored id is above zero.
     * Zero means no range was saved, so the default is one day.
     */
    fun loadChartRange(): StockChartRangeType {
        if (Setting.instance.watchlistChartRangePersistent && Setting.instance.watchlistDetailChartRangeId > 0) {
            return StockChartRangeType.fromInt(Setting.instance.watchlistDetailChartRangeId)
        }

        return StockChartRangeType.OneDay
    }

    fun updateStockQuoteSummary() {
        updateNavigationTitle()
        updateCellStockSummary()
        updateCellStatistics()
        updateCellStockPerformance()
        updateCellStockCategory()
        // Sentiment, category and both position cells refresh on every call, so a partial reload
        // keeps them current as well.
        updateCellStockSentiment()
        updateCellPortfolioStockPosition()
        updateCellPortfolioVirtualPosition()

        // The nav label is skipped until a trade price above zero exists, so a quote that hasn't
        // loaded shows no zero price.
        if (stockQuote.lastTrade > 0) {
            updateStockQuoteNavLabel()
        }
    }

    /**
     * The tab cell's selectedIndex picks the category, so it has to be within the chosen category
     * list. Futures use their own list, so the same index can pick a different category for
     * futures than for other quotes.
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
     * Sections are added in the order of stockDetailSectionList, so changing that list changes the
     * screen order. Hidden sections and types without a case add nothing.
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
                    // One section type, two cells: crypto quotes show crypto statistics,
                    // everything else shows stock statistics.
                    addSingletonCell(section, if (stockQuote.isCrypto) cellCryptoStatistics else cellStockStatistics)
                }

                StockDetailSectionType.Performance -> {
                    addSingletonCell(section, cellStockPerformance)
                }

                StockDetailSectionType.PortfolioPosition -> {
                    addSingletonCell(section, cellPortfolioStockPosition)
                }

                StockDetailSectionType.VirtualTradingPosition -> {
                    // The section is added when a virtual position is open, or when a real
                    // position is open with no virtual one. With neither, no section is added
                    // here, even though viewForItemInSection has a fallback cell for this case.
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
                    addSingletonHeadCell(section, cellSymbolLinks)
                }

                StockDetailSectionType.BusinessSummary -> {
                    addSingletonHeadCell(section, cellBusinessSummary)
                }

                StockDetailSectionType.Notes -> addSingletonCell(section, cellStockNote)

                StockDetailSectionType.Charts -> addSingletonCell(section, cellStockTabChart)

                StockDetailSectionType.EarningEvents -> {

                    addSingleCellSection(StockDetailSectionType.EarningChart.value, cellStockEarningChart)

                    // The earning chart gets its own section typed EarningChart, placed just above
                    // the event list, so its header is the one in viewForHeaderInSection.
                    var list = stockQuote.stockEarningEventList

                    // Only the first five events are shown, e.g. 12 events become 5. Lists of five
                    // or fewer keep the same object.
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

                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

                    addListSection(
                        section.sectionType.value,
                        list as MutableList<Any>
                    )
                }

                // The news list is not capped at five, unlike the other lists here. The same list
                // object is passed, so loaded items show up without rebuilding the section.
                StockDetailSectionType.News -> {
                    addListSection(
                        section.sectionType.value,
                        stockQuoteNewsList as MutableList<Any>
                    )
                }

                StockDetailSectionType.StockOptions -> {
                    // relatedStockOptionList is declared as MutableList, so the cast below holds
                    // whether or not it is trimmed.
                    var list = relatedStockOptionList

                    if (list.size > 5) {
                        list = list.take(5).toMutableList()
                    }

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
                    // The event section starts empty. Keeping a reference lets later chart results
                    // fill it without rebuilding the whole list.
                    sectionChartEvent = createListSection(
                        section.sectionType.value, section.name, mutableListOf()
                    )

                    sectionChartEvent?.let { sectionList.add(it) }
                }

                StockDetailSectionType.Discussion -> {
                    // The section is kept in sectionStockTwit, so loaded discussion posts can
                    // update it later. Only a full reload fetches new posts.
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
     * Adds a section with no title that holds the given view as its only item.
     */
    fun addSingletonCell(stockDetailSection: StockDetailSection, cell: View) {
        addSingleCellSection(
            stockDetailSection.sectionType.value, cell
        )
    }

    /**
     * Like addSingletonCell, but the section name is used as the header title.
     */
    fun addSingletonHeadCell(stockDetailSection: StockDetailSection, cell: View) {
        addSingleCellSection(
            stockDetailSection.sectionType.value, stockDetailSection.name, cell
        )
    }

    /**
     * List sections capped at five get a "more" header. StockComparison uses one shared header
     * view, so its state is kept between rebuilds.
     */
    override fun viewForHeaderInSection(section: TableSection): View {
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
     * The row view depends on section type. List sections get a new cell per call, and singleton
     * sections return the view stored in the section.
     */
    override fun viewForItemInSection(section: TableSection): View {
        val stockDetailSectionType = StockDetailSectionType.fromInt(section.typeId)

        return when (stockDetailSectionType) {

            StockDetailSectionType.ChartEvents -> {
                CellChartPattern()
            }

            StockDetailSectionType.VirtualTradingPosition -> {
                // With no open position of either kind, a left-right action cell is shown instead
                // of position details.
                if (!PortfolioUtil.hasStockQuoteOpenPosition(stockQuote) && !PortfolioUtil.hasStockQuoteOpenVirtualPosition(
                        stockQuote
                    )
                ) {
                    cellLeftRightStockVirtual
                } else {
                    // This branch assumes the section list holds exactly the View added by
                    // addSingletonCell; first() throws on an empty list.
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
                // Peer rows use the watchlist list range, not this screen's chart range, so peers
                // look the same as watchlist rows.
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
                // Every singleton section stores its View as the only list item, so the cell is
                // returned directly rather than built. An empty list throws here.
                section.list.first() as View
            }
        }
    }

}
