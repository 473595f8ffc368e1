/*
 * Function object that calls portfolioListCalculated on the PortfolioStockListViewController it
 * holds.
 */
package com.alvelia.crypto

internal class PortfolioListCalculatedCallback(
    val portfolioStockListViewController: PortfolioStockListViewController,
) : () -> Unit {
    override fun invoke() {
        portfolioStockListViewController.portfolioListCalculated()
    }
}
