/*
 * Shows min and max labels at the edges, a gradient bar between them, and a small triangle marking
 * where a value falls in that range. updateByValue checks the inputs, fills the labels, computes
 * the value's fraction of the range and colours the triangle. positionTriangleIndicator places the
 * triangle and stores that fraction in lastFactor. layoutSubviews replays the stored fraction on
 * every re-layout, so the marker keeps its place. Invalid input clears the labels, forgets the
 * fraction and hides the triangle.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.bottom
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.left
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class RangeIndicatorView: LayoutView() {
    val labelMin = UiUtil.labelView
    val labelMax = UiUtil.labelView
    val rangeView = ColorGradientView()
    val labelText = UiUtil.labelView
    val triangleIndicator = TriangleIndicator()
    private var lastFactor: Double? = null

    init {
        subviews(labelMin, labelMax, rangeView, labelText, triangleIndicator)
        labelText.fillHorizontally()
        layout(I - 5 - labelMin.width(75))
        layout(labelMax.width(75) - 5 - I)
        // The bar is inset 75 on each side so it sits between the two 75-wide labels and stays
        // centred in the view, which the triangle position arithmetic relies on.
        layout(I - 75 - rangeView - 75 - I)
        layout(5, rangeView, 1)
        labelMin.height(13).bottom(0)
        labelMax.height(13).bottom(0)
        labelText.height(11).bottom(0)
        // These 10-wide dimensions must match indicatorWidth in positionTriangleIndicator for the
        // triangle to be centred on its point.
        triangleIndicator.width(10).height(10)
        labelMin.fontSize = 12.0
        labelMin.textColor = Color.black
        labelMin.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelMin.gravity = Gravity.CENTER_VERTICAL
        labelMin.textFit = true
        labelMin.includeFontPadding = false
        labelMin.textBold = true
        labelMax.fontSize = 12.0
        labelMax.textColor = Color.black
        labelMax.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelMax.gravity = Gravity.CENTER_VERTICAL
        labelMax.textFit = true
        labelMax.includeFontPadding = false
        labelMax.textBold = true
        labelText.fontSize = 9.0
        labelText.textColor = Color.whiteColor
        labelText.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelText.gravity = Gravity.CENTER_VERTICAL
        labelText.includeFontPadding = false
        triangleIndicator.color = 0xFFB20000.toInt()
        // The triangle stays hidden until the first valid value is placed.
        triangleIndicator.hidden = true
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        // Starts the triangle at half the view width plus the bar width; once updateByValue has
        // given a value, it is kept at that value's spot.
        val factor = lastFactor
        if (factor != null) positionTriangleIndicator(factor)
        else triangleIndicator.left(UiUtil.toPoint(width/2 + rangeView.width))
    }

    fun updateByValue(value: Double, max: Double, min: Double) {
        // All three numbers must be positive and max must exceed min, which also rules out a
        // zero-width range in the division below.
        if (max > 0 && min > 0 && value > 0 && max > min) {
            labelMin.text = if (min == 0.0) "N/A" else Util.groupingNumberFormat(min)
            labelMax.text = if (max == 0.0) "N/A" else Util.groupingNumberFormat(max)

            // For example, value 150 with min 100 and max 200 gives 0.5, which counts as up. A
            // value outside the range gives a factor below 0 or above 1; it is not clamped, so the
            // triangle can go past the bar.
            val factor = (value - min) / (max - min).toDouble()
            val isUp = factor >= 0.5
            val indicatorColor = if (isUp) StockUtil.stockUpColor else StockUtil.stockDownColor


            if (triangleIndicator.color == 0)
                triangleIndicator.color = indicatorColor
            else if (triangleIndicator.color == null || triangleIndicator.color != indicatorColor) {
                triangleIndicator.color = indicatorColor
                triangleIndicator.invalidate()
            }
            if (rangeView.width == 0) {
                // not laid out yet, retry once the view has a size
                UiUtil.delay(100) { positionTriangleIndicator(factor) }
            }
            else {
                positionTriangleIndicator(factor)
            }

        } else {
            labelMin.text = stringEmpty
            labelMax.text = stringEmpty
            lastFactor = null
            triangleIndicator.hidden = true
        }
    }

    fun positionTriangleIndicator(factor: Double) {
        lastFactor = factor
        val indicatorWidth = 10
        // With a view width of 300 and a bar width of 150, factor 0 gives 75, the bar's left edge.
        // Factor 0.5 gives 150, the centre, and factor 1 gives 225. The result is converted with
        // UiUtil.toPoint, then 5 is subtracted to centre the triangle on that spot.
        val indicatorX = UiUtil.toPoint(width / 2 + (rangeView.width * (factor - 0.5))) - indicatorWidth / 2
        triangleIndicator.left(indicatorX)
        // Only a successful positioning reveals the triangle.
        if (triangleIndicator.hidden) triangleIndicator.hidden = false
    }
}
