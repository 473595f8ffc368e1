package com.alvelia.crypto

/**
 * Button callback that opens the stock transaction add screen, same as ActionItemList1.
 */
class PortfolioStockListViewControllerCreateCellLeftRightButton2(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showStockTransactionAddViewController()
    }
}
