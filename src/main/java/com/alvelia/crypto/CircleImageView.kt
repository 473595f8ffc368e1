/*
 * Places an image over a circle that fills the view, with the image inset by 7 on every side and
 * tinted with colorTint.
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
class CircleImageView: LayoutView() {

    val circleView = CircleView()
    val imageView = UiUtil.imageView

    init {
        subviews(circleView, imageView)
        circleView.fillVertically()
        circleView.fillHorizontally()

        layout(7, I - 7 - imageView - 7 - I, 7)

        // SRC_IN recolors the image's visible pixels with colorTint and leaves its transparent
        // areas clear.
        imageView.setColorFilter(colorTint, PorterDuff.Mode.SRC_IN)
    }
}
