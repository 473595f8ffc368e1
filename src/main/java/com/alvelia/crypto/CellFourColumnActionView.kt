/*
 * Wraps a FourColumnActionView in a table cell so that it spans the full content width, with a
 * 1-point gap above and below.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellFourColumnActionView: BaseTableViewCell() {

    val fourColumnActionView: FourColumnActionView = FourColumnActionView()

    init {
        contentView.subviews(
            fourColumnActionView
        )

        layout(
            1,
            I - fourColumnActionView - I,
            1
        )
    }
}
