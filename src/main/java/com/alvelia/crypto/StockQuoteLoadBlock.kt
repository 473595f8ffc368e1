/*
 * Follows a single-quote server load. A streaming quote goes to StockUtil.cachedStockDividendSplit
 * with the wrapped completion; any other quote goes to the delayed online load.
 */
package com.alvelia.crypto

class StockQuoteLoadBlock(private val stockQuote: StockQuote, private val completionBlock: () -> Unit) : () -> Unit {
    override fun invoke() {
        if (stockQuote.streaming) {
            StockUtil.cachedStockDividendSplit(stockQuote, StockQuoteCompletionBlock(completionBlock))
        } else {
            StockSnapshotUtil.loadOnlineDelayedStockQuote(stockQuote, completionBlock)
        }
    }
}
