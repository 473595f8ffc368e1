package com.alvelia.crypto

/**
 * Button callback that opens the stock transaction add screen, same as PortfolioStockListShowStockTransactionAddAction.
 */
class PortfolioStockListAddTransactionButtonAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    /**
     * Each tap calls straight through; repeated taps are not filtered here.
     */
    override fun invoke() {
        controller.showStockTransactionAddViewController()
    }
}
