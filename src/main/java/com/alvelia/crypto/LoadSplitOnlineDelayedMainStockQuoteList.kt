/*
 * Parses a non-empty response, merges it into the held quotes, caches them under url and runs the
 * completion block.
 */
package com.alvelia.crypto

class LoadSplitOnlineDelayedMainStockQuoteList(
    private val stockQuoteList: List<StockQuote>,
    private val url: String,
    private val cacheManager: CacheManager,
    private val completionBlock: () -> Unit
) : (String) -> Unit {

    override fun invoke(response: String) {
        // Empty responses are ignored, and the completion block is never run for them.
        if (response.isNotEmpty()) {
            val loaded = StockSnapshotUtil.parseDelayedJsonStockQuoteList(response)
            StockSnapshotUtil.mergeSnapshotStockQuoteList(stockQuoteList, loaded)
            StockSnapshotUtil.cacheOnlineStockQuoteList(stockQuoteList, url, cacheManager)
            completionBlock()
        }
    }
}
