/*
 * Singleton function that builds a ChartDrawing from a chart-data list by delegating to
 * MarketOverviewViewController.buildChartDrawingBlock.
 */
package com.alvelia.crypto

private object ChartDrawingBuilder : (List<ChartData>) -> ChartDrawing {
    override fun invoke(chartDataList: List<ChartData>): ChartDrawing {
        return MarketOverviewViewController.buildChartDrawingBlock(chartDataList)
    }
}
