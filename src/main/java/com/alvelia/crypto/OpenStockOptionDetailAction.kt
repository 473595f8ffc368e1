/*
 * Creates a StockOptionDetailViewController, assigns it the selected option, and pushes it through
 * the controller.
 */
package com.alvelia.crypto

class OpenStockOptionDetailAction(private val selectedStockOption:StockOption, private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        val viewController = StockOptionDetailViewController()
        viewController.stockOption = selectedStockOption
        controller.pushViewController(viewController)
    }
}
