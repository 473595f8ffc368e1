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
     * With no non-streaming quotes no load starts; otherwise the completion block can run twice.
     */
    override operator fun invoke() {
        val nonStreamingStockQuoteList = StockSnapshotUtil.nonStreamingStockQuoteList(stockQuoteList)
        if (nonStreamingStockQuoteList.isNotEmpty()) {
            StockSnapshotUtil.loadOnlineDelayedPartialStockQuoteList(nonStreamingStockQuoteList, completionBlock)
        }
        // Completion is reported right away as well, independent of the delayed load.
        completionBlock.invoke()
    }
}
