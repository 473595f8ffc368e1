package com.alvelia.crypto

/**
 * Callback that opens the stock quote news list screen on the controller.
 */
class PortfolioStockListViewControllerBuildActionItemList8(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showStockQuoteNewsListViewController()
    }
}
