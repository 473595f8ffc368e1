package com.alvelia.crypto

/**
 * Callback that asks the controller to change the stock chart range.
 */
class PortfolioStockListViewControllerBuildActionItemList7(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.changeStockChartRange()
    }
}
