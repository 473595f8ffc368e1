package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.left
import yummypets.com.stevia.percentHeight
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews

/**
 * A name, a bar and a value in one row. The bar grows from the left of its area in proportion to
 * the value's size against the largest size in the range, in colorUp for values of zero and above
 * and colorDown below zero.
 */
class NameValueBarView : LayoutView() {
    val labelName = UiUtil.labelView
    val labelValue = UiUtil.labelView
    val barContainerView = UiUtil.view
    val barView = UiUtil.view
    var colorUp = StockUtil.stockUpColor
    var colorDown = StockUtil.stockDownColor

    init {
        subviews(labelName, barContainerView.subviews(barView), labelValue)

        // The name takes 30% and the value 25% of the width. The bar area gets the rest, less a 4
        // gap on each side.
        labelName.left(0).fillVertically().percentWidth(0.3)
        labelValue.right(0).fillVertically().percentWidth(0.25)
        barContainerView.fillVertically()
        barContainerView.constrainLeftToRightOf(labelName, 4)
        barContainerView.constrainRightToLeftOf(labelValue, 4)
        // The bar is anchored left at 60% of the row height, so only its width follows the value.
        barView.left(0).centerVertically().percentHeight(0.6)

        labelName.fontSize = 12.8
        labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelName.gravity = Gravity.CENTER_VERTICAL
        labelName.adjustsFontSizeToFitWidth = true

        labelValue.fontSize = 12.8
        labelValue.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelValue.gravity = Gravity.CENTER_VERTICAL
        labelValue.adjustsFontSizeToFitWidth = true
    }

    fun updateView(item: KeyDoubleTypeItem, valueMax: Double, valueMin: Double) {
        labelName.text = item.key
        labelValue.text = valueText(item)
        // Zero counts as up; the label and the bar always share one colour.
        val color = if (item.value >= 0) colorUp else colorDown
        labelValue.setTextColor(color)
        barView.backgroundColor = color
        // The bar of the largest absolute value in the range fills its area; zero gives no bar.
        val range = maxOf(Math.abs(valueMax), Math.abs(valueMin))
        // For example, max 50 and min -200 give a range of 200, so -100 draws half width. A zero
        // range also gives no bar.
        val ratio = if (range > 0) Math.abs(item.value) / range else 0.0
        // The clamp keeps a value beyond the given range from overflowing the area: 300 against a
        // range of 200 just fills it.
        barView.percentWidth(ratio.coerceIn(0.0, 1.0))
    }

    companion object {
        /**
         * The when is exhaustive, so each new DoubleValueType needs a branch here.
         */
        fun valueText(item: KeyDoubleTypeItem): String = when (item.valueType) {
            DoubleValueType.ValuePercentage -> Util.percentageText(item.value)
            // Rounds half up with locale grouping, e.g. 12345.5 -> 12,346 in an English locale.
            DoubleValueType.ValueInteger -> String.format("%,.0f", item.value)
            DoubleValueType.ValueFloat -> String.format("%,.2f", item.value)
        }
    }
}
