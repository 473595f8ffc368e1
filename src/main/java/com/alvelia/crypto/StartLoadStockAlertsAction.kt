/*
 * When invoked, asks the controller to start loading the stock alerts.
 */
package com.alvelia.crypto

class StartLoadStockAlertsAction(private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.startLoadStockAlerts()
    }
}
