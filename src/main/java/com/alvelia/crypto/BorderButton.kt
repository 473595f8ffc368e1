/*
 * Styles a PadButton with a 1-pixel outline, corners rounded by 3.8 converted units, a regular
 * typeface and a fixed text color.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import yummypets.com.stevia.textColor

class BorderButton : PadButton {
    constructor() : super() {
        val gd = GradientDrawable()
        gd.cornerRadius = UiUtil.toPixelFloat(3.8)
        gd.setStroke(UiUtil.toPixelInt(1), -8539655)
        background = gd

        typeface = UiUtil.typefaceRegular

        textColor = -11627312
    }
}
