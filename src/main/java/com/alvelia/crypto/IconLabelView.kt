/*
 * Renders a single icon-font glyph as a centred label and sizes its font so the glyph fits a share
 * of the width it is measured at. On each measure pass with a positive width, onMeasure scales
 * that width by iconSizeFactor and passes it to adjustFontSize, which binary-searches a text size
 * on a copy of the paint. The height chosen by the base class is kept.
 */
package com.alvelia.crypto

import android.annotation.SuppressLint
import android.graphics.Paint
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import yummypets.com.stevia.textColor

@Suppress("UnnecessaryVariable")
@SuppressLint("ViewConstructor")
class IconLabelView: LabelView() {

    var iconSizeFactor: Double = 1.0
    /**
     * JvmName gives this setter its own JVM name so it does not clash with the setter Kotlin
     * generates for the property.
     */
    @JvmName("setIconSizeFactorValue")
    fun setIconSizeFactor(value: Double) { iconSizeFactor = value }

    init {
        textAlignment = TEXT_ALIGNMENT_CENTER
        gravity = Gravity.CENTER_VERTICAL
    }

    fun updateByImageId(imageId: Int) {
        AppIcon.updateByImageId(this, imageId)
    }

    fun updateView(iconText: String, color: Int, textTypeface: Typeface = UiUtil.typefaceIconMoney) {
        this.text = iconText
        this.textColor = color
        this.typeface = textTypeface
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val width = View.MeasureSpec.getSize(widthMeasureSpec).toDouble()

        if (width > 0) {
            val height = measuredHeight
            adjustFontSize(this.text.toString(), (width * iconSizeFactor).toInt())
            setMeasuredDimension(width.toInt(), height)
        }
    }

    fun adjustFontSize(text: String, textWidth: Int) {
        var adjustedText = text
        if (text.isEmpty()) {
            adjustedText = when (typeface) {
                UiUtil.typefaceIcoMoon -> "\uED5B"
                UiUtil.typefaceIconMoney -> "\uEA01"
                else -> "O"
            }
        }

        if (textWidth <= 0) return

        val targetWidth = textWidth - paddingLeft - paddingRight

        mTestPaint?.set(paint)

        // binary search
        var lower = 10.0f
        var upper = 300.0f
        // The search runs between 10 and 300 px and stops once the range is within 0.5 px, which
        // takes about ten halvings. lower ends as the largest tried size whose measured width
        // stays under targetWidth, or 10 if none does.
        while (upper - lower > 0.5f) {
            val size = (upper + lower) / 2
            mTestPaint?.textSize = size
            if (mTestPaint!!.measureText(adjustedText) >= targetWidth) {
                upper = size
            } else {
                lower = size
            }
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, lower)
    }

    override fun calcAdditionalPadding() {
        additionalPadding = 0f
    }

}
