/*
 * Builds a table cell with two vertically centred labels in one row, start-aligned on the left and
 * end-aligned on the right. The row is chained once in init; each layout pass adds the right
 * label's trailing constraint and sizes the left label to a width share from leftRightRatio or,
 * when that is 0.0, from alignment.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.subviews

 open class CellLeftRight: BaseTableViewCell()
{
    val labelLeft = UiUtil.getLabelView()
    val labelRight = UiUtil.getLabelView()

    var alignment = LeftRightAlignment.Even
    var leftRightRatio = 0.0

     init {
        contentView.subviews(labelLeft, labelRight)

        layout(I - labelLeft - 8 - labelRight)
        layout(0, labelRight, 0)
        layout(0, labelLeft, 0)

        labelLeft.setFontSize(17.0)
        labelLeft.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelLeft.gravity = Gravity.CENTER_VERTICAL

        labelRight.setFontSize(17.0)
        labelRight.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelRight.gravity = Gravity.CENTER_VERTICAL
    }

    override fun layoutSubviews() {
        super.layoutSubviews()

        if (accessoryViewType == AccessoryViewType.None) {
            layout(labelRight - I)
        }
        else {
            layout(labelRight - 5 - accessory)
        }

        // Without an explicit ratio, the left label's width share follows the alignment
        if (leftRightRatio == 0.0) {
            when (alignment) {
                LeftRightAlignment.Even -> leftRightRatio = 0.5
                LeftRightAlignment.LongLeft -> leftRightRatio = 0.7142857142857143000
                LeftRightAlignment.LongRight -> leftRightRatio = 0.2857142857142857
            }
        }
        // For example, with LongRight the left label gets about 29% of the width and the right
        // label takes what remains; the stored ratio persists, so changing alignment later needs
        // leftRightRatio reset to 0.0.
        labelLeft.percentWidth(leftRightRatio.toFloat())
    }
}
