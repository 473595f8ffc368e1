/*
 * Stacks a row of two labels above a full-width SeekBar, with all three pieces 18 units tall. The
 * labels sit 8 units in from each edge and 2 units apart, and share one width setting. The left
 * label aligns its text to the start and the right label to the end, so their texts sit at the
 * outer edges of the row.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import android.widget.SeekBar
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class LeftRightSlider:LayoutView() {
    val labelLeft = UiUtil.getLabelView()
    val labelRight = UiUtil.getLabelView()
    val slider = SeekBar(UiUtil.getCtx())

    init {
        subviews(this, labelLeft, labelRight, slider)

        layout(1,
            I-8-labelLeft-2-labelRight-8-I,
            (I-slider-I)
        )

        labelLeft.layoutParams.width = labelRight.layoutParams.width

        labelLeft.height(18)
        labelRight.height(18)
        slider.height(18)

        labelLeft.setFontSize(14.0)
        labelLeft.gravity = Gravity.CENTER_VERTICAL
        labelLeft.textAlignment = View.TEXT_ALIGNMENT_TEXT_START

        labelRight.setFontSize(14.0)
        labelRight.gravity = Gravity.CENTER_VERTICAL
        labelRight.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
    }

}
