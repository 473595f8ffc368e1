/*
 * Wraps controller.showPortfolioAddViewController as a no-argument callback holding only the
 * controller.
 */
package com.alvelia.crypto

internal class ShowPortfolioAddAction(private val controller: PortfolioListViewController) : () -> Unit{

    override fun invoke() {
        controller.showPortfolioAddViewController()
    }
}
