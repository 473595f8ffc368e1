package com.alvelia.crypto

/**
 * Detail screen for one stock quote. Most actions push a child screen seeded with the current
 * stockQuote.
 */
class StockQuoteDetailViewController : TableViewController() {
    private var stockNote : StockNote? = null
    private var stockQuote = StockQuote()
    /**
     * Passed on to chart screens so the user can switch among these quotes from there.
     */
    var stockQuoteSwitchList: List<StockQuote> = mutableListOf<StockQuote>()
    private var relatedStockQuoteList: List<StockQuote> = mutableListOf<StockQuote>()
    /**
     * The initial range comes from loadChartRange and is later handed to the comparison screen.
     */
    var chartRange = loadChartRange()
    //---------------------------------------------------
    //MARK:- action
    fun shareStockQuote() {
    }

    fun showOptionWatchViewController() {
        val controller: StockOptionWatchedListViewController = StockOptionWatchedListViewController()
        // The option list is keyed by symbol only, not by the whole quote.
        controller.stockSymbol = stockQuote.symbol
        pushViewController(controller)
    }

    fun showWatchlistViewController() {
        val controller: StockWatchlistListViewController = StockWatchlistListViewController()
        // When a watchlist is picked, the current quote is added to it.
        controller.watchlistSelectedBlock = fun (selectedStockWatchlist: StockWatchlist) { watchlistSelected(selectedStockWatchlist) }
        pushViewController(controller)
    }

    fun watchlistSelected(stockWatchlist: StockWatchlist) {
        // Edits a working copy of the watchlist, writes it back, then persists every watchlist.
        // Saving before fromStockQuoteList would store the old contents.
        val watchlist: MutableList<StockQuote> = stockWatchlist.toStockQuoteList()
        // The current quote is added through smartAddStockQuote rather than a plain add, so the
        // copy is not changed directly here.
        StockWatchlist.smartAddStockQuote(stockQuote, watchlist)
        stockWatchlist.fromStockQuoteList(watchlist)
        StockWatchlist.saveInstanceAll()
        // The message is filled with the added symbol and the watchlist name, in that order.
        showAnimatedMessage("${Language.stockMessageWatchlistAdd.format(stockQuote.symbol, stockWatchlist.name)}")
    }

    fun showNewsController() {
    }

    fun showStockNoteViewController() {
        val controller: StockNoteViewController = StockNoteViewController()
        // With no saved note, the child gets only the quote. Otherwise the existing note is handed
        // over so edits apply to it.
        if (stockNote == null) {
            controller.stockQuote = stockQuote
        } else {
            controller.stockNote = stockNote!!
        }
        controller.stockQuote = stockQuote
        // When the note changes in the child screen, this screen reloads its own note, so the next
        // open passes the updated one.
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
        // Reloads the alerts whenever the alert list screen reports a change.
        controller.stockAlertListUpdatedBlock = fun () { startLoadStockAlerts() }
        pushViewController(controller)
    }

    fun showVirtualTradingViewController() {
        // The trading screen opens only when ensuredUserLoggedin returns true.
        if (ensuredUserLoggedin()) {
            val controller: VirtualTradingViewController = VirtualTradingViewController()
            controller.tradingStockQuote = stockQuote
            pushViewController(controller)
        }
    }

    fun showRangeChartViewController(selectedChartRange: StockChartRangeType) {
        // The large chart opens only when this setting is on. With it off, selecting a range does
        // nothing.
        if (Setting.instance.clickToShowLargeChart) {
            val vc: StockChartViewController = StockChartViewController()
            vc.stockQuote = stockQuote
            vc.chartRange = selectedChartRange
            vc.stockQuoteSwitchList = stockQuoteSwitchList
            // Event overlays are attached only when the auto-show setting is on. Otherwise the
            // chart opens without them.
            if (Setting.instance.autoShowChartEvents) {
                vc.extraOverlayChartItemListList = getExtraOverlayChartItemListList()
            }
            // On a phone with portrait charts enabled, the chart is pushed onto the stack in
            // portrait. Anywhere else it is presented modally.
            if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
                vc.orientationPortrait = true
                pushViewController(vc)
            } else {
                presentViewController(vc)
            }
        }
    }

    fun showStockComparisonDetailViewController() {
        // The viewed quote goes first and its related quotes follow, so the comparison screen gets
        // the subject at index 0.
        val stockQuoteList: MutableList<StockQuote> = mutableListOf<StockQuote>()
        stockQuoteList.add(stockQuote)
        stockQuoteList.addAll(relatedStockQuoteList)
        val controller: StockComparisonDetailViewController = StockComparisonDetailViewController()
        controller.stockQuoteList = stockQuoteList
        // The comparison opens on the same range this screen is using.
        controller.chartRange = chartRange
        pushViewController(controller)
    }
    //---------------------------------------------------
    //MARK:- chart event
    fun showUpgradeDowngradeEventInChart(upgradeDowngrade: UpgradeDowngrade) {
        val vc: StockChartViewController = StockChartViewController()
        vc.stockQuote = stockQuote
        // The range is chosen from the event date so that date falls inside the visible chart.
        // interactiveViewDate then targets that date.
        vc.chartRange = StockUtil.bestFitStockChartRangeOf(upgradeDowngrade.date)
        vc.interactiveViewDate = upgradeDowngrade.date
        // Only this event type is overlaid here. The range chart instead gathers every non-empty
        // event list.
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
        // Same pattern as the upgrade/downgrade event, keyed on the dividend date.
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
        // Same pattern, keyed on the split date.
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
        val vc: StockChartViewController = StockChartViewController()
        vc.stockQuote = stockQuote
        // Same pattern, keyed on the earning date.
        vc.chartRange = StockUtil.bestFitStockChartRangeOf(stockEarning.date)
        vc.interactiveViewDate = stockEarning.date
        vc.extraOverlayChartItemListList = arrayListOf<List<ChartItem>>(getStockEarningEventChartItemList())
        vc.stockQuoteSwitchList = stockQuoteSwitchList
        // This event chart is always presented modally, whatever the phone or portrait setting.
        presentViewController(vc)
    }
    //---------------------------------------------------
    //MARK:- other
    fun addStockQuoteToHistory() {
        // Records the quote in history and remembers its symbol as the last one viewed.
        StockQuoteHistory.addStockQuoteToHistory(stockQuote)
        Setting.instance.lastViewedSymbol = stockQuote.symbol
    }

    // Collects only the non-empty event lists to overlay on the chart
    fun getExtraOverlayChartItemListList(): List<List<ChartItem>> {
        // The overlay order is earnings, upgrades/downgrades, dividends, then splits. Empty lists
        // are left out, so the result can be empty or shorter than four.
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
