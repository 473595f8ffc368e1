/*
 * Builds a table cell with a 17-point top row of two labels and a gray 11-point bottom row of
 * three. The constructor adds the labels, chains the rows and stacks the left side. layoutSubviews
 * adds the right column's vertical stack and right edge, which depend on whether an accessory is
 * shown.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class CellTopLeftRightBottomLeftCenterRight : BaseTableViewCell() {

    val bottomLeftRatio: Float = 0.0f
    val bottomRightRatio: Float = 0.0f

    val labelTopLeft = UiUtil.getLabelView()
    val labelTopRight = UiUtil.getLabelView()
    val labelBottomLeft = UiUtil.getLabelView()
    val labelBottomCenter = UiUtil.getLabelView()
    val labelBottomRight = UiUtil.getLabelView()

    init {
        (contentView as ViewGroup).subviews(
            labelTopLeft, labelTopRight,
            labelBottomLeft, labelBottomCenter, labelBottomRight
        )

        // The top row has no explicit widths, so the split between the two labels comes from the
        // constraints alone. There is no 0 here, unlike the bottom row's tie to its right label.
        layout(
            I - labelTopLeft - labelTopRight
        )
        layout(I - labelBottomLeft - labelBottomCenter - 0 - labelBottomRight)
        // Both the bottom-left and bottom-center labels are stacked directly under labelTopLeft
        // with zero margins. This ties the bottom row's vertical position to the top-left label.
        layout(
            0,
            labelTopLeft, labelBottomLeft,
            0
        )
        layout(
            0,
            labelTopLeft, labelBottomCenter,
            0
        )

        labelBottomLeft.height(13)
        labelBottomCenter.height(13)
        labelBottomRight.height(13)

        labelTopLeft.apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            setFontSize(17.0)
        }
        labelTopRight.apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            setFontSize(17.0)
        }
        labelBottomLeft.apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            setFontSize(11.0)
            setTextColor(Color.gray)
        }
        labelBottomCenter.apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
            setFontSize(11.0)
            setTextColor(Color.gray)
        }
        labelBottomRight.apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            setFontSize(11.0)
            setTextColor(Color.gray)
        }
    }

    override fun layoutSubviews() {
        super.layoutSubviews()

        // Without an accessory, the right column is stacked top over bottom with zero margins and
        // both labels are pinned to the right edge.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(
                0,
                labelTopRight - I,
                labelBottomRight - I,
                0
            )
        }
        else {
            // With an accessory, the same stack is kept but the two right labels end at different
            // gaps from the accessory, 5 for the top and 3 for the bottom.
            layout(0, labelTopRight, labelBottomRight, 0)
            layout(labelTopRight - 5 - accessory)
            layout(labelBottomRight - 3 - accessory)
        }
    }
}
