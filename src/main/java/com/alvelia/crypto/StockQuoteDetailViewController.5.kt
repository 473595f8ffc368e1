package com.alvelia.crypto

class StockQuoteDetailViewController : TableViewController() {
    var stockQuote = StockQuote()
    var stockQuoteSwitchList = list<StockQuote>()
    /**
     * Must stay above cellStockComparison, because Kotlin runs property initializers in
     * declaration order and moving it lower would hand that cell an uninitialized value.
     */
    var chartRange = loadChartRange()

    private val cellStockStatistics = CellStockStatistics()
    private val cellCryptoStatistics = CellCryptoStatistics()
    /**
     * The performance cell is fixed to the Simple type when the controller is built.
     */
    private val cellStockPerformance = CellStockPerformance(StockPerformanceType.Simple)
    private val cellTechnicalAnalysis = CellTechnicalAnalysis()
    private val cellStockCategory = CellStockCategory()
    private val cellStockSentiment = CellStockSentiment()
    /**
     * Built during construction by initCellStockTabChart, after every field declared above it
     * already holds its value.
     */
    private val cellStockTabChart = initCellStockTabChart()

    private val cellStockAnalystOpinion = CellStockAnalystOpinion()
    private val cellStockEarningChart = CellStockEarningChart()
    private val cellStockFinancial = CellStockFinancial()
    private val cellSectionComparison = CellSectionComparison()
    private val cellStockComparison = CellStockComparison(chartRange)
    private val cellStockSingleQuickView = CellStockSingleQuickView()
    val chartTrendItemList = list<ChartItem>()
    /**
     * Null until assigned, so any reader must handle that case.
     */
    private var sectionChartEvent: TableSection? = null
}
