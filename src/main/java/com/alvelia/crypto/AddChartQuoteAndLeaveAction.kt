/*
 * Callable that stores one quote's chart bar list in a shared list and then leaves the dispatch
 * group, the same two steps as the chart-load callback in
 * StockScanViewController.startLoadAndScanStockList.
 */
package com.alvelia.crypto

internal class AddChartQuoteAndLeaveAction(val tempStockQuoteListList: MutableList<List<StockQuote>>,
                                           val innerStockQuote: StockQuote,
                                           val dispatchGroup: DispatchGroup): () -> Unit {
    override fun invoke() {
        tempStockQuoteListList.add(innerStockQuote.chartStockQuoteList)
        dispatchGroup.leave()
    }
}
