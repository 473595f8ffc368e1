/*
 * On the IO dispatcher, parses a server quote response, merges it into the handler's quote list
 * and caches that list under cacheKey, then calls completionBlock on the main dispatcher.
 */
package com.alvelia.crypto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.CoroutineScope

internal class ServerQuoteResponseHandler(val completionBlock: () -> Unit, val currencyQuoteList: List<CurrencyQuote>, val cacheKey: String, val cacheManager: CacheManager) : (Map<String, Any?>) -> Unit {





    override fun invoke(responseDictionary: Map<String, Any?>) {
        // Each call starts a coroutine in a fresh main scope, so invoke returns before any parsing
        // happens.
        CoroutineScope(context = Dispatchers.Main).launch(context = Dispatchers.Main) {
            withContext(context = Dispatchers.IO) {
                val stockQuoteList = Util.dictionaryDictionaryList(responseDictionary, "stockQuoteList")
                val itemList = CurrencyUtil.parseServerDelayedCurrencyQuoteList(stockQuoteList)
                CurrencyUtil.mergeSnapshotCurrencyQuoteList(
                    currencyQuoteList = this@ServerQuoteResponseHandler.currencyQuoteList,
                    quoteList = itemList
                )
                // Caching follows the merge in the same IO block, so it sees whatever the merge
                // changed.
                CurrencyUtil.cacheServerCurrencyQuoteList(
                    this@ServerQuoteResponseHandler.currencyQuoteList,
                    this@ServerQuoteResponseHandler.cacheKey,
                    this@ServerQuoteResponseHandler.cacheManager
                )
            }
            // If the IO block throws, completionBlock is not called.
            this@ServerQuoteResponseHandler.completionBlock()
        }
    }

}
