/*
 * Lays out a cell with two labels side by side in its top content area, the left one start-aligned
 * and the right one end-aligned, both at 17 points and vertically centred. The init block fixes
 * the left edge, the 8-point gap and the vertical pins once. layoutSubviews then re-pins the right
 * label's trailing edge on each pass and sizes the left label as a fraction of the width taken
 * from leftRightRatio.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.widget.TextView
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.subviews

class CellExpandLeftRight: CellExpandBase() {

    val labelLeft: LabelView = UiUtil.labelView
    val labelRight: LabelView = UiUtil.labelView

    var alignment: LeftRightAlignment = LeftRightAlignment.Even
    var leftRightRatio: Double = 0.0

    init {
        contentViewTop.subviews(
            labelLeft,
            labelRight
        )

        layout(
            I - labelLeft - 8 - labelRight
        )
        layout(
            0,
            labelRight,
            0
        )
        layout(
            0,
            labelLeft,
            0
        )

        labelLeft.setFontSize(17.0)
        labelLeft.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
        labelLeft.gravity = Gravity.CENTER_VERTICAL
        labelRight.setFontSize(17.0)
        labelRight.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_END
        labelRight.gravity = Gravity.CENTER_VERTICAL
    }

    override fun layoutSubviews() {
        super.layoutSubviews()

        // With no accessory the right label ends at the container edge, otherwise it ends 5 points
        // before the accessory view.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(
                labelRight - I
            )
        }
        else {
            layout(
                labelRight - 5 - accessory
            )
        }

        // a ratio of zero falls back to the ratio of the alignment
        if (leftRightRatio == 0.0) {
            // The result is stored back in the field, so later passes keep it even if alignment
            // changes; for example LongLeft gives the left label about 0.714 of the width, and any
            // other alignment leaves the ratio at zero.
            when (alignment) {
                LeftRightAlignment.Even -> leftRightRatio = 0.5
                LeftRightAlignment.LongLeft -> leftRightRatio = 5.0/7.0
                LeftRightAlignment.LongRight -> leftRightRatio = 2.0/7.0
                else -> {}
            }
        }

        // A ratio set by the caller is passed through unchanged.
        labelLeft.percentWidth(leftRightRatio.toFloat())
    }
}
