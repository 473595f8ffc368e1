/*
 * Appends one comparison quote's chart quote list to a shared list, then calls leave on the shared
 * DispatchGroup, in that order.
 */
package com.alvelia.crypto

class LoadStockComparisonDataAction(private val tempStockQuoteListList: MutableList<List<StockQuote>>, private val comparisonStockQuote: StockQuote, private val dispatchGroup: DispatchGroup) : () -> Unit {
    override fun invoke() {
        tempStockQuoteListList.add(comparisonStockQuote.chartStockQuoteList)
        dispatchGroup.leave()
    }
}
