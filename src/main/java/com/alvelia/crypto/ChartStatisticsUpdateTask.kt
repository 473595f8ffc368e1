/*
 * Recomputes the controller quote's fifty-two-week range and returns from the passed quote's chart
 * list, then posts a statistics cell refresh.
 */
package com.alvelia.crypto

class ChartStatisticsUpdateTask(private val stockQuote:StockQuote, private val controller: StockQuoteDetailViewController):()->Unit
{

    override fun invoke()
    {
        val freshChartStockQuoteList = stockQuote.chartStockQuoteList
        // Reads from the passed quote's chart data but writes the results into
        // controller.stockQuote.
        StockUtil.extractStockQuoteFiftyTwoWeekRange(controller.stockQuote, freshChartStockQuoteList)
        StockUtil.calculateStockQuoteReturns(controller.stockQuote, freshChartStockQuoteList)
        // View.post queues the refresh on the UI thread, because the statistics above may be
        // computed off it.
        controller.contentView.post { controller.updateCellStatistics() }
    }
}
