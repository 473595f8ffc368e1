/*
 * Table cell with a two-line title over a row of three gray one-line labels. Init only adds the
 * views, fixes the bottom row's height at 13 and styles them, while all positioning is applied in
 * layoutSubviews after the base class's pass, so it follows the accessory type at each layout
 * call.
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

class CellTopBottomLeftCenterRight : BaseTableViewCell()
{
    val labelTop = UiUtil.labelView
    val labelBottomLeft = UiUtil.labelView
    val labelBottomCenter = UiUtil.labelView
    val labelBottomRight = UiUtil.labelView

    init {
        contentView.subviews(labelTop, labelBottomLeft, labelBottomCenter, labelBottomRight)

        labelBottomLeft.height(13)
        labelBottomCenter.height(13)
        labelBottomRight.height(13)

        labelTop.setFontSize(17.0)
        labelTop.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTop.gravity = Gravity.CENTER_VERTICAL
        labelTop.maxLines = 2

        labelBottomLeft.setFontSize(11.0)
        labelBottomLeft.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelBottomLeft.gravity = Gravity.CENTER_VERTICAL
        labelBottomLeft.textColor = Color.gray
        labelBottomLeft.maxLines = 1

        labelBottomCenter.setFontSize(11.0)
        labelBottomCenter.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelBottomCenter.gravity = Gravity.CENTER_VERTICAL
        labelBottomCenter.textColor = Color.gray
        labelBottomCenter.maxLines = 1

        labelBottomRight.setFontSize(11.0)
        labelBottomRight.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelBottomRight.gravity = Gravity.CENTER_VERTICAL
        labelBottomRight.textColor = Color.gray
        labelBottomRight.maxLines = 1
    }

    override fun layoutSubviews() {
        super.layoutSubviews()

        if (accessoryViewType == AccessoryViewType.None) {
            layout(I - labelTop)
            layout(I - labelBottomLeft - 8 - labelBottomCenter - 8 - labelBottomRight)

            // Three separate vertical chains, one per bottom label, each placing it directly under
            // labelTop with zero top and bottom margins.
            layout(0, labelTop, labelBottomLeft, 0)
            layout(0, labelTop, labelBottomCenter, 0)
            // The right-hand chain also pins labelTop and labelBottomRight to the right margin,
            // closing the horizontal chains started above.
            layout(0, labelTop - I, labelBottomRight - I, 0)
        }
        else {
            layout(I - labelTop)
            // Beside an accessory the row starts 4 in from the left margin with no gaps between
            // labels, and its trailing end is set further down.
            layout(I - 4 - labelBottomLeft - 0 - labelBottomCenter - 0 - labelBottomRight)

            layout(0, labelTop, labelBottomLeft, 0)
            layout(0, labelTop, labelBottomCenter, 0)
            layout(0, labelTop, labelBottomRight, 0)

            // The title stops 5 short of accessory and the right label stops 3 short of it.
            layout(labelTop - 5 - accessory)
            layout(labelBottomRight - 3 - accessory)
        }
    }
}
