/*
 * Follows a server snapshot load on the Once path. Non-streaming quotes go to the one-shot delayed
 * load, which receives completionBlock; when every quote streams, the completion runs at once.
 */
package com.alvelia.crypto

class StockQuoteListLoadOnceBlock(private val stockQuoteList: List<StockQuote>, private val completionBlock: () -> Unit) : () -> Unit {
    override fun invoke() {
        val nonStreamingStockQuoteList = StockSnapshotUtil.nonStreamingStockQuoteList(stockQuoteList)
        if (nonStreamingStockQuoteList.isNotEmpty()) {
            StockSnapshotUtil.loadOnlineDelayedStockQuoteListOnce(nonStreamingStockQuoteList, completionBlock)
        } else {
            completionBlock()
        }
    }
}
