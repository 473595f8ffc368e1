/*
 * Hosts a LeftCenterRightActionView across the cell's content width, inset 1 from top and bottom.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

open class CellLeftCenterRightActionView: BaseTableViewCell() {
    val leftCenterRightActionView = LeftCenterRightActionView()

    init {
        contentView.subviews(leftCenterRightActionView)
        layout(1,
                I - leftCenterRightActionView - I,
                1)
    }
}
