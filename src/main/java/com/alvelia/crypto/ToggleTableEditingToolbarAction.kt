/*
 * Makes the same controller.toggleTableEditing call as ToggleTableEditingAction, as a callback.
 */
package com.alvelia.crypto

internal class ToggleTableEditingToolbarAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.toggleTableEditing()
    }
}
