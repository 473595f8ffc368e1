package com.alvelia.crypto

/**
 * Callback that forwards to showPopupMenuView on the captured controller.
 */
internal class BuildBottomToolbarShowPopupMenuView(private val receiver: BaseViewController) : () -> Unit {
    override fun invoke() {
        receiver.showPopupMenuView()
    }
}
