package com.alvelia.crypto

/**
 * Stateless singleton: builds a ChartDrawing from chart data, holding no controller reference.
 */
internal object BuildChartDrawingFunction : (List<ChartData>) -> ChartDrawing {
    // Delegates to the chart drawing builder used by showDataChartViewController
    override fun invoke(chartDataList: List<ChartData>): ChartDrawing = PortfolioStockListViewController.`showDataChartViewController$buildChartDrawingBlock`(chartDataList)
}
