/*
 * Callback that switches the controller's table editing mode on each invoke.
 */
package com.alvelia.crypto

internal class PortfolioStockListToggleTableEditingAction(private val controller: PortfolioStockListViewController) : () -> Unit {
    override fun invoke() = controller.toggleTableEditing()
}
