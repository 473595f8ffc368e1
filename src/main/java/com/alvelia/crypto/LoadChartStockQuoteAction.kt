/*
 * Runs when one quote's chart has loaded. It trims the series to the chart range, applies dividend
 * and split adjustments, and adds any non-empty series to the shared list.
 */
package com.alvelia.crypto

internal class LoadChartStockQuoteAction(private val stockQuote: StockQuote, private val chartRange: StockChartRangeType, private val chartStockQuoteListList: MutableList<List<StockQuote>>, private val dispatchGroup: DispatchGroup) : () -> Unit {
    override fun invoke() {
        stockQuote.chartStockQuoteList = StockUtil.extractStockQuoteList(stockQuote.chartStockQuoteList, chartRange)
        StockChartUtil.ensureStockQuoteChartDataDividendSplit(stockQuote)
        if (stockQuote.chartStockQuoteList.isNotEmpty()) {
            chartStockQuoteListList.add(stockQuote.chartStockQuoteList)
        }
        // The group is left even when the series is empty, so that the group's notify action can
        // run.
        dispatchGroup.leave()
    }
}
