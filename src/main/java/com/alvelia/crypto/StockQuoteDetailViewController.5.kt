package com.alvelia.crypto

class StockQuoteDetailViewController : TableViewController() {
    var stockQuote = StockQuote()
    var stockQuoteSwitchList = list<StockQuote>()
    var chartRange = loadChartRange()

    private val cellStockStatistics = CellStockStatistics()
    private val cellCryptoStatistics = CellCryptoStatistics()
    private val cellStockPerformance = CellStockPerformance(StockPerformanceType.Simple)
    private val cellTechnicalAnalysis = CellTechnicalAnalysis()
    private val cellStockCategory = CellStockCategory()
    private val cellStockSentiment = CellStockSentiment()
    private val cellStockTabChart = initCellStockTabChart()

    private val cellStockAnalystOpinion = CellStockAnalystOpinion()
    private val cellStockEarningChart = CellStockEarningChart()
    private val cellStockFinancial = CellStockFinancial()
    private val cellSectionComparison = CellSectionComparison()
    /**
     * This cell is given the range read at construction; later range changes update chartRange but
     * are not passed to this cell here.
     */
    private val cellStockComparison = CellStockComparison(chartRange)
    private val cellStockSingleQuickView = CellStockSingleQuickView()

    fun createCellStockTabChart() {
        cellStockTabChart.stockTabChartView.chartRangeChangedBlock = { updatedChartRange ->
            chartRangeChanged(updatedChartRange)
        }
        // Order matters: the trend list must be replaced before the event cell is refreshed,
        // because the refresh reads chartTrendItemList.
        cellStockTabChart.stockTabChartView.trendDataChangedBlock = { trendItemList, technicalAnalysisResult ->
            chartTrendItemList.replaceWith(trendItemList)
            refreshChartTrendCell()
            updateCellTechnicalAnalysis(technicalAnalysisResult)
        }
        cellStockTabChart.stockTabChartView.chartClickedBlock = { selectedChartRange ->
            showRangeChartViewController(selectedChartRange)
        }
    }

    fun loadCellStockTabChart() {
        // The quote and range must be set before loadStockChartView, which draws with them.
        cellStockTabChart.stockTabChartView.stockQuote = stockQuote
        cellStockTabChart.stockTabChartView.chartRange = chartRange
        cellStockTabChart.stockTabChartView.loadStockChartView()
    }

    fun updateCellStockTabChart() {
        cellStockTabChart.reloadWithStockQuote(stockQuote)
    }

    fun createCellStatistics() {
        // Crypto and stock quotes use separate statistics cells; the same isCrypto check in
        // updateCellStatistics keeps creation and update on the same cell.
        if (stockQuote.isCrypto) {
            createCellCryptoStatistics()
        } else {
            createCellStockStatistics()
        }
    }

    fun createCellStockStatistics() {
        cellStockStatistics.leftRightSwipeNavView.navigateToBlock = { index -> switchToStockQuote(index) }
        cellStockStatistics.leftRightSwipeNavView.centerTappedBlock = { showStockExtendedInfoListViewController() }
        // The current index is computed on every call, so it follows stockQuote after a swipe
        // moves to another quote.
        cellStockStatistics.leftRightSwipeNavView.currentIndexBlock = { stockQuoteIndex(stockQuote, stockQuoteSwitchList) }
    }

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

    fun createCellTechnicalAnalysis() {
        cellTechnicalAnalysis.cellClickedBlock = {
            val controller = TechnicalAnalysisViewController().apply {
                stockQuote = this@StockQuoteDetailViewController.stockQuote
                chartRange = this@StockQuoteDetailViewController.chartRange
                stockQuoteSwitchList = this@StockQuoteDetailViewController.stockQuoteSwitchList
                // The chart config is built from the current range, so it follows the latest range
                // chosen on the tab chart.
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

    val chartTrendItemList = list<ChartItem>()

    private var sectionChartEvent: TableSection? = null

    fun refreshChartTrendCell() {
        // The chart event section shows at most six trend items
        val list = if (chartTrendItemList.size > 6) chartTrendItemList.subList(0, 6) else chartTrendItemList
        // Before the event section exists this skips the copy, but the adapter is still told to
        // redraw.
        sectionChartEvent?.let {
            // Clearing before adding replaces the section's rows, so repeated trend updates never
            // stack duplicates.
            it.list.clear()
            it.list.addAll(list)
        }
        sectionedAdapter.notifyDataSetChanged()
    }

    fun chartRangeChanged(updatedChartRange: StockChartRangeType) {
        // The new range is always kept for this screen; it is written to settings only when
        // persistence is on.
        chartRange = updatedChartRange
        if (Setting.instance.watchlistChartRangePersistent) {
            // The setting is written only when the value differs, so choosing the same range again
            // leaves it untouched.
            if (updatedChartRange.value != Setting.instance.watchlistDetailChartRangeId) {
                Setting.instance.watchlistDetailChartRangeId = updatedChartRange.value
            }
        }
    }

    fun createCellStockSentiment() {
        cellStockSentiment.stockSentimentView.loginRequiredBlock = {
            showUserSigninViewController()
        }
        cellStockSentiment.stockSentimentView.detailClickedBlock = this::showStockSentimentUserListViewController
    }

    fun updateCellStockSentiment() {
        cellStockSentiment.updateByStockQuote(stockQuote)
    }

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
        // This runs before the toggle and reads the stored flag, so the comparison and its
        // callbacks are set up only when that flag was already true.
        createCellStockComparisonIfNeeded()
        cellStockComparison.toggleExpanded()
        // The new state is stored so the expanded flag holds across screens that read the same
        // setting.
        Setting.instance.stockQuoteComparisonExpanded = cellStockComparison.expanded
        updateCellStockComparison()
    }

    fun stockComparisonBoardChartViewStockQuoteSelected(selectedStockQuote: StockQuote, symbolList: List<String>) {
        val controller = StockQuoteDetailViewController().apply {
            stockQuote = selectedStockQuote
            // The chosen symbols become the switch list, so the new screen can swipe among the
            // compared quotes.
            stockQuoteSwitchList = StockUtil.symbolListToStockQuoteList(symbolList)
        }
        pushReplaceViewController(controller)
    }

    fun createCellStockComparisonIfNeeded() {
        // While the setting says collapsed, the comparison and its callbacks are left as they
        // were.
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

}
