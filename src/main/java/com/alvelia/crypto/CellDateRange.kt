/*
 * Wraps a DateRangeView in a non-clickable cell 48 high with no accessory, inset 1 and 6 at the
 * sides, with the view's bottom separator hidden.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellDateRange : BaseTableViewCell() {
    val dateRangeView = DateRangeView()

    init {
        setActionWidth(1)
        accessoryViewType = AccessoryViewType.None
        isClickable = false

        cellHeight = 48
        contentView.subviews(dateRangeView)
        layout(
            0,
            I - 1 - dateRangeView - 6 - I,
            0
        )

        setHidden(dateRangeView.separatorBottom, true)
    }
}
