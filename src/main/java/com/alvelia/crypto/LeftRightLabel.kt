/*
 * Shows two labels side by side across the full width, 2 units apart, each stretched to full
 * height with vertically centered text at size 12.8. The left label takes the right label's width
 * setting so the two columns share one width.
 */
package com.alvelia.crypto

import android.view.Gravity
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class LeftRightLabel:LayoutView() {
    val labelLeft = UiUtil.getLabelView()
    val labelRight = UiUtil.getLabelView()

    init {
        subviews(this, labelLeft, labelRight)

        layout(I-labelLeft-2-labelRight-I)

        labelLeft.layoutParams.width = labelRight.layoutParams.width

        labelLeft.fillVertically()
        labelRight.fillVertically()

        labelLeft.setFontSize(12.8)
        labelLeft.gravity = Gravity.CENTER_VERTICAL

        labelRight.setFontSize(12.8)
        labelRight.gravity = Gravity.CENTER_VERTICAL
    }
}
