/*
 * Wraps controller.showDisplayFieldActions as a no-argument callback holding only the controller.
 */
package com.alvelia.crypto

internal class ShowDisplayFieldActionsAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.showDisplayFieldActions()
    }
}
