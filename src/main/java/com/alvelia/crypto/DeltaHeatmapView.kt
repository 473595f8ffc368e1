/*
 * Shows a price change as an up or down sign plus absolute and percent labels, on a rounded
 * background whose opacity grows with the size of the percent change. updateView sets the text and
 * chooses the up or down state, then updateHeatmap recolors the inner container. The init block
 * builds the layout with the Stevia DSL and forwards clicks to buttonClickedBlock.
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
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width
import kotlin.math.abs

class DeltaHeatmapView : LayoutView() {
    val labelDelta = UiUtil.labelView
    val labelDeltaInPercent = UiUtil.labelView
    val imageViewSign = UpDownSign()
    val containerView = UiUtil.view
    val containerRight = UiUtil.view
    var buttonClickedBlock: (() -> Unit)? = null
    val backgroundUp = GradientDrawable()
    val backgroundDown = GradientDrawable()
    val containerBackgroundDrawable = GradientDrawable()

    /**
     * The labels show magnitudes only; the sign is carried by the background and the sign image,
     * which are updated only when the direction flips.
     */
    @JvmOverloads
    fun updateView(delta: Double, deltaInPercent: Double, decimalPoint: Int = 2) {
        labelDelta.text = Util.abbrTextOfFloat(abs(delta))
        labelDeltaInPercent.text = "%.2f%%".format(abs(deltaInPercent))
        if (delta >= 0) {
            if (background != backgroundUp) {
                background = backgroundUp
                imageViewSign.updateView(true)
            }
        } else {
            if (background != backgroundDown) {
                background = backgroundDown
                imageViewSign.updateView(false)
            }
        }
        updateHeatmap(delta, deltaInPercent)
    }

    /**
     * Opacity saturates at a 28 percent change: 14 percent gives 0.08 + 0.5 * 0.92 = 0.54, which
     * is alpha 137. The label color is set to black here, overriding the white set in init.
     */
    fun updateHeatmap(delta: Double, deltaInPercent: Double) {
        labelDelta.textColor = Color.black
        labelDeltaInPercent.textColor = Color.black

        val ratio = abs(deltaInPercent)
        val percent = if (ratio > 28.0)
            1.0
        else
            0.08 + (ratio / 28.0) * 0.92

        // Picks the up or down color; the setColor below keeps its red, green and blue bytes and
        // puts the computed opacity in the alpha byte.
        val color = if (delta >= 0) StockUtil.stockUpColor else StockUtil.stockDownColor
        // replace the alpha channel with the computed percent
        containerBackgroundDrawable.setColor(
                (color and 0xff) or
                        (((color shr 16) and 0xff) shl 16) or
                        (((percent * 255).toInt() and 0xff) shl 24) or
                        (((color shr 8) and 0xff) shl 8)
        )
    }

    fun enableButton(enabled: Boolean) {
    }

    init {
        subviews(
                containerView.subviews(
                        imageViewSign,
                        containerRight.subviews(
                                labelDelta,
                                labelDeltaInPercent
                        )
                )
        )
        // The container is inset by 2 on every side, the sign and the right container sit in a
        // row, and the two labels stack with no outer margin.
        layout(
                2,
                I - 2 - containerView - 2 - I,
                2
        )

        imageViewSign.fillVertically()
        containerRight.fillVertically()
        layout(
                I - 2 - imageViewSign - containerRight - I
        )
        layout(
                0,
                I - labelDelta - I,
                I - labelDeltaInPercent - I,
                0
        )

        imageViewSign.width(8).height(8)

        // Gives both labels the same height.
        labelDelta.layoutParams.height = labelDeltaInPercent.layoutParams.height

        containerBackgroundDrawable.apply {
            cornerRadius = UiUtil.toPixelFloat(2)
        }
        containerView.background = containerBackgroundDrawable

        labelDelta.fontSize = 10.8
        labelDelta.textColor = Color.white
        labelDelta.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelDelta.gravity = Gravity.CENTER_VERTICAL
        labelDelta.setTextFit(true)

        labelDeltaInPercent.fontSize = 10.8
        labelDeltaInPercent.textColor = Color.white
        labelDeltaInPercent.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelDeltaInPercent.gravity = Gravity.CENTER_VERTICAL
        labelDeltaInPercent.setTextFit(true)

        // A click anywhere on the view calls buttonClickedBlock if one is set.
        setOnClickListener {
            buttonClickedBlock?.invoke()
        }
    }
}
