/*
 * Handles a server response map by launching a coroutine on the Main dispatcher that runs
 * loadServerStockQuoteListLaunch with the stored list, key, cache manager and completion block;
 * invoke returns before that work ends.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoadServerStockQuoteListCallback(
    private val completionBlock: () -> Unit,
    private val stockQuoteList: MutableList<StockQuote>,
    private val cacheKey: String,
    private val cacheManager: CacheManager
) : (Map<String, Any>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any>) {
        CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
            loadServerStockQuoteListLaunch(
                completionBlock,
                responseDictionary,
                stockQuoteList,
                cacheKey,
                cacheManager
            )
        }
    }
}
