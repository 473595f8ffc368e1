/*
 * Pairs a name label with a value label in one row. Both are aligned to the end, centred
 * vertically and allowed to shrink their text to fit. The fontSize property reads the size from
 * the name label alone but writes it to both labels, so the two sizes only agree while every
 * change goes through it.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class NameValueView : LayoutView() {
    val labelName = UiUtil.labelView
    val labelValue = UiUtil.labelView
    
    init {
        subviews(
            labelName,
            labelValue
        )
        layout(
            I-labelName-2-labelValue-I
        )
        labelName.layoutParams.width = labelValue.layoutParams.width
        labelName.fillVertically()
        labelValue.fillVertically()
        
        labelName.setFontSize(12.8)
        labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelName.gravity = Gravity.CENTER_VERTICAL
        labelName.adjustsFontSizeToFitWidth = true
        
        labelValue.setFontSize(12.8)
        labelValue.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelValue.gravity = Gravity.CENTER_VERTICAL
        labelValue.adjustsFontSizeToFitWidth = true
    }
    
    var fontSize: Double
        get() {
            return labelName.fontSize
        }
        set(_fontSize) {
            labelName.setFontSize(_fontSize)
            labelValue.setFontSize(_fontSize)
        }

    /**
     * Renamed for the JVM because the fontSize setter already compiles to setFontSize(double), and
     * an unrenamed function with the same signature would clash.
     */
    @JvmName("setFontSizeValue")
    fun setFontSize(value: Double) { fontSize = value }
}
