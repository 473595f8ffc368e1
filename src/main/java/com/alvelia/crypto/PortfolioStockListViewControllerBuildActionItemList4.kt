package com.alvelia.crypto

/**
 * Callback that toggles expand mode; List5 performs the same toggle.
 */
class PortfolioStockListViewControllerBuildActionItemList4(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.toggleExpandMode()
    }
}
