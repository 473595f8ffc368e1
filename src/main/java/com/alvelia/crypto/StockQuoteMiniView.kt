/*
 * Compact bordered box with three bold labels for last trade, change and percent change.
 * updateByStockQuote rewrites every label on each call, with no comparison against earlier values
 * and no special case for missing numbers, and chooses the up or down colour from the sign of
 * change.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class StockQuoteMiniView : LayoutView() {
    val labelLastTrade = UiUtil.labelView
    val labelChange = UiUtil.labelView
    val labelChangeInPercent = UiUtil.labelView

    init {
        subviews(labelLastTrade, labelChange, labelChangeInPercent)

        layout(
            I-5-labelLastTrade-1-labelChange-1-labelChangeInPercent-5-I
        )
        labelLastTrade.fillVertically()
        labelChange.fillVertically()
        labelChangeInPercent.fillVertically()

        labelLastTrade.layoutParams.width = labelChange.layoutParams.width
        labelLastTrade.layoutParams.width = labelChangeInPercent.layoutParams.width

        // The corner radius of 3 is converted by UiUtil.toPixelFloat, but the stroke width of 1
        // passed to setStroke is used directly as pixels.
        background = GradientDrawable().also {
            it.cornerRadius = UiUtil.toPixelFloat(3)
            it.setStroke(1, Color.lightGray)
        }

        labelLastTrade.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelLastTrade.gravity = Gravity.CENTER_VERTICAL
        labelLastTrade.fontSize = 17.0
        labelLastTrade.textBold = true

        labelChange.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelChange.gravity = Gravity.CENTER_VERTICAL
        labelChange.fontSize = 17.0
        labelChange.textBold = true

        labelChangeInPercent.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelChangeInPercent.gravity = Gravity.CENTER_VERTICAL
        labelChangeInPercent.fontSize = 17.0
        labelChangeInPercent.textBold = true
    }

    fun updateByStockQuote(stockQuote: StockQuote) {
        // Zero counts as up, so a change of 0.0 shows in the up colour.
        if (stockQuote.change >= 0) {
            labelChange.textColor = StockUtil.stockUpColor
            labelChangeInPercent.textColor = StockUtil.stockUpColor
        } else {
            labelChange.textColor = StockUtil.stockDownColor
            labelChangeInPercent.textColor = StockUtil.stockDownColor
        }
        // Last trade and change go through Util.trimmedNumberFormat, not through a
        // decimalPoint-based format.
        labelLastTrade.text = Util.trimmedNumberFormat(stockQuote.lastTrade)
        labelChange.text = Util.trimmedNumberFormat(stockQuote.change)
        // Fixed two decimals with a literal percent sign: -0.456 becomes "-0.46%".
        labelChangeInPercent.text = String.format("%.2f%%", stockQuote.changeInPercent)
    }
}
