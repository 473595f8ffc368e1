/*
 * When invoked, sets the controller's isLoadingMoreStockTwits flag back to false.
 */
package com.alvelia.crypto

class LoadMoreStockTwitsCompletionAction(private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.isLoadingMoreStockTwits = false
    }
}
