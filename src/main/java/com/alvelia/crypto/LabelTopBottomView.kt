/*
 * Two gray, centred labels stacked vertically, an 18-point top line over an 8-point bottom line.
 * Both span the full width.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class LabelTopBottomView: LayoutView() {

    val labelTop = UiUtil.labelView
    val labelBottom = UiUtil.labelView

    init {
        subviews(labelTop, labelBottom)
        // Rows are stacked with zero spacing above the first and below the last.
        layout(0,
            I-labelTop-I,
            I-labelBottom-I
            ,0)

        // Only the bottom label gets a fixed height of 11, so the top label takes the remaining
        // height.
        labelBottom.height(11)
        labelTop.fillHorizontally()
        labelBottom.fillHorizontally()

        labelTop.fontSize = 18.0
        labelTop.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        labelTop.setGravity(Gravity.CENTER_VERTICAL)
        labelTop.textColor = Color.gray

        labelBottom.fontSize = 8.0
        labelBottom.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        labelBottom.setGravity(Gravity.CENTER_VERTICAL)
        labelBottom.textColor = Color.gray
    }
}
