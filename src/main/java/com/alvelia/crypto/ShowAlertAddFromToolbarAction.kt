/*
 * When invoked, asks the controller to show the add-alert screen.
 */
package com.alvelia.crypto

class ShowAlertAddFromToolbarAction(private val controller: StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.showAlertAddViewController()
    }
}
