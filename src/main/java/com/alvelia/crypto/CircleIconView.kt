/*
 * Puts an icon label over a circle that fills the view, with the label inset by 7 on every side.
 */
package com.alvelia.crypto

import androidx.annotation.Keep
import yummypets.com.stevia.I
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

@Keep
class CircleIconView: LayoutView() {

    val circleView = CircleView()
    val iconLabel = UiUtil.iconLabelView

    init {
        subviews(circleView, iconLabel)
        circleView.fillVertically()
        circleView.fillHorizontally()

        layout(7, I - 7 - iconLabel - 7 - I, 7)
    }
}
