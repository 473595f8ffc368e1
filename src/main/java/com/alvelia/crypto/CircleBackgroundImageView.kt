/*
 * Centers a square content area of contentLength by contentLength in the view, with a circle
 * filling it and an image tinted with colorTint drawn on top. The size and the image inset are
 * applied in layoutSubviews, so changes to contentLength or imageMargin take effect on the next
 * layout pass.
 */
package com.alvelia.crypto

import android.graphics.PorterDuff
import androidx.annotation.Keep
import yummypets.com.stevia.I
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

@Keep
class CircleBackgroundImageView: LayoutView() {
    var contentLength = 30
    var imageMargin = 7

    val contentView = UiUtil.view
    val circleView = CircleView()
    val imageView = UiUtil.imageView

    init {
        subviews(contentView.subviews(circleView, imageView))
        contentView.centerVertically()
        contentView.centerHorizontally()
        circleView.fillVertically()
        circleView.fillHorizontally()

        // SRC_IN keeps the image's alpha shape and replaces its colors with colorTint.
        imageView.setColorFilter(colorTint, PorterDuff.Mode.SRC_IN)
    }

    override fun layoutSubviews() {
        super.layoutSubviews()

        contentView.width(contentLength)
        contentView.height(contentLength)

        // Pins imageView with imageMargin on the top, left, right and bottom.
        layout(imageMargin, I - imageMargin - imageView - imageMargin - I, imageMargin)
    }
}
