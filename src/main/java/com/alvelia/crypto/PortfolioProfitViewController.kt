/*
 * Shows a portfolio's profit over a chosen date range as a table with four sections: a date-range
 * cell, a summary cell, a performance chart cell, and per-symbol rows ranked by the selected
 * field. On load it clones originalPortfolio, wires the date-range and chart callbacks, and calls
 * reloadData, which hands reloadView to PortfolioUtil as the callback for the loaded chart quote
 * lists. reloadView recalculates portfolio, rebuilds the sorted symbol list and its max and min,
 * rebuilds the table and refreshes the cells. Changing the date range or the chart field repeats
 * that path, and a cloud change with the item "portfolioList" pops the screen.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.height

class PortfolioProfitViewController: TableViewController() {

    /**
     * Set by showStockTransactionListViewController to forward to the pushed transaction screen,
     * and invoked by both portfolioListCalculated and realtimeDataUpdated.
     */
    var portfolioListCalculatedBlock: (() -> Unit)?  = null
    /**
     * Largest and smallest values in portfolioStockSymbolValueSortedList, passed to every list
     * cell's updateView so all rows are drawn against the same range.
     */
    var valueMax  = 0.0
    var valueMin  = 0.0
    /**
     * Must be set before viewDidLoad, because every recalculation starts from it; portfolio holds
     * the latest calculated copy.
     */
    var originalPortfolio: Portfolio  = Portfolio()
    var portfolio: Portfolio  = Portfolio()
    /**
     * Both start as dateEmpty and are filled in createCellDateRange; each time dateEnd is set, it
     * goes through Util.dateDayLastMinute.
     */
    var dateStart  = dateEmpty
    var dateEnd  = dateEmpty
    var fieldType:  PortfolioRangeChartViewFieldType = PortfolioRangeChartViewFieldType.Profit

    /**
     * Rows of the list section; buildSectionList casts this same reference to MutableList<Any>.
     */
    var portfolioStockSymbolValueSortedList: List<KeyDoubleTypeItem> = mutableListOf()
    
    val cellDateRange  = CellDateRange()
    val cellPortfolioProfitDetail = CellPortfolioProfitDetail()
    val cellPortfolioProfitChart = CellPortfolioProfitChart()
    
    val dateRangeView  = cellDateRange.dateRangeView
    
    /**
     * Maps "cell-<symbol key>" to the list cell currently bound to that symbol; cleared on every
     * reloadData.
     */
    val cellDictionary:  MutableMap<String, CellPortfolioAnalysis> = mutableMapOf()
    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(originalPortfolio.name, Language.stockPortfolioProfit)
    }
    
    /**
     * Kept in a field so viewDidUnload removes the same instance that viewDidLoad registered.
     */
    var notificationObserver: NotificationObserver? = NotificationObserver(this::listSettingChangedInCloud)
    
    override fun viewDidLoad() {
        super.viewDidLoad()
        NotificationCenter.addObserver("listSettingCloudChanged", notificationObserver)
        portfolio = originalPortfolio.clone()
        // Must run before reloadData: createCellDateRange sets dateStart and dateEnd, which the
        // reload reads.
        createSingletonCells()
        reloadData()
    }
    
    override fun viewDidUnload() {
        super.viewDidUnload()
        NotificationCenter.removeObserver("listSettingCloudChanged", notificationObserver)
        notificationObserver = null
    }
    
    fun listSettingChangedInCloud(notification: Notification) {
        val item = notification.item
        // Safe cast, so an item that is not a String compares as null and is ignored.
        if (item as? String == "portfolioList") {
            popViewController()
        }
    }
    
    fun reloadData() {
        cellDictionary.clear()
        // Year and Quarter granularities request the Max chart range, and every other date type
        // requests TwoYear.
        val dateType = cellPortfolioProfitChart.portfolioProfitPerformanceChartView.dateType
        val type = when (dateType) {
            DateType.Year, DateType.Quarter -> StockChartRangeType.Max
            else -> StockChartRangeType.TwoYear
        }
        PortfolioUtil.loadPortfolioStockQuoteAndChartStockQuote(portfolio, type, ::reloadView)
    }
    
    fun reloadView(chartStockQuoteListList: List<List<StockQuote>>) {
        // Every following step reads the recalculated portfolio, so this assignment must come
        // first. Each range is computed from originalPortfolio, in its currency.
        portfolio = PortfolioUtil.calculatePortfolioProfit(originalPortfolio, chartStockQuoteListList, dateStart, dateEnd)
        calculateMaxFieldList()
        updateSummaryData()
        buildReloadTable()
        updateCellPortfolioProfitDetail()
        updateCellPortfolioProfitChart()
    }
    
    fun calculateMaxFieldList() {
        // Each field type maps to a property path string that PortfolioUtil reads from each stock
        // to build the ranked list, so adding a field type needs a new branch here.
        portfolioStockSymbolValueSortedList = when (fieldType) {
            PortfolioRangeChartViewFieldType.Profit -> PortfolioUtil.portfolioStockSymbolValueSortedList(portfolio, "statAllTime.profit")
            PortfolioRangeChartViewFieldType.ProfitCost -> PortfolioUtil.portfolioStockSymbolValueSortedList(portfolio, "statAllTime.profitCost")
            PortfolioRangeChartViewFieldType.ProfitReturnRate -> PortfolioUtil.portfolioStockSymbolValueSortedList(portfolio, "statAllTime.profitPercent")
            
            PortfolioRangeChartViewFieldType.Gain -> PortfolioUtil.portfolioStockSymbolValueSortedList(portfolio, "gain")
            PortfolioRangeChartViewFieldType.GainCost -> PortfolioUtil.portfolioStockSymbolValueSortedList(portfolio, "cost")
            PortfolioRangeChartViewFieldType.GainReturnRate -> PortfolioUtil.portfolioStockSymbolValueSortedList(portfolio, "gainPercent")
            
            PortfolioRangeChartViewFieldType.RealizedGain -> PortfolioUtil.portfolioStockSymbolValueSortedList(portfolio, "realizedGain")
            PortfolioRangeChartViewFieldType.RealizedGainCost -> PortfolioUtil.portfolioStockSymbolValueSortedList(portfolio, "realizedCost")
            PortfolioRangeChartViewFieldType.RealizedGainReturnRate -> PortfolioUtil.portfolioStockSymbolValueSortedList(portfolio, "realizedReturnRate")
        }
        // Max and min are recomputed from the new list, so they always match the field just
        // chosen.
        calculateMaxMinValue()
    }
    
    fun updateCellPortfolioProfitDetail() {
        cellPortfolioProfitDetail.updateView(portfolio)
    }
    
    fun createCellPortfolioProfitChart() {
        cellPortfolioProfitChart.portfolioProfitPerformanceChartView.chartClickedBlock = { chartView ->
            showDataChartViewController(chartView)
        }
        // A field change reloads everything, not just the list, because the ranking and the
        // max/min range depend on fieldType.
        cellPortfolioProfitChart.portfolioProfitPerformanceChartView.fieldChangedBlock = { fieldTypeChanged ->
            fieldType = fieldTypeChanged
            reloadData()
        }
    }
    
    fun updateCellPortfolioProfitChart() {
        cellPortfolioProfitChart.updateView(portfolio, dateStart, dateEnd)
    }
    
    fun createSingletonCells() {
        createCellDateRange()
        createCellPortfolioProfitChart()
    }
    
    fun createCellDateRange() {
        cellDateRange.height(38)

        dateRangeView.dateRangeSelectedBlock = { dateStartSelected, dateEndSelected, dateRangeTypeSelected ->
            dateStart = dateStartSelected
            dateEnd = Util.dateDayLastMinute(dateEndSelected)
            reloadData()
        }
        // ThisYear is the default range; updateView sets the view's dates, which are copied below
        // so the first reloadData uses them.
        dateRangeView.dateRangeType = DateRangeType.ThisYear
        dateRangeView.updateView()
        
        dateStart = dateRangeView.dateStart
        dateEnd =  Util.dateDayLastMinute(dateRangeView.dateEnd)

    }

    /**
     * Does the same as realtimeDataUpdated: refreshes max/min and the summary, calls the empty
     * hook, then forwards to the block.
     */
    fun portfolioListCalculated() {
        updateSummaryData()
        inCellUpdateCellPortfolioProfitDetailsIfPossible()
        portfolioListCalculatedBlock?.invoke()
    }
    
    fun realtimeDataUpdated() {
        updateSummaryData()
        inCellUpdateCellPortfolioProfitDetailsIfPossible()
        portfolioListCalculatedBlock?.invoke()
    }
    
    fun reloadTableView() {
        reloadData()
    }
    
    /**
     * Does not rebuild the table, so list rows already on screen keep the max/min they were bound
     * with until they are rebound.
     */
    fun updateSummaryData() {
        calculateMaxMinValue()
        cellPortfolioProfitDetail.updateView(portfolio)
    }
    
    // Sentinels mark "no value found"; an empty list leaves valueMax / valueMin unchanged.
    fun calculateMaxMinValue() {
        // Example: values 3.0, -2.0 and 5.0 give valueMax 5.0 and valueMin -2.0; a single value
        // makes the two equal.
        var max = -999999999999.0
        portfolioStockSymbolValueSortedList.forEach {
            if (it.value > max) {
                max = it.value
            }
        }
        if (max != -999999999999.0) {
            valueMax = max
        }
        var min = 999999999999.0
        portfolioStockSymbolValueSortedList.forEach {
            if (it.value < min) {
                min = it.value
            }
        }
        if (min != 999999999999.0) {
            valueMin = min
        }
    }
    
    fun showDataChartViewController(portfolioRangeChartView: PortfolioRangeChartView) {
        val viewController = DataChartViewController()
        viewController.name = portfolio.name

        viewController.subtitle = portfolioRangeChartView.chartTitle
        // No data is fetched: the loader returns an empty list and the drawing is taken from the
        // clicked chart view.
        viewController.loadChartDataListBlock = { chartRange, completionBlock ->
            completionBlock(mutableListOf())
        }
        viewController.buildChartDrawing = { items ->
            portfolioRangeChartView.chartDrawing
        }
        // On a phone with the chartPortrait setting on, the chart is pushed in portrait; otherwise
        // it is presented.
        if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
            viewController.orientationPortrait = true
            pushViewController(viewController)
        } else {
            presentViewController(viewController)
        }
    }
    
    fun showStockQuoteDetailViewController(symbol: String) {
        val viewController = StockQuoteDetailViewController()
        viewController.stockQuote = StockQuote.create(symbol)
        // The switch list holds every stock in the portfolio, so the detail screen can move
        // between its symbols.
        viewController.stockQuoteSwitchList = PortfolioUtil.portfolioStockQuoteList(portfolio)
        pushReplaceViewController(viewController)
    }
    
    fun showSymbolPortfolioProfitViewController(symbol: String) {
        // With exactly one stock, the transaction list of that stock opens whatever symbol was
        // passed; otherwise a new profit screen opens for the portfolio that
        // PortfolioUtil.symbolPortfolio returns.
        if (portfolio.portfolioStockList.size == 1) {
            showStockTransactionListViewController()
        } else {
            val symbolPortfolio = PortfolioUtil.symbolPortfolio(portfolio, symbol)
            val viewController = PortfolioProfitViewController()
            viewController.originalPortfolio = symbolPortfolio
            pushViewController(viewController)
        }
    }
    
    fun showStockTransactionListViewController() {
        // An empty stock list returns without navigating.
        val firstPortfolioStock = portfolio.portfolioStockList.firstOrNull() ?: return
        val viewController = StockTransactionListViewController()
        viewController.portfolio = portfolio
        viewController.portfolioStock = firstPortfolioStock
        viewController.stockTransactionListUpdatedBlock = {
            reloadData()
        }
        // Replaces any earlier block, so only the most recently pushed transaction screen gets
        // forwarded notifications.
        portfolioListCalculatedBlock = {
            viewController.portfolioListCalculated()
        }
        // The stock is recalculated before the push only when the portfolioCalculateProfit setting
        // is on.
        if (Setting.instance.portfolioCalculateProfit) {
            PortfolioUtil.calculatePortfolioStock(firstPortfolioStock)
        }
        pushViewController(viewController)
    }
    
    override fun buildSectionList() {
        super.buildSectionList()

        // Section order on screen: date range, summary, chart, then the ranked symbol rows.
        addSingleCellSection(SectionType.DateRange.value, cellDateRange)
        addSingleCellSection(SectionType.Summary.value, cellPortfolioProfitDetail)
        addSingleCellSection(SectionType.Performance.value, cellPortfolioProfitChart)
        @Suppress("UNCHECKED_CAST")
        addListSection(SectionType.List.value, portfolioStockSymbolValueSortedList as MutableList<Any>)
    }
    
    /**
     * A null item yields the key "cell-null".
     */
    fun cellDictionaryKey(keyDoubleTypeItem: KeyDoubleTypeItem?) = "cell-${keyDoubleTypeItem?.key}"
    
    fun addToCellDictionary(key: String, cellCellPortfolioAnalysis: CellPortfolioAnalysis) {
        // Cells are reused for different rows, so any entry that still points at this cell under
        // an earlier symbol's key is removed first; each cell then appears under one key only.
        val iterator = cellDictionary.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().value == cellCellPortfolioAnalysis) {
                iterator.remove()
            }
        }
        cellDictionary[key] = cellCellPortfolioAnalysis
    }
    
    override fun viewForItemInSection(section: TableSection): View {
        val type = SectionType.fromInt(section.typeId)
        return when (type) {
            SectionType.DateRange -> cellDateRange
            SectionType.Summary -> cellPortfolioProfitDetail
            SectionType.Performance -> cellPortfolioProfitChart
            // Only the list section creates a new cell per call; the other three sections always
            // return the same instances.
            SectionType.List -> CellPortfolioAnalysis()
        }
    }
    
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val type = SectionType.fromInt(section.typeId)
        when (type) {
            SectionType.List -> {
                // Rows that are not KeyDoubleTypeItem are skipped and left unbound.
                val keyDoubleTypeItem = section.list[row] as? KeyDoubleTypeItem ?: return
                val cellPortfolioAnalysis = viewHolder.view as CellPortfolioAnalysis
                addToCellDictionary(cellDictionaryKey(keyDoubleTypeItem), cellPortfolioAnalysis)
                cellPortfolioAnalysis.cellSelectedBlock = { showStockQuoteDetailViewController(keyDoubleTypeItem.key)
                }
                // The update runs 100 ms later and reads valueMax and valueMin when it fires, not
                // when the row was bound.
                UiUtil.delay(100) {
                    cellPortfolioAnalysis.updateView(keyDoubleTypeItem, valueMax, valueMin)
                }
            }
            else -> {}
        }
    }
    
    /**
     * The body is empty, so calls from portfolioListCalculated and realtimeDataUpdated have no
     * effect here.
     */
    fun inCellUpdateCellPortfolioProfitDetailsIfPossible() {
    }
    enum class SectionType(val value: Int) {
        DateRange (1),
        Summary (2),
        Performance (3),
        List (4);

        companion object {
            /**
             * An unknown id falls back to DateRange, so viewForItemInSection returns the
             * date-range cell for it.
             */
            fun fromInt(value: Int) = values().find { it.value == value } ?: SectionType.DateRange

        }
    }

    
}
