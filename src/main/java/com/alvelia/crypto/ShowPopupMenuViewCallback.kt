/*
 * Zero-argument callback that asks its stored controller to show the popup menu view.
 */
package com.alvelia.crypto

internal class ShowPopupMenuViewCallback(private val receiver: BaseViewController) : () -> Unit {
    override fun invoke() {
        receiver.showPopupMenuView()
    }
}
