package com.alvelia.crypto

class LoadPartialStockQuoteList : () -> Unit {
    private val stockQuoteList: List<StockQuote>
    private val completionBlock: () -> Unit
    constructor(
        stockQuoteList: List<StockQuote>,
        completionBlock: () -> Unit
    ) : super() {
        this.stockQuoteList = stockQuoteList
        this.completionBlock = completionBlock
    }

    /**
     * With no non-streaming quotes no load starts and the completion block runs at once; otherwise it runs when the load ends.
     */
    override operator fun invoke() {
        // Only main (non-crypto) quotes are loaded there; with none the load would never complete.
        val nonStreamingStockQuoteList = StockUtil.getMainStockQuoteList(StockSnapshotUtil.nonStreamingStockQuoteList(stockQuoteList))
        if (nonStreamingStockQuoteList.isNotEmpty()) {
            StockSnapshotUtil.loadOnlineDelayedPartialStockQuoteList(nonStreamingStockQuoteList, completionBlock)
        } else {
            // Completion is reported right away when no delayed load is needed.
            completionBlock.invoke()
        }
    }
}
