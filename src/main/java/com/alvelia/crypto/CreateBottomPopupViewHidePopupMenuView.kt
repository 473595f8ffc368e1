/*
 * Zero-argument callback that makes its stored controller hide the popup menu view.
 */
package com.alvelia.crypto

internal class CreateBottomPopupViewHidePopupMenuView(private val receiver: BaseViewController) : () -> Unit {
    override fun invoke() {
        receiver.hidePopupMenuView()
    }
}
