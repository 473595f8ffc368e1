/*
 * Lays a glyph label over a filled colored circle, with both views filling this view and the text
 * centered. updateView sets the glyph, its typeface and the circle color in one call; the typeface
 * defaults to UiUtil.typefaceIconMoney.
 */
package com.alvelia.crypto

import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import androidx.annotation.Keep
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

@Keep
class CircleFontIconView: LayoutView() {
    val circleColorView = CircleColorView()
    val iconLabelView = IconLabelView()

    init {
        subviews(circleColorView, iconLabelView)
        circleColorView.fill()
        iconLabelView.fill()
        iconLabelView.textAlignment = View.TEXT_ALIGNMENT_CENTER
        iconLabelView.gravity = Gravity.CENTER_VERTICAL
        iconLabelView.setIconSizeFactor(0.5)
        // -1 is opaque white in ARGB.
        iconLabelView.textColor = -1
    }

    fun updateView(iconText: String, color: Int, typeface: Typeface = UiUtil.typefaceIconMoney) {
        // The typeface is set before the text so the glyph string is rendered in the icon font.
        iconLabelView.typeface = typeface
        iconLabelView.text = iconText
        circleColorView.color = color
    }
}
