/*
 * Merges cached quotes into the given list on the IO dispatcher, then calls completionBlock back
 * in the caller's context once the merge finishes.
 */
package com.alvelia.crypto

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadServerCurrencyQuoteListInBackground(completionBlock: () -> Unit, currencyQuoteList: List<CurrencyQuote>, cached: List<CurrencyQuote>) {
    withContext(context = Dispatchers.IO) {
        CurrencyUtil.mergeSnapshotCurrencyQuoteList(
            currencyQuoteList = currencyQuoteList,
            quoteList = cached
        )
    }
    completionBlock()
}
