/*
 * Function object that calls realtimeDataUpdated on the PortfolioStockListViewController it holds.
 */
package com.alvelia.crypto

internal class RealtimeDataUpdatedCallback(
    val portfolioStockListViewController: PortfolioStockListViewController,
) : () -> Unit {
    override fun invoke() {
        portfolioStockListViewController.realtimeDataUpdated()
    }
}
