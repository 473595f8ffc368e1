/*
 * When invoked, asks the controller to show the stock detail section.
 */
package com.alvelia.crypto

class ShowStockDetailSectionAction(private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.showStockDetailSectionController()
    }
}
