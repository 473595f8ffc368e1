/*
 * Wraps controller.showPortfolioStatListViewController as a no-argument callback, keeping only the
 * controller reference.
 */
package com.alvelia.crypto

internal class ShowPortfolioStatListAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.showPortfolioStatListViewController()
    }
}
