/*
 * Makes the same showPortfolioAddViewController call as ShowPortfolioAddAction, as a callback.
 */
package com.alvelia.crypto

internal class ShowPortfolioAddToolbarAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.showPortfolioAddViewController()
    }
}
