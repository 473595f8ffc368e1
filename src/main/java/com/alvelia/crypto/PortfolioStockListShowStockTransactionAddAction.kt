/*
 * Zero-argument callback that calls showStockTransactionAddViewController on the held list
 * controller instance.
 */
package com.alvelia.crypto

class PortfolioStockListShowStockTransactionAddAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showStockTransactionAddViewController()
    }
}
