/*
 * When invoked, asks the controller to toggle the bottom comparison view.
 */
package com.alvelia.crypto

class ToggleBottomComparisonAction(private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.toggleBottomComparisonView()
    }
}
