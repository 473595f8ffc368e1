/*
 * No-argument callback that calls realtimeDataUpdated on the held stat-list view controller.
 */
package com.alvelia.crypto

internal class PortfolioStatRealtimeDataUpdatedAction(private val portfolioStatListViewController: PortfolioStatListViewController) : () -> Unit {
    override fun invoke() = portfolioStatListViewController.realtimeDataUpdated()
}
