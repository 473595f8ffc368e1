/*
 * Zero-argument callback that calls showPortfolioStatListViewController on the held list
 * controller.
 */
package com.alvelia.crypto

class PortfolioStockListShowPortfolioStatListAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showPortfolioStatListViewController()
    }
}
