/*
 * Passes each clicked PopupItem to the held controller's popupItemClicked method.
 */
package com.alvelia.crypto

internal class CreateBottomPopupViewItemClicked(private val receiver: BaseViewController) : (PopupItem) -> Unit {
    override fun invoke(popupItem: PopupItem) {
        receiver.popupItemClicked(popupItem)
    }
}
