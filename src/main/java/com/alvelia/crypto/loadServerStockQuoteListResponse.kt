/*
 * Parses the response's "stockQuoteList" dictionaries, merges them into the quote list, caches the
 * list under cacheKey and loads its extras.
 */
package com.alvelia.crypto

suspend fun loadServerStockQuoteListResponse(
    responseDictionary: Map<String, Any>,
    stockQuoteList: MutableList<StockQuote>,
    cacheKey: String,
    cacheManager: CacheManager
) {
    val dictionaries = Util.dictionaryDictionaryList(responseDictionary, "stockQuoteList")
    val loaded = StockSnapshotUtil.parseServerDelayedStockQuoteList(dictionaries)
    // The merge comes first, so the cache stores the updated quotes.
    StockSnapshotUtil.mergeSnapshotStockQuoteList(stockQuoteList, loaded)
    StockSnapshotUtil.cacheServerStockQuoteList(stockQuoteList, cacheKey, cacheManager)
    StockSnapshotUtil.loadStockQuoteListExtra(stockQuoteList)
}
