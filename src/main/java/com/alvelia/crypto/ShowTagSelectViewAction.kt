/*
 * When invoked, asks the controller to show the tag selection view.
 */
package com.alvelia.crypto

class ShowTagSelectViewAction(private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.showTagSelectView()
    }
}
