/*
 * Builds a three-column row, a name and two values, in the same way as the four-column row. It
 * differs in two ways: the fixed name column is wider at 120, and every label, the name included,
 * is aligned to the end. Labels are added, chained and sized in init with a 12.8 font.
 * updateFontSize can later change all three fonts together.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class NameLeftRightView : LayoutView() {
    val labelName = UiUtil.labelView
    val labelLeft = UiUtil.labelView
    val labelRight = UiUtil.labelView
    
    init {
        subviews(
            labelName,
            labelLeft,
            labelRight
        )
        layout(
            I-labelName-2-labelLeft-2-labelRight-I
        )
        labelName.width(120)
        labelLeft.layoutParams.width = labelRight.layoutParams.width
        labelName.fillVertically()
        labelLeft.fillVertically()
        labelRight.fillVertically()
        
        labelName.setFontSize(12.8)
        labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelName.gravity = Gravity.CENTER_VERTICAL
        
        labelLeft.setFontSize(12.8)
        labelLeft.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelLeft.gravity = Gravity.CENTER_VERTICAL
        
        labelRight.setFontSize(12.8)
        labelRight.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelRight.gravity = Gravity.CENTER_VERTICAL
    }
    
    /**
     * Applies one size to every label so the row stays uniform; it leaves widths alone, so the
     * name column stays at 120.
     */
    fun updateFontSize(fontSize: Double) {
        labelName.setFontSize(fontSize)
        labelLeft.setFontSize(fontSize)
        labelRight.setFontSize(fontSize)
    }
}
