/*
 * Int callback that passes each received index to the controller's popupDropdownChanged.
 */
package com.alvelia.crypto

internal class PopupDropdownChangedFunction(private val controller: PortfolioStockListViewController) : (Int) -> Unit {
    override fun invoke(index: Int) = controller.popupDropdownChanged(index)
}
