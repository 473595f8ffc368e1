/*
 * A table cell that shows a small caption above a row of values, one per stock quote, for a single
 * StockQuote field picked by name. updateView sets the caption. On the first call it builds the
 * value labels from a text list, and after that it rewrites the existing labels by index.
 * stockQuoteValueText reads the field by name, or for one name works out a ratio, and then chooses
 * a format by field name.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellStockComparisonValue(): BaseTableViewCell() {

    val label = UiUtil.labelView
    val horizontalLabelView = HorizontalLabelView()

    init {
        contentView.subviews(label, horizontalLabelView)
        // Stacks the caption above the value row with no gap at the top or bottom.
        layout(0, I - label, I - horizontalLabelView, 0)
        label.height(12)
        label.setFontSize(10.0)
        label.setTextColor(Color.gray)
        label.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
        label.setGravity(Gravity.CENTER_VERTICAL)

        horizontalLabelView.fontSize = 16.0
        horizontalLabelView.textColor = Color.black
        horizontalLabelView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        // With no accessory the trailing edges go to the margin; otherwise they stop at the
        // accessory view.
        when (accessoryViewType) {
            AccessoryViewType.None -> {
                layout(label - I)
                layout(horizontalLabelView - I)
            }
            else -> {
                layout(label - accessory)
                layout(horizontalLabelView - accessory)
            }
        }
    }

    fun updateView(fieldName: String, fieldText: String, stockQuoteList: List<StockQuote>) {
        label.setText(fieldText)
        if (horizontalLabelView.labelViews.isEmpty()) {
            horizontalLabelView.textList = (stockQuoteList.map {
                stockQuoteValueText(it, fieldName)
            })
        } else {
            // The list must be no longer than the one used on the first call, or indexing
            // labelViews goes out of range.
            stockQuoteList.forEachIndexed { index, stockQuote ->
                horizontalLabelView.labelViews[index].setText(stockQuoteValueText(stockQuote, fieldName))
            }
        }
    }

    fun stockQuoteValueText(stockQuote: StockQuote, fieldName: String): String {
        val value = when (fieldName) {
            "lastTradeOfTarget" -> {
                val lastTrade = stockQuote.lastTrade
                val oneYearTargetPrice = stockQuote.oneYearTargetPrice
                // A zero target would divide by zero; returning 0.0 makes it show as N/A below.
                if (oneYearTargetPrice == 0.0) {
                    0.0
                } else {
                    // Example: last trade 150 and target 200 give 75.0, which is shown as a
                    // percentage.
                    lastTrade / oneYearTargetPrice * 100.0
                }
            }
            else -> Util.instanceFieldDouble(stockQuote, fieldName)
        }
        // Any value of zero, including a real zero, is shown as N/A.
        if (value == 0.0) {
            return "N/A"
        }
        // Volume and market cap are abbreviated, return fields and the target ratio are shown as
        // percentages, and all other fields get grouped digits.
        return when (fieldName) {
            "volume", "averageDailyVolume", "marketCap" -> Util.abbrTextOfFloat(value)
            "changeInPercent", "yearToDateReturn", "oneYearReturn", "twoYearReturn", "lastTradeOfTarget" -> StockUtil.percentageText(value)
            else -> Util.groupingNumberFormat(value)
        }
    }
}
