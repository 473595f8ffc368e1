/*
 * Wraps one image view inset by 3 on every side, with a light-gray rounded border, and centers the
 * image inside it without scaling it up.
 */
package com.alvelia.crypto

import android.widget.ImageView
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class SelectableImageView: LayoutView() {

    val imageView = UiUtil.imageView

    init {
        subviews(imageView)

        layout(
            3,
            I - 3 - imageView - 3 - I,
            3
        )

        imageView.setBackground(DrawableUtil.roundBorder(Color.lightGray, 3, 3))
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE)
    }
}
