/*
 * Holds the state for a stock quote detail table screen built on TableViewController: the quote
 * being shown, its related quotes, alerts and options, two optional table sections, and a set of
 * cell objects created once when the controller is built.
 */
package com.alvelia.crypto

import android.view.View

class StockQuoteDetailViewController : TableViewController() {
    var stockQuote = StockQuote()

    /**
     * Both stay null until assigned, so code that reads them must handle null.
     */
    private var sectionChartEvent: TableSection? = null
    private var sectionStockTwit: TableSection? = null

    /**
     * Typed as read-only List, so these are changed by assigning a new list, while the option list
     * is a MutableList and can be edited in place.
     */
    var relatedStockQuoteList: List<StockQuote> = mutableListOf()
    var relatedStockAlertList: List<StockAlert> = mutableListOf()
    var relatedStockOptionList: MutableList<StockOption> = mutableListOf()

    val stockDetailSectionTabViewCell = SectionTabView()

    private val cellStockSummary = CellStockSummary()
    private val cellStockStatistics = CellStockStatistics()
    private val cellCryptoStatistics = CellCryptoStatistics()
    private val cellStockPerformance = CellStockPerformance(StockPerformanceType.Simple)
    private val cellPortfolioStockPosition = CellPortfolioStockPosition()
    /**
     * A separate instance of the same type as the stock position cell, so the two positions never
     * share cell state.
     */
    private val cellPortfolioVirtualPosition = CellPortfolioStockPosition()
    private val cellLeftRightStockVirtual = CellLeftRightAction()

    private val cellTechnicalAnalysis = CellTechnicalAnalysis()
    private val cellStockCategory = CellStockCategory()
    private val cellStockSentiment = CellStockSentiment()
    private val cellSymbolLinks = CellImageLabel()
    private val cellBusinessSummary = CellLabel()
    private val cellStockNote = CellTitleTextAdaptiveView()
    /**
     * Called during construction, in declaration order.
     */
    private val cellStockTabChart = initCellStockTabChart()

    private val cellStockAnalystOpinion = CellStockAnalystOpinion()
    private val cellStockEarningChart = CellStockEarningChart()
    private val cellStockFinancial = CellStockFinancial()
    private val cellSectionComparison = CellSectionComparison()
    /**
     * chartRange is read once here, while the object is being built, and that value goes to the
     * cell.
     */
    private val cellStockComparison = CellStockComparison(chartRange)
    private val cellStockSingleQuickView = CellStockSingleQuickView()

    private var stockDetailSectionList: List<StockDetailSection> = mutableListOf()
    private var stockDetailSectionCategoryList: List<StockDetailSectionCategory> = mutableListOf()

    var stockTwitListing = StockTwitListing()

    /**
     * The reference never changes, so news is added or removed in place.
     */
    private val stockQuoteNewsList: MutableList<StockQuoteNews> = mutableListOf()
}
