/*
 * Zero-argument callback that calls showSortActions on the held controller.
 */
package com.alvelia.crypto

class PortfolioStockListSortStocksAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        controller.showSortActions()
    }
}
