/*
 * Builds a three-row table cell. A 17-point top row of start, center and end labels sits over one
 * gray full-width middle line, then a gray three-label bottom row. The constructor raises
 * cellHeight, adds all seven labels and chains them into rows and columns. layoutSubviews picks
 * the right edge from the accessory state and sizes the outer top and bottom labels from leftRatio
 * and rightRatio.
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

class CellTopLeftCenterRightMiddleBottomLeftCenterRight : BaseTableViewCell() {

    /**
     * These are parent-width fractions for the left and right labels of the top and bottom rows,
     * re-applied on each layout. labelMiddle is not ratio-sized.
     */
    var leftRatio: Double = 0.3
    var rightRatio: Double = 0.3

    val labelTopLeft = UiUtil.getLabelView()
    val labelTopCenter = UiUtil.getLabelView()
    val labelTopRight = UiUtil.getLabelView()

    val labelMiddle = UiUtil.getLabelView()

    val labelBottomLeft = UiUtil.getLabelView()
    val labelBottomCenter = UiUtil.getLabelView()
    val labelBottomRight = UiUtil.getLabelView()

    init {
        // This is set before the views are added because the cell now stacks three rows instead of
        // two.
        cellHeight = 52

        (contentView as ViewGroup).subviews(
            labelTopLeft, labelTopCenter, labelTopRight,
            labelMiddle,
            labelBottomLeft, labelBottomCenter, labelBottomRight
        )

        // labelMiddle is placed in all three column stacks. That holds it below every top label
        // and above every bottom label, so it acts as a shared middle row.
        layout(
            1,
            labelTopLeft, labelMiddle, labelBottomLeft,
            1
        )
        layout(
            1,
            labelTopCenter, labelMiddle, labelBottomCenter,
            1
        )
        layout(
            1,
            labelTopRight, labelMiddle, labelBottomRight,
            1
        )
        layout(I - labelTopLeft - 0 - labelTopCenter - 0 - labelTopRight)
        // The middle label is only pinned on the left here. Its right end is set in layoutSubviews
        // together with the other right-hand labels.
        layout(I - labelMiddle)
        layout(I - labelBottomLeft - 0 - labelBottomCenter - 0 - labelBottomRight)

        // The middle and bottom rows are fixed at 13 high. Only the top row stretches into what
        // remains of the 52 after the 1-unit margins.
        labelMiddle.height(13)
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
        labelMiddle.apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            setFontSize(11.0)
            setTextColor(Color.gray)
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

        // All three right-hand edges follow the accessory state. That lets the middle line span
        // from the left margin to either the cell edge or the accessory.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(labelTopRight - I)
            layout(labelMiddle - I)
            layout(labelBottomRight - I)
        }
        else {
            layout(labelTopRight - 0 - accessory)
            layout(labelMiddle - 0 - accessory)
            layout(labelBottomRight - 0 - accessory)
        }

        // Only the outer top and bottom labels are sized, so each center label takes the gap left
        // between its neighbours.
        labelTopLeft.percentWidth(leftRatio)
        labelBottomLeft.percentWidth(leftRatio)
        labelTopRight.percentWidth(rightRatio)
        labelBottomRight.percentWidth(rightRatio)
    }
}
