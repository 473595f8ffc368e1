/*
 * Wraps controller.toggleTableEditing as a no-argument callback holding only the controller.
 */
package com.alvelia.crypto

internal class ToggleTableEditingAction(private val controller: PortfolioListViewController) :
    () -> Unit {

    override fun invoke() {
        controller.toggleTableEditing()
    }
}
