/*
 * Expandable cell whose header shows a label and a 48×30 image scaled with CENTER_INSIDE, loaded
 * from a resource id or from a URL.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import android.widget.ImageView
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.height
import yummypets.com.stevia.width

class CellExpandLabelImage: CellExpandBase() {
    val label = UiUtil.getLabelView()
    val imageView = UiUtil.getImageView()

    init {
        contentViewTop.subviews(label, imageView)

        layout(I - label - imageView - I)
        layout(0, label, 0)
        // The image sits 4 below the header top, so in the 42-high header the 30-high image leaves
        // 8 below it.
        layout(4, imageView)

        imageView.width(48).height(30)

        label.setFontSize(17.0)
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        label.gravity = Gravity.CENTER_VERTICAL

        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
    }

    fun updateImage(image: Int) {
        // A zero id returns early and keeps whatever image was set before, so a reused cell can
        // still show an earlier image.
        if (image == 0) return
        imageView.setImage(image, 2.0)
    }
    fun updateImageUrl(url: String) {
        // An empty URL likewise keeps the current image.
        if (url.length == 0) return
        imageView.loadImage(url, 2.0)
    }
}
