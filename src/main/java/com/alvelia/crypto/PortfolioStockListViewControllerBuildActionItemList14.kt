package com.alvelia.crypto

/**
 * Callback that asks the controller to present the display field actions.
 */
class PortfolioStockListViewControllerBuildActionItemList14(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showDisplayFieldActions()
    }
}
