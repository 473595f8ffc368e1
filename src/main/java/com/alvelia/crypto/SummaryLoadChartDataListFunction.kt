package com.alvelia.crypto

/**
 * Turns loaded quote lists into chart data, then hands the result to the stored completion block.
 */
internal class SummaryLoadChartDataListFunction(private val controller: PortfolioStockListViewController,
                                       private val completionBlock: (List<ChartData>) -> Unit) : (List<List<StockQuote>>) -> Unit {

    override fun invoke(chartStockQuoteListList:List<List<StockQuote>>) {

        // Reads portfolio and chart range from the controller at invocation time, not at
        // construction.
        val chartDataList = PortfolioExportUtil.buildPortfolioChartDataList(
            portfolio = controller.portfolio,
            chartStockQuoteListList = chartStockQuoteListList,
            chartRange = controller.chartRangeStockQuote)

        // Runs the completion block once per invocation, after the chart data is built.
        completionBlock(chartDataList)
    }
}
