/*
 * Wraps a WidthSelectView with a 4-unit margin on every side over a light gray background.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setBackgroundColor
import yummypets.com.stevia.subviews

class LineWidthView: LayoutView() {

    val widthSelectView = WidthSelectView()
    init {
        subviews(this, widthSelectView)
        layout(4, I-4-widthSelectView-4-I, 4)
        this.setBackgroundColor(Color.lightGray)
    }
}
