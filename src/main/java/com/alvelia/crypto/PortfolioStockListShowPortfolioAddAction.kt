/*
 * Zero-argument callback that calls showPortfolioAddViewController on the held list controller.
 */
package com.alvelia.crypto

class PortfolioStockListShowPortfolioAddAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showPortfolioAddViewController()
    }
}
