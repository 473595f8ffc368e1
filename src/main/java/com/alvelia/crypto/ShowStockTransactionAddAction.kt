/*
 * No-argument callback that runs the controller's showStockTransactionAddViewController on each
 * call.
 */
package com.alvelia.crypto

internal class ShowStockTransactionAddAction(private val controller: PortfolioStockListViewController) : () -> Unit {
    override fun invoke() = controller.showStockTransactionAddViewController()
}
