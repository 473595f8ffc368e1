/*
 * Runs the portfolio calculation in an async coroutine, then calls the optional callback. A null
 * quote list becomes an empty list, and the split flag comes from the settings.
 */
package com.alvelia.crypto

import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

internal suspend fun CoroutineScope.calculatePortfolioInBackground(portfolio: Portfolio, stockQuoteList: List<StockQuote>? = null, tillDate: Date?, completionBlock: (() -> Unit)? = null) : Deferred<Unit> = async<Unit> {
    PortfolioUtil.calculatePortfolio(portfolio, stockQuoteList ?: listOf(), tillDate, Setting.instance.portfolioCalculateSplit, true)
}.also {
    // Because this waits here, the returned Deferred has already completed when the caller
    // receives it.
    it.await()
    completionBlock?.invoke()
}
