/*
 * Shows a table screen that compares the performance of a set of portfolios. The screen has a
 * comparison section, whose header and chart cell are built once and reused, and a list section
 * with one checkbox row per portfolio. Tapping a row adds the portfolio to excludedPortfolioList
 * or removes it. Each rebuild of the comparison uses only the portfolios not in that list. Range
 * choices and the expanded state are saved in Setting, and the PDF report reads the saved range
 * from there.
 */
package com.alvelia.crypto

import android.view.View

class PortfolioComparisonViewController : TableViewController() {

    /**
     * Each value is used as the typeId of a table section, so the numbers must stay distinct.
     */
    enum class SectionType(val value: Int) {
        Comparison(1),
        PortfolioList(2);

        companion object {
            /**
             * Unknown ids fall back to Comparison, so fromInt(2) gives PortfolioList and
             * fromInt(5) gives Comparison.
             */
            fun fromInt(value: Int): SectionType {
                return SectionType.values().firstOrNull { it.value == value } ?: Comparison
            }
        }
    }

    var portfolioList: List<Portfolio> = ArrayList()
    /**
     * Membership is checked with indexOf, so it depends on Portfolio equality, and the same
     * portfolio is never added twice by togglePortfolioExcluded.
     */
    var excludedPortfolioList: MutableList<Portfolio> = ArrayList()

    var hidePortfolioChart = false
    var chartRange = StockChartRangeType.fromInt(Setting.instance.portfolioStockChartRangeId)
    val cellSectionComparison = CellSectionComparison()
    /**
     * The visibility argument is evaluated at construction, while hidePortfolioChart still holds
     * its initial false, so the chart starts visible. updateCellStockComparison later applies the
     * current flag to the chart view.
     */
    val cellStockComparison = CellStockComparison(StockChartRangeType.fromInt(Setting.instance.comparisonPortfolioRangeId), hidePortfolioChart == false, CHARTRANGELIST_PORTFOLIO)

    override fun updateNavigationTitle() {
        setNavigationTitle(getPortfolioCombined().name, Language.portfolioPerformance)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // The cells must be wired before the expand step below, because toggleExpandComparison
        // reloads the chart cell.
        createSingletonCells()
        if (!hidePortfolioChart) {
            // The header is expanded first, then toggleExpandComparison flips the chart cell's own
            // expanded flag and saves it.
            cellSectionComparison.expand()
            toggleExpandComparison()
        }
    }

    fun createSingletonCells() {
        createCellSectionComparison()
        createCellStockComparisonIfNeeded()
    }

    /**
     * A single portfolio is used as it is, and two or more are merged into a summary for the
     * title.
     */
    fun getPortfolioCombined(): Portfolio {
        return if (portfolioList.size == 1) {
            portfolioList.first()
        } else {
            PortfolioUtil.summaryPortfolio(portfolioList)
        }
    }

    fun getStockComparisonWithPortfolioList(): StockComparison {
        // For example, with portfolios [A, B, C] and B excluded, the comparison is built from [A,
        // C].
        val includePortfolioList = portfolioList.filter { excludedPortfolioList.indexOf(it) == -1 }
        return StockComparison.stockQuoteStockComparisonWithPortfolioList(includePortfolioList)
    }

    fun createCellSectionComparison() {
        cellSectionComparison.labelComparison.text = getStockComparisonWithPortfolioList().title
        // These closures call back into this controller, so the header only works after this
        // method has run.
        cellSectionComparison.comparisonNameClicked = {
            showStockComparisonSelectViewController()
        }
        cellSectionComparison.expandChanged = {
            toggleExpandComparison()
        }
    }

    fun toggleExpandComparison() {
        createCellStockComparisonIfNeeded()
        cellStockComparison.toggleExpanded()
        // The new expanded state is saved right after the toggle, so the saved value matches what
        // the cell now shows.
        Setting.instance.portfolioComparisonExpanded = cellStockComparison.expanded
        updateCellStockComparison()
    }


    /**
     * Each call replaces the comparison and reassigns all three chart callbacks on the same cell.
     * Repeated calls, as from toggleExpandComparison, therefore leave one set of handlers rather
     * than adding more.
     */
    fun createCellStockComparisonIfNeeded() {
        if (hidePortfolioChart) {
            return
        }
        val stockComparison = getStockComparisonWithPortfolioList()
        cellStockComparison.let {
            it.stockComparison = stockComparison

            it.stockComparisonBoardChartView.stockQuoteSelectedBlock = { selectedStockQuote, symbolList ->
                stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote, symbolList)

            }

            it.stockComparisonBoardChartView.chartClickedBlock = { selectedChartRange, stockComparison ->
                showDataChartViewController(stockComparison, selectedChartRange)

            }

            // The persisted range id is what the PDF report and the next construction of
            // cellStockComparison read.
            it.stockComparisonBoardChartView.chartRangeChangedBlock = { updatedChartRange ->
                Setting.instance.comparisonPortfolioRangeId = updatedChartRange.value
            }
        }
    }

    fun updateCellStockComparison() {
        // The chart and the comparison label follow the current hidePortfolioChart, and the
        // comparison is rebuilt from the current exclusions.
        cellStockComparison.stockComparisonBoardChartView.stockComparisonTabChartView.chartVisible = hidePortfolioChart == false

        val stockComparison = getStockComparisonWithPortfolioList()
        cellStockComparison.reloadWithStockComparison(stockComparison)
        cellSectionComparison.labelComparison.setHidden(hidePortfolioChart)
    }

    fun updateSectionHeaderStockComparison() {
        // Unlike createCellSectionComparison, the label is taken from the static display name
        // rather than from the title of the filtered comparison.
        cellSectionComparison.labelComparison.text = StockComparison.stockQuoteStockComparisonDisplayName
        cellSectionComparison.requestLayout()
    }

    fun showStockComparisonSelectViewController() {
        val viewController = StockComparisonSelectViewController()
        // After a new comparison is picked, the header label is refreshed before the chart cell is
        // reloaded.
        viewController.stockComparisonSelectedBlock = {
            updateSectionHeaderStockComparison()
            updateCellStockComparison()
        }
        pushViewController(viewController)
    }

    fun stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote: StockQuote, symbolList: List<String>) {
        val viewController = StockQuoteDetailViewController()

        viewController.stockQuote = selectedStockQuote
        viewController.stockQuoteSwitchList = StockUtil.symbolListToStockQuoteList(symbolList)
        // The detail screen replaces the current one, and its switch list lets the user page
        // through the other symbols shown in the chart.
        pushReplaceViewController(viewController)
    }

    fun showDataChartViewController(stockComparison: StockComparison, selectedChartRange: StockChartRangeType) {
        // Local functions are handed to the chart screen as function references. They capture the
        // clicked stockComparison, so later loads for other ranges use that same comparison.
        fun loadChartDataListBlock(chartRangeType: StockChartRangeType,
                                   completion: (List<ChartData>) -> Unit) {
            StockComparison.buildStockComparisonChartDataList(stockComparison, chartRangeType) { chartDataList ->
                completion(chartDataList)
            }
        }

        fun buildChartDrawingBlock(chartDataList: List<ChartData>): ChartDrawing {
            return StockComparison.buildInteractiveChartDrawing(chartDataList)
        }

        val viewController = DataChartViewController()

        viewController.name = stockComparison.title
        viewController.chartRange = selectedChartRange
        viewController.chartRangeList = CHARTRANGELIST_PORTFOLIO
        viewController.loadChartDataListBlock = ::loadChartDataListBlock
        viewController.buildChartDrawing = ::buildChartDrawingBlock

        // On phones with the portrait-chart setting the chart is pushed in portrait, and otherwise
        // it is presented.
        if (UiUtil.isPhone && Setting.instance.chartPortrait) {
            viewController.orientationPortrait = true
            pushViewController(viewController)
        } else {
            presentViewController(viewController)
        }
    }

    override fun buildActionItemList(): List<ActionItem> {
        return arrayListOf(
                ActionItem.create(Language.stockViewPdfReport, R.drawable.icon_gray_portfolios) {
                    showStockComparisonPdfReport()
                })
    }

    override fun initBottomToolbar() {
        val toolbarItems = arrayListOf(
                ToolbarItem(R.drawable.icon_gray_portfolios) {
                    showStockComparisonPdfReport()
                })
        buildBottomToolbar(toolbarItems)
    }

    fun showStockComparisonPdfReport() {
        // The loading view is hidden only inside the generatePdfFile callback, after the PDF
        // screen has been pushed.
        showLoadingView()
        val chartRangeId = Setting.instance.comparisonPortfolioRangeId
        val chartRangeType = StockChartRangeType.fromInt(chartRangeId)
        val stockComparisonPdf = StockComparisonPdf()
        stockComparisonPdf.stockComparison = getStockComparisonWithPortfolioList()
        // The report uses the saved comparison range read above.
        stockComparisonPdf.chartRange = chartRangeType
        stockComparisonPdf.generatePdfFile { filename ->
            val pdfViewController = PdfViewController()
            pdfViewController.let { viewController ->
                viewController.title = stockComparisonPdf.stockComparison.title
                viewController.subtitle = "${Language.comparisons} - PDF"
                viewController.filename = filename
                pushViewController(viewController)
            }
            hideLoadingView()
        }
    }

    override fun buildSectionList() {
        super.buildSectionList()
        addSingleCellSection(SectionType.Comparison.value, cellSectionComparison)
        // The portfolio list is passed as the section's item list, and each item is bound in
        // cellViewBindItem.
        addListSection(SectionType.PortfolioList.value, portfolioList as MutableList<Any>)
    }

    fun isPortfolioExcluded(portfolio: Portfolio): Boolean {
        return excludedPortfolioList.indexOf(portfolio) != -1
    }

    fun togglePortfolioExcluded(portfolio: Portfolio) {
        // Tapping once adds the portfolio to the excluded list, and tapping again removes it. The
        // chart is rebuilt and the table reloaded so the checkboxes match.
        if (excludedPortfolioList.indexOf(portfolio) == -1) {
            excludedPortfolioList.add(portfolio)
        } else {
            excludedPortfolioList.remove(portfolio)
        }
        updateCellStockComparison()
        reloadTable()
    }

    override fun viewForHeaderInSection(section: TableSection): View? {
        // Only the comparison section uses the shared header cell, and other sections get the
        // default header.
        when (SectionType.fromInt(section.typeId)) {
            SectionType.Comparison -> {
                return cellSectionComparison
            }
            else -> {
            }
        }
        return super.viewForHeaderInSection(section)
    }

    override fun viewForItemInSection(section: TableSection): View? {
        return when (SectionType.fromInt(section.typeId)) {
            SectionType.Comparison -> {
                // The comparison section always returns the same chart cell, while portfolio rows
                // get a new CellLabel each time.
                cellStockComparison
            }
            SectionType.PortfolioList -> {
                CellLabel()
            }
        }
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, itemIndex: Int) {
        when (SectionType.fromInt(section.typeId)) {
            SectionType.PortfolioList -> {
                val cellLabel = viewHolder.view as CellLabel
                // Items that are not a Portfolio are left unbound.
                val portfolio = section.list[itemIndex] as? Portfolio ?: return
                // An included portfolio shows a checkbox and an excluded one shows no accessory.
                if (isPortfolioExcluded(portfolio)) {
                    cellLabel.accessoryViewType = AccessoryViewType.None
                } else {
                    cellLabel.accessoryViewType = AccessoryViewType.CheckBox
                }
                cellLabel.updateAccessoryView()
                cellLabel.label.text = portfolio.name
                // The closure captures this row's portfolio, so a rebound cell toggles the
                // portfolio it currently shows.
                cellLabel.cellSelectedBlock = {
                    togglePortfolioExcluded(portfolio)
                }
            }
            else -> {
            }
        }
    }

    fun realtimeDataUpdated() {

    }

    fun portfolioListCalculated() {

    }
}
