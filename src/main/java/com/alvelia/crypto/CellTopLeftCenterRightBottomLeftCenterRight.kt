/*
 * Builds a table cell with two rows of three labels: a 17-point top row over a gray 11-point
 * bottom row, aligned start, center and end. The constructor adds the labels, stacks each column
 * vertically and chains each row horizontally with no gaps. layoutSubviews then attaches the right
 * column to the edge or the accessory and sizes the outer columns from the two ratios.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class CellTopLeftCenterRightBottomLeftCenterRight : BaseTableViewCell() {

    /**
     * These are fractions of the parent's width for the left and right columns. They are re-read
     * on every layoutSubviews, so a change shows at the next layout pass.
     */
    var leftRatio: Double = 0.3
    var rightRatio: Double = 0.3

    val labelTopLeft = UiUtil.getLabelView()
    val labelTopCenter = UiUtil.getLabelView()
    val labelTopRight = UiUtil.getLabelView()

    val labelBottomLeft = UiUtil.getLabelView()
    val labelBottomCenter = UiUtil.getLabelView()
    val labelBottomRight = UiUtil.getLabelView()

    init {
        (contentView as ViewGroup).subviews(
            labelTopLeft, labelTopCenter, labelTopRight,
            labelBottomLeft, labelBottomCenter, labelBottomRight
        )

        // Each column is stacked top over bottom with 1-unit margins above and below. The top
        // label has no height of its own, so it fills what the 13-high bottom label leaves.
        layout(
            1,
            labelTopLeft, labelBottomLeft,
            1
        )
        layout(
            1,
            labelTopCenter, labelBottomCenter,
            1
        )
        layout(
            1,
            labelTopRight, labelBottomRight,
            1
        )
        layout(I - labelTopLeft - 0 - labelTopCenter - 0 - labelTopRight)
        layout(I - labelBottomLeft - 0 - labelBottomCenter - 0 - labelBottomRight)

        labelBottomLeft.height(13)
        labelBottomCenter.height(13)
        labelBottomRight.height(13)

        labelTopLeft.apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            setFontSize(17.0)
        }
        labelTopCenter.apply {
            textAlignment = View.TEXT_ALIGNMENT_CENTER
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

        // This constraint depends on accessoryViewType, so it is applied at layout time. Without
        // an accessory the right labels are pinned to the cell edge; otherwise they end flush
        // against the accessory.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(labelTopRight - I)
            layout(labelBottomRight - I)
        }
        else {
            layout(labelTopRight - 0 - accessory)
            layout(labelBottomRight - 0 - accessory)
        }

        // The center labels get no width, so they take the remainder. With a 400-wide cell and
        // both ratios at 0.3, the outer labels are 120 wide and the center gets about 160 less the
        // margins.
        labelTopLeft.percentWidth(leftRatio)
        labelBottomLeft.percentWidth(leftRatio)
        labelTopRight.percentWidth(rightRatio)
        labelBottomRight.percentWidth(rightRatio)
    }
}
