/*
 * Makes the same controller.toggleExpandAll call as ToggleExpandAllAction, as a callback.
 */
package com.alvelia.crypto

internal class ToggleExpandAllMenuAction(private val controller: PortfolioListViewController) :
    () -> Unit {

    override fun invoke() {
        controller.toggleExpandAll()
    }
}
