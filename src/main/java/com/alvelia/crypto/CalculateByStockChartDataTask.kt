/*
 * Hands a ChartStatisticsUpdateTask for this quote clone and controller to doAsync when invoked.
 */
package com.alvelia.crypto

class CalculateByStockChartDataTask(private val stockQuoteClone:StockQuote, private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        doAsync(ChartStatisticsUpdateTask(stockQuoteClone, controller))
    }
}
