/*
 * Zero-argument callback that calls showPortfolioTransactionListViewController on the held list
 * controller instance.
 */
package com.alvelia.crypto

class PortfolioStockListShowPortfolioTransactionListAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showPortfolioTransactionListViewController()
    }
}
