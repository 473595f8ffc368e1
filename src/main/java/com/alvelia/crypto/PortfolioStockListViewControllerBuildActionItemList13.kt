package com.alvelia.crypto

/**
 * Callback that asks the controller to present its sort action menu.
 */
class PortfolioStockListViewControllerBuildActionItemList13(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showSortActions()
    }
}
