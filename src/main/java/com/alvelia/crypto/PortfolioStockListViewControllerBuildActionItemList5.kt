package com.alvelia.crypto

/**
 * Callback that toggles expand mode, identical in effect to List4.
 */
class PortfolioStockListViewControllerBuildActionItemList5(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.toggleExpandMode()
    }
}
