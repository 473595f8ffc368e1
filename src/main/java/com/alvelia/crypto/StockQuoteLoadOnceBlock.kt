/*
 * Once variant: a streaming quote completes at once, and any other quote goes to the one-shot
 * delayed load with completionBlock.
 */
package com.alvelia.crypto

class StockQuoteLoadOnceBlock(private val stockQuote: StockQuote, private val completionBlock: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (stockQuote.streaming) {
            completionBlock()
        } else {
            StockSnapshotUtil.loadOnlineDelayedStockQuoteOnce(stockQuote, completionBlock)
        }
    }
}
