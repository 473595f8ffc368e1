/*
 * Wraps controller.hidePopupMenuViewSorting as a no-argument callback holding just the controller.
 */
package com.alvelia.crypto

internal class HidePopupMenuViewSortingAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.hidePopupMenuViewSorting()
    }
}
