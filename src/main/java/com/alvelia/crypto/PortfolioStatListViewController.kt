/*
 * Drives a portfolio performance table with two sections: a comparison section, whose header and
 * chart cell are created once and reused, and a stat section with one row per chart range. Both
 * sections draw on portfolioList, either as a combined portfolio or as a stock comparison rebuilt
 * on each access. Callbacks wired onto the singleton cells open selection, detail and chart
 * screens, and they write the chosen range and expansion state into Setting.instance. viewDidLoad
 * wires the singleton cells before any expansion toggle runs.
 */
package com.alvelia.crypto

import android.view.View

class PortfolioStatListViewController: TableViewController() {

    /**
     * Typed ids for the two sections. fromInt falls back to Comparison for any unmatched id, so an
     * id of 3 is treated as the comparison section.
     */
    enum class SectionType(val value: Int) {
        Comparison(1),
        PortfolioStatList(2);

        companion object {
            fun fromInt(value: Int) = SectionType.values().firstOrNull { it.value == value } ?: Comparison
        }
    }

    var portfolioList: List<Portfolio> = ArrayList()
    var hidePortfolioChart = false
    var chartRange = StockChartRangeType.fromInt(Setting.instance.portfolioStockChartRangeId)

    //singleton cell
    val cellSectionComparison = CellSectionComparison()
    /**
     * Built during construction, when hidePortfolioChart still holds its initial false, so
     * isChartVisible is set to true here. Later changes to the flag reach the chart only through
     * updateCellStockComparison.
     */
    val cellStockComparison = CellStockComparison(
            StockChartRangeType.fromInt(Setting.instance.comparisonPortfolioRangeId),
            isChartVisible = hidePortfolioChart.not(), chartRangeList = CHARTRANGELIST_PORTFOLIO)

    override fun updateNavigationTitle() {
        setNavigationTitle(title = portfolioCombined.name, subtitle = Language.portfolioPerformance)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        createSingletonCells()
        //first time
        if (hidePortfolioChart.not()) {
            // On first load with the chart shown, the header is marked expanded and the cell's
            // expansion is flipped once. The new expansion state is then saved to Setting.
            cellSectionComparison.expand()
            toggleExpandComparison()
        }
    }

    fun createSingletonCells() {
        createCellSectionComparison()
        createCellStockComparisonIfNeeded()
    }

    fun portfolioListCalculated() {

    }

    fun realtimeDataUpdated() {

    }

    /**
     * Recomputed on every read. A single portfolio is returned as is; any other count, including
     * zero, goes through summaryPortfolio. Binding the seven stat rows therefore builds up to
     * seven summaries.
     */
    val portfolioCombined: Portfolio get() {
        return if (portfolioList.size == 1) {
            portfolioList.first()
        } else {
            PortfolioUtil.summaryPortfolio(portfolioList)
        }
    }

    /**
     * Builds a fresh StockComparison on every read rather than caching one.
     */
    val stockComparisonWithPortfolioList: StockComparison get() {
        return StockComparison.stockQuoteStockComparisonWithPortfolioList(portfolioList)
    }

    fun createCellSectionComparison() {
        cellSectionComparison.labelComparison.text = stockComparisonWithPortfolioList.title
        cellSectionComparison.comparisonNameClicked = {
            showStockComparisonSelectViewController()
        }
        cellSectionComparison.expandChanged = {
            toggleExpandComparison()
        }
    }

    /**
     * Persists after toggling, so the setting stores the new expanded state rather than the old
     * one.
     */
    fun toggleExpandComparison() {
        createCellStockComparisonIfNeeded()
        cellStockComparison.toggleExpanded()
        Setting.instance.portfolioComparisonExpanded = cellStockComparison.expanded
        updateCellStockComparison()
    }

    fun createCellStockComparisonIfNeeded() {
        // While the chart is hidden, the comparison and the chart callbacks are left as they were
        // at construction.
        if (hidePortfolioChart) return
        with (cellStockComparison) {
            stockComparison = stockComparisonWithPortfolioList
            stockComparisonBoardChartView.stockQuoteSelectedBlock = { selectedStockQuote, symbolList ->
                stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote, symbolList)
            }
            stockComparisonBoardChartView.chartClickedBlock = { selectedChartRange, stockComparisonSelected ->
                showDataChartViewController(stockComparisonSelected, selectedChartRange)
            }
            // Saves only the range id. The range used when the cell is constructed is read back
            // from this same setting.
            stockComparisonBoardChartView.chartRangeChangedBlock = { updatedChartRange ->
                Setting.instance.comparisonPortfolioRangeId = updatedChartRange.value
            }
        }
    }

    fun updateCellStockComparison() {
        // Reapplies the current hidden flag each time, which keeps the chart in step after
        // construction.
        cellStockComparison.stockComparisonBoardChartView.stockComparisonTabChartView.chartVisible = hidePortfolioChart.not()
        cellStockComparison.reloadWithStockComparison(stockComparisonWithPortfolioList)
        setHidden(cellSectionComparison.labelComparison, hidePortfolioChart)
    }

    fun updateSectionHeaderStockComparison() {
        // Takes the header text from the shared display name, not from the portfolio-based
        // comparison title, then requests a relayout so the new text is measured.
        cellSectionComparison.labelComparison.text = StockComparison.stockQuoteStockComparisonDisplayName
        cellSectionComparison.requestLayout()
    }

    fun showStockComparisonSelectViewController() {
        with(StockComparisonSelectViewController()) {
            // After the user picks a comparison, the header text and the chart reload from the new
            // selection.
            stockComparisonSelectedBlock = {
                updateSectionHeaderStockComparison()
                updateCellStockComparison()
            }
            this@PortfolioStatListViewController.pushViewController(this)
        }
    }

    fun stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote: StockQuote, symbolList: List<String>) {
        //push detail view controller
        with(StockQuoteDetailViewController()) {
            stockQuote = selectedStockQuote
            // The symbol list becomes the quotes that the detail screen can switch between.
            stockQuoteSwitchList = StockUtil.symbolListToStockQuoteList(symbolList)
            this@PortfolioStatListViewController.pushReplaceViewController(this)
        }
    }

    fun showDataChartViewController(stockComparison: StockComparison, selectedChartRange: StockChartRangeType) {
        with(DataChartViewController()) {
            name = stockComparison.title
            chartRange = selectedChartRange
            chartRangeList = CHARTRANGELIST_PORTFOLIO
            // Chart data is loaded per range through the completion callback, so switching ranges
            // triggers a new build.
            loadChartDataListBlock = { chartRangeType, completion ->
                StockComparison.buildStockComparisonChartDataList(stockComparison, chartRangeType, completion)
            }
            buildChartDrawing = { chartDataList ->
                StockComparison.buildInteractiveChartDrawing(chartDataList)
            }
            // Pushed in portrait only on a phone with portrait charts enabled; in every other case
            // the chart screen is presented.
            if (UiUtil.isPhone() && Setting.instance.chartPortrait) {
                orientationPortrait = true
                this@PortfolioStatListViewController.pushViewController(this)
            } else {
                this@PortfolioStatListViewController.presentViewController(this)
            }
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()
        //stock comparison
        addSingleCellSection(typeId = SectionType.Comparison.value, cell = cellSectionComparison)
        //portfolio stat
        val chartRangeList = arrayListOf(StockChartRangeType.Max, StockChartRangeType.OneDay, StockChartRangeType.OneMonth,
                StockChartRangeType.ThreeMonth, StockChartRangeType.SixMonth, StockChartRangeType.OneYear, StockChartRangeType.TwoYear)
        // Seven ranges produce seven stat rows, each showing the combined portfolio over one
        // range.
        addListSection(typeId = SectionType.PortfolioStatList.value, list = chartRangeList as MutableList<Any>)
    }

    override fun viewForHeaderInSection(section: TableSection): View? {
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.Comparison -> cellSectionComparison
            else -> super.viewForHeaderInSection(section)
        }
    }

    override fun viewForItemInSection(section: TableSection): View {
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.Comparison -> cellStockComparison
            // The comparison section reuses its singleton cell, while every stat row gets a new
            // CellPortfolioStat.
            SectionType.PortfolioStatList -> CellPortfolioStat()
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.PortfolioStatList -> {
                // Items that are not chart ranges leave the row unbound.
                val chartRangeType = item as? StockChartRangeType ?: return
                with(viewHolder.view as CellPortfolioStat) {
                    chartRange = chartRangeType
                    portfolio = portfolioCombined
                    updateView()
                }
            }
            else -> Unit
        }
    }

}
