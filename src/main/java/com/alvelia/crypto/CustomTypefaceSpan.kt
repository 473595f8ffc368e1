package com.alvelia.crypto

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TypefaceSpan

/**
 * Span that draws its text with the given typeface (for example UiUtil.typefaceBold) instead of a
 * font family name; a style the typeface lacks is faked, as TextView does.
 */
class CustomTypefaceSpan(family: String, private val typeface: Typeface) : TypefaceSpan(family) {

    override fun updateDrawState(ds: TextPaint) {
        applyTypeface(ds)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint)
    }

    private fun applyTypeface(paint: Paint) {
        val oldStyle = paint.typeface?.style ?: 0
        // Styles the paint had that the new typeface lacks. For example, old BOLD|ITALIC (3) with
        // a bold typeface (1) leaves ITALIC (2).
        val missingStyle = oldStyle and typeface.style.inv()
        if (missingStyle and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }
        if (missingStyle and Typeface.ITALIC != 0) {
            // -0.25 is the same skew the framework uses for fake italic.
            paint.textSkewX = -0.25f
        }
        paint.typeface = typeface
    }
}
