/*
 * Wraps controller.showSortActions as a no-argument callback holding only the controller.
 */
package com.alvelia.crypto

internal class ShowSortActionsAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.showSortActions()
    }
}
