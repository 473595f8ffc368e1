/*
 * Wraps controller.showPortfolioRealizedStockListViewController as a no-argument callback, keeping
 * only the controller reference.
 */
package com.alvelia.crypto

internal class ShowPortfolioRealizedStockListAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.showPortfolioRealizedStockListViewController()
    }
}
