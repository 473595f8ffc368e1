/*
 * Makes the same controller.showDisplayFieldActions call as ShowDisplayFieldActionsAction, as a
 * callback.
 */
package com.alvelia.crypto

internal class ShowDisplayFieldActionsSectionAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.showDisplayFieldActions()
    }
}
