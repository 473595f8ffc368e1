/*
 * Centres a 40 by 40 icon label, labelColor, in this view; the size is fixed at construction and
 * is never recalculated during layout.
 */
package com.alvelia.crypto

import yummypets.com.stevia.centerInParent
import yummypets.com.stevia.height
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class FloatColor: LayoutView() {
    val labelColor = UiUtil.getIconLabelView()
    
    init {
        subviews(labelColor)
        labelColor.width(40)
        labelColor.height(40)
        labelColor.centerInParent()
    }
}
