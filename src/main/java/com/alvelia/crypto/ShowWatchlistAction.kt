/*
 * When invoked, asks the controller to show the watchlist screen.
 */
package com.alvelia.crypto

class ShowWatchlistAction(private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.showWatchlistViewController()
    }
}
