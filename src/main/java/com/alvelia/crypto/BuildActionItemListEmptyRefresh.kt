package com.alvelia.crypto

/**
 * Holds a strong reference to the controller for as long as the callback is stored.
 */
internal class BuildActionItemListEmptyRefresh(private val receiver: BaseViewController) : () -> Unit {
    override fun invoke() {
        receiver.emptyRefresh()
    }
}
