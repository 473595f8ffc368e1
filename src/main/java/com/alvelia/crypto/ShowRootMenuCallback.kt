/*
 * Zero-argument callback that calls showRootMenu on the controller captured at construction.
 */
package com.alvelia.crypto

internal class ShowRootMenuCallback(private val receiver: BaseViewController) : () -> Unit {
    override fun invoke() {
        receiver.showRootMenu()
    }
}
