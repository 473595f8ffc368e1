/*
 * When invoked, asks the controller to show the chart configuration screen.
 */
package com.alvelia.crypto

class ShowChartConfigAction(private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.showChartConfigViewController()
    }
}
