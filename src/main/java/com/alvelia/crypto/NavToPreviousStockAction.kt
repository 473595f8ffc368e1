/*
 * When invoked, forwards to the controller's navToPreviousStock.
 */
package com.alvelia.crypto

class NavToPreviousStockAction(private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.navToPreviousStock()
    }
}
