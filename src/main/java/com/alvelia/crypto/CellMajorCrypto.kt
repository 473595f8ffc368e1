/*
 * Wraps one MajorCryptoView in a fixed 53-high, non-clickable cell with no accessory. The view
 * spans the full width with spacing of 2 above and 1 below, and free() passes cleanup to it.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellMajorCrypto: BaseTableViewCell() {

    val majorCryptoView = MajorCryptoView()

    init {
        actionWidth  = 1
        cellHeight = 53
        accessoryViewType = AccessoryViewType.None
        isClickable  = false

        contentView.subviews(majorCryptoView)
        layout(
            2,
            I - majorCryptoView - I,
            1
        )
    }

    fun free() {
        majorCryptoView.free()
    }
    
}
