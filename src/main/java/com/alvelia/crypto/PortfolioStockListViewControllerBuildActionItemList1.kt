package com.alvelia.crypto

/**
 * Callback that opens the stock transaction add screen on the controller.
 */
class PortfolioStockListViewControllerBuildActionItemList1(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showStockTransactionAddViewController()
    }
}
