/*
 * When invoked, asks the controller to show the extended stock info list.
 */
package com.alvelia.crypto

class ShowStockExtendedInfoListAction(private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.showStockExtendedInfoListViewController()
    }
}
