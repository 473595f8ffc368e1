/*
 * Centres a 25 by 25 icon label, labelIcon, in this view; the size is set once at construction and
 * is never recalculated during layout.
 */
package com.alvelia.crypto

import yummypets.com.stevia.centerInParent
import yummypets.com.stevia.height
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class FloatLabelIcon: LayoutView() {
    val labelIcon = UiUtil.getIconLabelView()
    
    init {
        subviews(labelIcon)
        labelIcon.width(25)
        labelIcon.height(25)
        labelIcon.centerInParent()
    }
}
