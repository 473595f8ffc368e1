/*
 * Wraps an IndexFutureView in a non-clickable table row 53 high with no accessory, stretched
 * horizontally across the row. free releases the wrapped view through its own free method.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellIndexFuture: BaseTableViewCell() {

    val indexFutureView = IndexFutureView()

    init {
        setActionWidth(1)
        setCellHeight(53)
        setAccessoryViewType(AccessoryViewType.None)
        setClickable(false)

        contentView.subviews(
            indexFutureView
        )
        layout(
            2,
            I - indexFutureView - I,
            1
        )
    }

    fun free() {
        indexFutureView.free()
    }
}
