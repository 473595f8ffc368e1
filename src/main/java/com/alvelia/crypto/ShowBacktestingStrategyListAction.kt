/*
 * When invoked, asks the controller to show the backtesting strategy list.
 */
package com.alvelia.crypto

class ShowBacktestingStrategyListAction(private val controller:StockQuoteDetailViewController):()->Unit
{
    override fun invoke()
    {
        controller.showBacktestingStrategyListViewController()
    }
}
