/*
 * Zero-argument callback that hides the controller's sorting popup menu when invoked.
 */
package com.alvelia.crypto

internal class PortfolioStockListHidePopupMenuViewSortingAction(private val controller: PortfolioStockListViewController) : () -> Unit {
    override fun invoke() = controller.hidePopupMenuViewSorting()
}
