/*
 * Overlays an image on a gray circle outline. The circle is inset 3 units from each edge and the
 * image 8 units, so the image sits inside the ring.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CircledImageView: LayoutView() {
    val circleView = CircleView()
    val imageView = UiUtil.getImageView()

    init {
        val imageSpacing = 3
        val spacing = 8
        subviews(
            circleView,
            imageView
        )
        circleView.fillVertically()
        circleView.fillHorizontally()
        layout (
            imageSpacing,
            I - imageSpacing - circleView - imageSpacing - I,
            imageSpacing
        )
        // The 8-unit inset on each side leaves 5 units between the circle's bounds and the image.
        layout(
            spacing,
            I - spacing - imageView - spacing - I,
            spacing
        )

        circleView.color = Color.gray
        UiUtil.adaptDarkMode(imageView)
    }
}
