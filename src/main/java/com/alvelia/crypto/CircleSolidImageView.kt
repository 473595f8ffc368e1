/*
 * Draws a filled circle in one fixed color with a white-tinted image inset by 7 on every side. It
 * uses CircleColorView, so the circle is solid, unlike the CircleView used by the sibling classes.
 */
package com.alvelia.crypto

import android.graphics.PorterDuff
import androidx.annotation.Keep
import yummypets.com.stevia.I
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

@Keep
class CircleSolidImageView: LayoutView() {

    val circleView = CircleColorView()
    val imageView = UiUtil.imageView

    init {
        subviews(circleView, imageView)
        circleView.fillVertically()
        circleView.fillHorizontally()

        // The hex literal is an ARGB value with full alpha; toInt() is needed because it exceeds
        // Int's positive range.
        circleView.color = 0xFF3A6CC6.toInt()

        layout(7, I - 7 - imageView - 7 - I, 7)

        imageView.setColorFilter(colorWhite, PorterDuff.Mode.SRC_IN)
    }
}
