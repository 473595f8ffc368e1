/*
 * Reads stockQuoteList from the server's option response and parses it as server quotes. When any
 * were parsed, it merges them into the options by option symbol, then caches them under cacheKey
 * and per symbol in cacheManager.
 */
package com.alvelia.crypto

class StockOptionListProcessingBlock(private val stockOptionList: List<StockOption>, private val cacheKey: String, private val cacheManager: CacheManager) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        val stockQuoteDictionaryList = Util.dictionaryDictionaryList(responseDictionary, "stockQuoteList")
        val merged = StockSnapshotUtil.parseServerDelayedStockQuoteList(stockQuoteDictionaryList)
        if (merged.isNotEmpty()) {
            StockSnapshotUtil.mergeStockOptionList(stockOptionList, merged)
            StockSnapshotUtil.cacheServerStockQuoteList(merged, cacheKey, cacheManager)
        }
    }
}
