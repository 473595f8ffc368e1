/*
 * Wraps controller.showPortfolioTransactionListViewController as a no-argument callback, keeping
 * only the controller reference.
 */
package com.alvelia.crypto

internal class ShowPortfolioTransactionListAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.showPortfolioTransactionListViewController()
    }
}
