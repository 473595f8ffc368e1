/*
 * Follows the server snapshot load of a list by passing the quotes not flagged streaming, together
 * with completionBlock, to the delayed online load.
 */
package com.alvelia.crypto

class StockQuoteListLoadBlock(private val stockQuoteList: List<StockQuote>, private val completionBlock: () -> Unit) : () -> Unit {
    override fun invoke() {
        val nonStreamingStockQuoteList = StockSnapshotUtil.nonStreamingStockQuoteList(stockQuoteList)
        if (nonStreamingStockQuoteList.isNotEmpty()) {
            StockSnapshotUtil.loadOnlineDelayedStockQuoteList(nonStreamingStockQuoteList, completionBlock)
        }
        completionBlock()
    }
}
