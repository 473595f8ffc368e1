/*
 * Shows a percentage as its absolute value next to a plus or minus icon, on a rounded background
 * in the up or down colour. Zero and positive values count as up. A click calls buttonClickedBlock
 * if one is set.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width
import kotlin.math.absoluteValue

class PercentageView: LayoutView() {

    val labelPercentage = UiUtil.labelView
    val imageViewSign = UiUtil.imageView
    val backgroundUp = GradientDrawable()
    val backgroundDown = GradientDrawable()

    init {

        subviews(
            imageViewSign,
            labelPercentage
        )

        layout(
            I - 6 - imageViewSign - 2 - labelPercentage - 6- I
        )

        labelPercentage.fillVertically()

        // Both backgrounds are built once, with colours read at construction and a 3 corner
        // radius.
        backgroundUp.setColor(colorUp)
        backgroundUp.cornerRadius = UiUtil.toPixelFloat(3)
        backgroundDown.setColor(colorDown)
        backgroundDown.cornerRadius = UiUtil.toPixelFloat(3)

        imageViewSign.width(13).height(13).centerVertically()
        labelPercentage.setFontSize(16.8)
        labelPercentage.setTextBold(true)
        labelPercentage.setTextColor(Color.white)
        labelPercentage.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelPercentage.gravity = Gravity.CENTER_VERTICAL
        labelPercentage.textFit = true

        setOnClickListener {
            buttonClickedBlock?.invoke()
        }
    }

    var buttonClickedBlock: Handler? = null

    fun enableButton(enable: Boolean) {
    }

    fun updateView(percentage: Double) {
        // The sign is shown only by the icon. For example, -3.456 becomes "3.46%" with the minus
        // icon. The format follows the default locale, so the decimal separator can differ.
        val percentageString = "%.2f%%".format(percentage.absoluteValue)
        labelPercentage.setText(percentageString)
        if (percentage >= 0) {
            // The identity check swaps the background and icon only when the sign changes between
            // calls.
            if (background != backgroundUp) {
                background = backgroundUp
                imageViewSign.setImage(R.drawable.misc_plus)
            }
        } else {
            if (background != backgroundDown) {
                background = backgroundDown
                imageViewSign.setImage(R.drawable.misc_minus)
            }
        }
    }
}
