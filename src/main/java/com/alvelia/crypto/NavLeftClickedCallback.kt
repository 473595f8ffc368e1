/*
 * Zero-argument callback that calls navLeftClicked on the controller it was built with.
 */
package com.alvelia.crypto

internal class NavLeftClickedCallback(private val receiver: BaseViewController) : () -> Unit {
    override fun invoke() {
        receiver.navLeftClicked()
    }
}
