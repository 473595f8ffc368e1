/*
 * When invoked, forwards to the controller's navToNextStock.
 */
package com.alvelia.crypto

class NavToNextStockAction(private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.navToNextStock()
    }
}
