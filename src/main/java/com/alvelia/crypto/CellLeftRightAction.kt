/*
 * Hosts a LeftRightActionView across the cell's content width, inset 1 from top and bottom.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellLeftRightAction: BaseTableViewCell() {
    val leftRightActionView = LeftRightActionView()

    init {
        contentView.subviews(leftRightActionView)
        layout(1,
                I - leftRightActionView - I,
                1)
    }
}
