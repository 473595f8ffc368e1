/*
 * Shows one quote as a single row of four labels: symbol, last trade, change and change in
 * percent, laid side by side with Stevia. The labels are built and styled once in init. After
 * stockQuote is assigned, updateByCurrentStockQuote must be called to refresh their text and
 * colors. A tap on the row hands the current stockQuote to stockQuoteSelectedBlock, if one is set.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class StockSingleQuickItemView : LayoutView() {
    var stockQuoteSelectedBlock: ((stockQuote: StockQuote) -> Unit)? = null

    val labelSymbol: LabelView
    val labelLastTrade: LabelView
    val labelChange: LabelView
    val labelChangeInPercent: LabelView
    /**
     * Starts as an empty StockQuote, so the labels stay blank until a caller assigns a quote and
     * calls updateByCurrentStockQuote.
     */
    var stockQuote: StockQuote = StockQuote()

    init {
        labelSymbol = UiUtil.labelView
        labelLastTrade = UiUtil.labelView
        labelChange = UiUtil.labelView
        labelChangeInPercent = UiUtil.labelView

        subviews(labelSymbol, labelLastTrade, labelChange, labelChangeInPercent)

        layout(
            I - labelSymbol - 0 - labelLastTrade - 0 - labelChange - 0 - labelChangeInPercent - I
        )

        labelSymbol.fillVertically()
        labelLastTrade.fillVertically()
        labelChange.fillVertically()
        labelChangeInPercent.fillVertically()
        labelSymbol.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelSymbol.gravity = Gravity.CENTER_VERTICAL
        labelSymbol.setFontSize(16.8)
        labelSymbol.textFit = true
        labelLastTrade.gravity = Gravity.CENTER_VERTICAL
        labelLastTrade.setFontSize(16.8)
        labelLastTrade.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelLastTrade.textFit = true
        labelChange.gravity = Gravity.CENTER_VERTICAL
        labelChange.setFontSize(16.8)
        labelChange.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelChange.textFit = true
        labelChangeInPercent.gravity = Gravity.CENTER_VERTICAL
        labelChangeInPercent.setFontSize(16.8)
        labelChangeInPercent.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelChangeInPercent.textFit = true

        // The listener reads stockQuote at tap time, so it reports whichever quote was assigned
        // last.
        setOnClickListener {
            stockQuoteSelectedBlock?.invoke(stockQuote)
        }
    }

    fun updateByCurrentStockQuote() {
        labelSymbol.text = StockUtil.stockQuoteDisplayName(stockQuote)
        if (stockQuote.isCurrency) {
            // The format string is built in two steps: with a currency decimal count of 4,
            // "%%.%df" becomes "%.4f", which turns 0.5 into "0.5000". The percent uses four places
            // here, against two for stocks.
            val stockQuoteFormat = "%%.%df".format(Setting.instance.currencyQuoteDecimalCount)
            labelLastTrade.text = stockQuoteFormat.format(stockQuote.lastTrade)
            labelChange.text = stockQuoteFormat.format(stockQuote.change)
            labelChangeInPercent.text = "%.4f%%".format(stockQuote.changeInPercent)
        } else {
            val stockQuoteFormat = "%%.%df".format(Setting.instance.stockQuoteDecimalCount)
            labelLastTrade.text = stockQuoteFormat.format(stockQuote.lastTrade)
            labelChange.text = stockQuoteFormat.format(stockQuote.change)
            labelChangeInPercent.text = "%.2f%%".format(stockQuote.changeInPercent)
        }
        // A change of exactly 0.0 counts as up and takes the up color.
        if (stockQuote.change >= 0.0) {
            labelChange.setTextColor(StockUtil.stockUpColor)
            labelChangeInPercent.setTextColor(StockUtil.stockUpColor)
        } else {
            labelChange.setTextColor(StockUtil.stockDownColor)
            labelChangeInPercent.setTextColor(StockUtil.stockDownColor)
        }
    }
}
