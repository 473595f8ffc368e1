/*
 * Adaptive-height table cell with one full-width image view sized by UiUtil.adaptiveHeight.
 * updateView loads a non-empty URL and otherwise clears the image with resource id 0.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellImageAutoHeightView : BaseTableAdaptiveCell() {

    val imageView = UiUtil.imageView

    init {
        contentView.subviews(imageView)

        layout(0, I - imageView - I)

        UiUtil.adaptiveHeight(imageView)
    }

    fun updateView(imageUrl: String) {
        if (imageUrl.count() > 0) {
            imageView.loadImage(imageUrl, 3.0, true)
        } else {
            imageView.setImageResource(0)
        }
    }
}
