package com.alvelia.crypto

/**
 * Same forwarding as EmptyRefreshCallback, kept as a separate callback instance.
 */
internal class BuildActionItemList1EmptyRefresh(private val receiver: BaseViewController) : () -> Unit {
    override fun invoke() {
        receiver.emptyRefresh()
    }
}
