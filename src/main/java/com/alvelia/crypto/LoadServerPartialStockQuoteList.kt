/*
 * Handles a server response: it parses the "stockQuoteList" dictionaries, merges them into the
 * held quotes, caches that merged list under cacheKey, loads extras and then runs the completion
 * block.
 */
package com.alvelia.crypto

class LoadServerPartialStockQuoteList(
    private val stockQuoteList: List<StockQuote>,
    private val cacheKey: String,
    private val cacheManager: CacheManager,
    private val completionBlock: () -> Unit
) : (Map<String, Any>) -> Unit {

    override fun invoke(dictionary: Map<String, Any>) {
        val stockQuoteDictionaryList = Util.dictionaryDictionaryList(dictionary, "stockQuoteList")
        val partialList = StockSnapshotUtil.parseServerDelayedStockQuoteList(stockQuoteDictionaryList)
        // When the parsed quotes count as streaming and trading now, only a partial merge is done.
        if (StockSnapshotUtil.isStreamingStockQuoteListNowTrading(partialList)) {
            StockSnapshotUtil.mergePartialSnapshotStockQuoteList(stockQuoteList, partialList)
        } else {
            StockSnapshotUtil.mergeSnapshotStockQuoteList(stockQuoteList, partialList)
        }
        StockSnapshotUtil.cacheServerStockQuoteList(stockQuoteList, cacheKey, cacheManager)
        StockSnapshotUtil.loadStockQuoteListExtra(stockQuoteList)
        completionBlock.invoke()
    }

}
