/*
 * When invoked, asks the controller to show the option list.
 */
package com.alvelia.crypto

class ShowOptionListFromButtonAction(private val controller: StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.showOptionListViewController()
    }
}
