/*
 * When invoked, asks the controller to show the stock note screen.
 */
package com.alvelia.crypto

class ShowStockNoteFromToolbarAction(private val controller: StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.showStockNoteViewController()
    }
}
