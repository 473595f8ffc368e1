package com.alvelia.crypto

/**
 * Captures one StockComparison so the chart can request data per range, passing the completion
 * block through.
 */
internal class ShowDataChartLoadChartDataFunction(private val stockComparison: StockComparison) : (StockChartRangeType, (List<ChartData>) -> Unit) -> Unit {
    // Delegates to the chart data loader used by showDataChartViewController
    override fun invoke(rangeType: StockChartRangeType, completionBlock: (List<ChartData>) -> Unit) = PortfolioStockListViewController.`showDataChartViewController$loadChartDataListBlock`(stockComparison, rangeType, completionBlock)
}
