/*
 * Zero-argument callback that calls emptyRefresh on the controller captured at construction.
 */
package com.alvelia.crypto

internal class EmptyRefreshCallback(private val receiver: BaseViewController) : () -> Unit {
    override fun invoke() {
        receiver.emptyRefresh()
    }
}
