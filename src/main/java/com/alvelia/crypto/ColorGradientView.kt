/*
 * A plain view whose background is a square-cornered left-to-right gradient from colorDown's red
 * to colorUp's green, both at alpha 0xD0.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.View

class ColorGradientView() : View(UiUtil.ctx) {
    init {
        background = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(0xd0b20000.toInt(), 0xd0247414.toInt())).apply {
            cornerRadius = 0.0f
        }
    }
}
