/*
 * Processes the response on the IO dispatcher, then calls the completion block in the caller's
 * context after that processing returns.
 */
package com.alvelia.crypto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadServerStockQuoteListLaunch(
    completionBlock: () -> Unit,
    responseDictionary: Map<String, Any>,
    stockQuoteList: MutableList<StockQuote>,
    cacheKey: String,
    cacheManager: CacheManager
) {
    withContext(Dispatchers.IO) {
        loadServerStockQuoteListResponse(responseDictionary, stockQuoteList, cacheKey, cacheManager)
    }
    completionBlock()
}
