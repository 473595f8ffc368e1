/*
 * Function object that takes a chart range and a completion block. It asks StockComparison to
 * build chart data for the held comparison and that range, wrapping the block in a
 * ChartDataCallback.
 */
package com.alvelia.crypto

private class ChartRangeHandler(
    val stockComparison: StockComparison
) : (StockChartRangeType, (List<ChartData>) -> Unit) -> Unit {

    override fun invoke(
        selectedChartRange: StockChartRangeType,
        completionBlock: (List<ChartData>) -> Unit
    ) {
        StockComparison.buildStockComparisonChartDataList(
            stockComparison,
            selectedChartRange,
            ChartDataCallback(completionBlock)
        )
    }
}
