/*
 * No-argument callback that calls portfolioListCalculated on the held stat-list view controller.
 */
package com.alvelia.crypto

internal class PortfolioStatListCalculatedAction(private val portfolioStatListViewController: PortfolioStatListViewController) : () -> Unit {
    override fun invoke() = portfolioStatListViewController.portfolioListCalculated()
}
