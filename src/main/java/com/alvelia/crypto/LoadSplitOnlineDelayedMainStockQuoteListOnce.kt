/*
 * Parses the response, merges it into the held quotes, caches them under url and runs the
 * completion block, with no check for an empty response.
 */
package com.alvelia.crypto

class LoadSplitOnlineDelayedMainStockQuoteListOnce(
    private val stockQuoteList: List<StockQuote>,
    private val url: String,
    private val cacheManager: CacheManager,
    private val completionBlock: () -> Unit
) : (String) -> Unit {

    override fun invoke(response: String) {
        val loadedStockQuoteList = StockSnapshotUtil.parseDelayedJsonStockQuoteList(response)
        StockSnapshotUtil.mergeSnapshotStockQuoteList(stockQuoteList, loadedStockQuoteList)
        StockSnapshotUtil.cacheOnlineStockQuoteList(stockQuoteList, url, cacheManager)
        completionBlock()
    }
}
