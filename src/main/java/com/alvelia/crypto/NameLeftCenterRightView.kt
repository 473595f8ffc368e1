/*
 * Builds one row of four text labels, a name followed by three value columns, inside a LayoutView.
 * The init block adds the labels as children, chains them side by side and stretches each one to
 * full height. Every label gets a 12.8 font and is centred vertically. The name reads from the
 * start of its space, while the three values are pushed to the end. Callers fill the row by
 * setting the text of the public label fields.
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

class NameLeftCenterRightView() : LayoutView() {
    val labelName = UiUtil.labelView
    val labelLeft = UiUtil.labelView
    val labelCenter = UiUtil.labelView
    val labelRight = UiUtil.labelView
    
    init {
        subviews(
            labelName,
            labelLeft,
            labelCenter,
            labelRight
        )
        // Chains the labels left to right with a gap of 2 between neighbours, and pins the first
        // and last labels to the parent's edges.
        layout(
            I-labelName-2-labelLeft-2-labelCenter-2-labelRight-I
        )
        labelName.width(80)
        labelLeft.layoutParams.width = labelCenter.layoutParams.width
        labelLeft.layoutParams.width = labelRight.layoutParams.width
        labelName.fillVertically()
        labelLeft.fillVertically()
        labelCenter.fillVertically()
        labelRight.fillVertically()
        
        labelName.setFontSize(12.8)
        labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelName.gravity = Gravity.CENTER_VERTICAL
        labelLeft.setFontSize(12.8)
        labelLeft.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelLeft.gravity = Gravity.CENTER_VERTICAL
        labelCenter.setFontSize(12.8)
        labelCenter.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelCenter.gravity = Gravity.CENTER_VERTICAL
        labelRight.setFontSize(12.8)
        labelRight.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelRight.gravity = Gravity.CENTER_VERTICAL
    }
}
