/*
 * Lays out a row of two text labels followed by a 23x23 image. The image's trailing edge is
 * anchored either to the cell edge or 4 before the accessory view. On each layout pass the left
 * label's share of the width comes from leftRightRatio. While that ratio is still 0.0, it is first
 * filled in from alignment.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellLeftRightImage : BaseTableViewCell() {

    override fun layoutSubviews() {
        super.layoutSubviews()

        when {
            accessoryViewType == AccessoryViewType.None
                ->  layout(imageView - I)
            else
                ->  layout(imageView - 4 - accessory)
        }

        // No explicit ratio set: derive it from the alignment
        if (leftRightRatio == 0.0) {
            // Once this assigns a value, the ratio is no longer 0.0, so changing alignment after
            // the first layout pass leaves the width unchanged. For example, LongLeft gives 5/7,
            // about 71% of the width, to labelLeft.
            when (alignment) {
                LeftRightAlignment.Even ->  leftRightRatio = 1.0 / 2.0
                LeftRightAlignment.LongLeft ->  leftRightRatio = 5.0 / 7.0
                LeftRightAlignment.LongRight ->  leftRightRatio = 2.0 / 7.0
                else -> {
                }
            }
        }

        labelLeft.percentWidth(leftRightRatio.toFloat())
    }

    /**
     * 0.0 means unset; setting any non-zero value beforehand makes alignment irrelevant.
     */
    var leftRightRatio: Double = 0.0

    val labelLeft = UiUtil.labelView
    val labelRight = UiUtil.labelView

    val imageView = UiUtil.imageView

    var alignment: LeftRightAlignment = LeftRightAlignment.Even

    init {
        contentView.subviews(labelLeft, labelRight, imageView)
        layout(
            I - labelLeft - 0 - labelRight - 4 - imageView
        )
        imageView.width(23)
        imageView.height(23)
        labelLeft.fillVertically()
        labelRight.fillVertically()
        imageView.centerVertically()

        labelLeft.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelLeft.gravity = Gravity.CENTER_VERTICAL
        labelLeft.setFontSize(17.0)
        labelLeft.maxLines = 2

        labelRight.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelRight.gravity = Gravity.CENTER_VERTICAL
        labelRight.setFontSize(17.0)
        labelRight.maxLines = 2
    }
}
