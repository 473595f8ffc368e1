/*
 * No-argument callback that calls portfolioListCalculated on the held pie-list view controller.
 */
package com.alvelia.crypto

internal class PortfolioPositionListCalculatedAction(private val portfolioPieListViewController: PortfolioPieListViewController) : () -> Unit {
    override fun invoke() = portfolioPieListViewController.portfolioListCalculated()
}
