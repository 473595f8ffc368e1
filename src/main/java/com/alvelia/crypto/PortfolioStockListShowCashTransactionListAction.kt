/*
 * Zero-argument callback that calls showCashTransactionListViewController on the held list
 * controller.
 */
package com.alvelia.crypto

class PortfolioStockListShowCashTransactionListAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showCashTransactionListViewController()
    }
}
