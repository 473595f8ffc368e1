/*
 * Wraps controller.toggleExpandAll as a no-argument callback holding only the controller.
 */
package com.alvelia.crypto

internal class ToggleExpandAllAction(private val controller: PortfolioListViewController) :
    () -> Unit {

    override fun invoke() {
        controller.toggleExpandAll()
    }
}
