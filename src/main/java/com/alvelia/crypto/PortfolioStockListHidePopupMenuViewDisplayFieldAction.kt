/*
 * Zero-argument callback that hides the controller's display-field popup menu when invoked.
 */
package com.alvelia.crypto

internal class PortfolioStockListHidePopupMenuViewDisplayFieldAction(private val controller: PortfolioStockListViewController) : () -> Unit {
    override fun invoke() = controller.hidePopupMenuViewDisplayField()
}
