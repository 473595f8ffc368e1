package com.alvelia.crypto

/**
 * Stateless singleton building the summary chart's drawing from chart data.
 */
internal object SummaryBuildChartDrawingFunction : (List<ChartData>) -> ChartDrawing {
    // Delegates to the chart drawing builder used by summaryPortfolioChartClicked
    override fun invoke(chartDataList:List<ChartData>): ChartDrawing = PortfolioStockListViewController.`summaryPortfolioChartClicked$buildChartDrawingBlock$2`(chartDataList)
}
