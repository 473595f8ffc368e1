/*
 * Wraps controller.showSummaryPortfolioPositionListViewController as a no-argument callback,
 * keeping only the controller reference.
 */
package com.alvelia.crypto

internal class ShowSummaryPositionListAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.showSummaryPortfolioPositionListViewController()
    }
}
