/*
 * Wraps controller.showPortfolioProfitViewController as a no-argument callback holding only the
 * controller.
 */
package com.alvelia.crypto

internal class ShowPortfolioProfitAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.showPortfolioProfitViewController()
    }
}
