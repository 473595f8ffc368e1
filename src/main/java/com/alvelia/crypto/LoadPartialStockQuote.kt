/*
 * Runs the completion block at once for a streaming quote; otherwise passes the quote and block to
 * the online delayed partial load.
 */
package com.alvelia.crypto

class LoadPartialStockQuote(
    private val stockQuote: StockQuote,
    private val completionBlock: () -> Unit
) : () -> Unit {

    override fun invoke() {
        if (stockQuote.streaming) {
            completionBlock()
            return
        }
        StockSnapshotUtil.loadOnlineDelayedPartialStockQuote(stockQuote, completionBlock)
    }

}
