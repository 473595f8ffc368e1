/*
 * Zero-argument callback that calls emptyRefresh on the controller it was built with.
 */
package com.alvelia.crypto

internal class InitBottomToolbarEmptyRefresh(private val receiver: BaseViewController) : () -> Unit {
    override fun invoke() {
        receiver.emptyRefresh()
    }
}
