/*
 * Table cell with a two-line title over a gray left label and a right-aligned gray label. Init
 * chains the labels from the left margin and stacks them vertically, and layoutSubviews then
 * attaches their trailing ends to the right margin or to accessory.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellTopBottomLeftRight : BaseTableViewCell()
{
    val labelTop = UiUtil.labelView
    val labelBottomLeft = UiUtil.labelView
    val labelBottomRight = UiUtil.labelView

    init {
        contentView.subviews(labelTop, labelBottomLeft, labelBottomRight)

        layout(I - labelTop)
        layout(I - labelBottomLeft - labelBottomRight)
        layout(0, labelTop, labelBottomLeft, 0)
        layout(0, labelTop, labelBottomRight, 0)

        labelBottomLeft.height(13)
        labelBottomRight.height(13)
        // Copies the right label's layoutParams width to the left one, as it stands at this point
        // in init.
        labelBottomLeft.layoutParams.width = labelBottomRight.layoutParams.width

        labelTop.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTop.gravity = Gravity.CENTER_VERTICAL
        labelTop.setFontSize(17.0)
        labelTop.maxLines = 2

        labelBottomLeft.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelBottomLeft.setFontSize(11.0)
        labelBottomLeft.textColor = Color.gray

        labelBottomRight.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelBottomRight.setFontSize(11.0)
        labelBottomRight.textColor = Color.gray
    }

    /**
     * Runs after the base pass at each layout, so the trailing anchor follows the current
     * accessory type.
     */
    override fun layoutSubviews() {
        super.layoutSubviews()

        if (accessoryViewType == AccessoryViewType.None) {
            layout(labelTop - I)
            layout(labelBottomRight - I)
        }
        else {
            layout(labelTop - accessory)
            layout(labelBottomRight - accessory)
        }
    }
}
