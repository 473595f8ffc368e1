/*
 * When invoked, forwards to the controller's timerReloadData to reload data.
 */
package com.alvelia.crypto

class TimerReloadDataAction(private val controller: StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.timerReloadData()
    }
}
