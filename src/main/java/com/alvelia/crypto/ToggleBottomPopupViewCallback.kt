/*
 * Zero-argument callback that calls toggleBottomPopupView on the controller captured at
 * construction.
 */
package com.alvelia.crypto

internal class ToggleBottomPopupViewCallback(private val receiver: BaseViewController) : () -> Unit {
    override fun invoke() {
        receiver.toggleBottomPopupView()
    }
}
