/*
 * Fixed 28-high row in the header color whose only content is a HorizontalLabelView stretched
 * across the full width and height of the content view.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setBackgroundColor
import yummypets.com.stevia.subviews

class CellSectionHorizontalLabel : BaseTableViewCell() {
    val horizontalLabelView = HorizontalLabelView()
    init {
        this.cellHeight = 28
        this.actionWidth = 1

        setBackgroundColor(this.contentView, Color.cellHeader)
        contentView.subviews(horizontalLabelView)
        layout(
            0,
            I - horizontalLabelView - I,
            0
        )
    }
}
