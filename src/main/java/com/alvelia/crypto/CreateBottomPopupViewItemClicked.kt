package com.alvelia.crypto

/**
 * Routes the tapped item to popupItemClicked.
 */
internal class CreateBottomPopupViewItemClicked(private val receiver: BaseViewController) : (PopupItem) -> Unit {
    override fun invoke(p1: PopupItem) {
        receiver.popupItemClicked(p1)
    }
}
