package com.alvelia.crypto

/**
 * Turns loaded quote lists into chart data, then hands the result to the stored completion block.
 */
internal class SummaryLoadChartDataListFunction(private val controller: PortfolioStockListViewController,
                                       private val chartRange: StockChartRangeType,
                                       private val completionBlock: (List<ChartData>) -> Unit) : (List<List<StockQuote>>) -> Unit {

    override fun invoke(chartStockQuoteListList:List<List<StockQuote>>) {

        // Reads the portfolio from the controller at invocation time, not at construction; the
        // chart range is the one the quotes were loaded for.
        val chartDataList = PortfolioExportUtil.buildPortfolioChartDataList(
            portfolio = controller.portfolio,
            chartStockQuoteListList = chartStockQuoteListList,
            chartRange = chartRange)

        // Runs the completion block once per invocation, after the chart data is built.
        completionBlock(chartDataList)
    }
}
