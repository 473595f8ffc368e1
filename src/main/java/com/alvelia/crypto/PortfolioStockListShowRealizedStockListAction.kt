/*
 * Zero-argument callback that calls showPortfolioRealizedStockListViewController on the held list
 * controller instance.
 */
package com.alvelia.crypto

class PortfolioStockListShowRealizedStockListAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showPortfolioRealizedStockListViewController()
    }
}
