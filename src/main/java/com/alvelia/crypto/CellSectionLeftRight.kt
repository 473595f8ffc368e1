/*
 * Header-colored 28-high row with two 17-point labels laid out edge to edge between 6-unit
 * margins. The left text is start-aligned and the right text is end-aligned. Each label forwards
 * its own tap to a separate optional callback.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setBackgroundColor
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class CellSectionLeftRight : BaseTableViewCell() {
    val labelLeft = UiUtil.labelView
    val labelRight = UiUtil.labelView
    var labelLeftClicked: (() -> Unit)? = null
    var labelRightClicked: (() -> Unit)? = null
    init {
        this.cellHeight = 28
        this.actionWidth = 1
        contentView.subviews(labelLeft, labelRight)
        layout(
            I - 6 - labelLeft - 0 - labelRight - 6 - I
        )
        labelLeft.fillVertically()
        labelRight.fillVertically()
        // Copies the right label's width setting at this moment into the left one. Later changes
        // to either label are not mirrored.
        labelLeft.layoutParams.width = labelRight.layoutParams.width

        setBackgroundColor(this, Color.cellHeader)

        labelLeft.setFontSize(17.0)
        labelLeft.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        setTextColor(labelLeft, TableViewCellDefault.sectionTextColor)
        labelLeft.gravity = Gravity.CENTER_VERTICAL

        labelRight.setFontSize(17.0)
        labelRight.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        // The right label uses a fixed color literal instead of the section text color used on the
        // left.
        setTextColor(labelRight, -11627312)
        labelRight.gravity = Gravity.CENTER_VERTICAL

        labelLeft.setOnClickListener {
            labelLeftClicked?.invoke()
        }
        labelRight.setOnClickListener {
            labelRightClicked?.invoke()
        }
    }
}
