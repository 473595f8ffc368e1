/*
 * Passes each clicked PopupItem to the held controller's bottomPopupItemClicked method.
 */
package com.alvelia.crypto

internal class CreateBottomComparisonViewItemClicked(private val receiver: BaseViewController) : (PopupItem) -> Unit {
    override fun invoke(popupItem: PopupItem) {
        receiver.bottomPopupItemClicked(popupItem)
    }
}
