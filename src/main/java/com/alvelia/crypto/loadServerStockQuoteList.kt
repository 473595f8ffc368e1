/*
 * Runs the merge-and-extras work on the IO dispatcher, then calls the completion block in the
 * caller's context.
 */
package com.alvelia.crypto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun loadServerStockQuoteList(
    completionBlock: () -> Unit,
    stockQuoteList: MutableList<StockQuote>,
    cached: List<StockQuote>
) {
    withContext(Dispatchers.IO) {
        loadServerStockQuoteListWork(stockQuoteList, cached)
    }
    completionBlock()
}
