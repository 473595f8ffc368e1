/*
 * Wraps controller.hidePopupMenuViewDisplayField as a no-argument callback, keeping only the
 * controller reference.
 */
package com.alvelia.crypto

internal class HidePopupMenuViewDisplayFieldAction(private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        controller.hidePopupMenuViewDisplayField()
    }
}
