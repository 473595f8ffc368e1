/*
 * Zero-argument callback that calls showPortfolioProfitViewController on the held list controller.
 */
package com.alvelia.crypto

class PortfolioStockListShowPortfolioProfitAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showPortfolioProfitViewController()
    }
}
