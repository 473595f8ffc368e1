/*
 * Shows one quote as a row of four labels (display name, last trade, change, percent change) whose
 * layout and styling are set once in init. updateByStockQuote builds a two-decimal key from the
 * numbers and rewrites labels and colours only when that key differs from the previous call.
 * resetView clears the stored key, so the next update always rewrites the row, even when a reused
 * row gets another quote with matching numbers.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class StockQuoteLineView : LayoutView() {
    val labelSymbol = UiUtil.labelView
    val labelLastTrade = UiUtil.labelView
    val labelChange = UiUtil.labelView
    val labelChangeInPercent = UiUtil.labelView

    var previousText = stringEmpty
    var previousPriceText = stringEmpty

    init {
        // Only the symbol width depends on device width; the change and percent widths are 80 in
        // every case.
        val symbolWidth = UiUtil.deviceWidthSpecificInt(120, 110, 100)
        val changeWidth = UiUtil.deviceWidthSpecificInt(80, 80, 80)
        val changeInPercentWidth = UiUtil.deviceWidthSpecificInt(80, 80, 80)

        subviews(labelSymbol, labelLastTrade, labelChange, labelChangeInPercent)

        // The chain has margins of 6 at both ends and no gaps between labels; labelLastTrade is
        // the only label given no fixed width below.
        layout(
            I-6-labelSymbol-0-labelLastTrade-0-labelChange-0-labelChangeInPercent-6-I
        )
        labelSymbol.fillVertically()
        labelLastTrade.fillVertically()
        labelChange.fillVertically()
        labelChangeInPercent.fillVertically()

        labelSymbol.width(symbolWidth)
        labelChange.width(changeWidth)
        labelChangeInPercent.width(changeInPercentWidth)

        labelSymbol.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelSymbol.gravity = Gravity.CENTER_VERTICAL
        labelSymbol.fontSize = 18.0
        labelSymbol.textFit = true

        labelLastTrade.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelLastTrade.gravity = Gravity.CENTER_VERTICAL
        labelLastTrade.fontSize = 18.0
        labelLastTrade.textFit = true

        labelChange.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelChange.gravity = Gravity.CENTER_VERTICAL
        labelChange.fontSize = 18.0
        labelChange.textFit = true

        labelChangeInPercent.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelChangeInPercent.gravity = Gravity.CENTER_VERTICAL
        labelChangeInPercent.fontSize = 18.0
        labelChangeInPercent.textFit = true
    }

    fun updateByStockQuote(stockQuote: StockQuote) {
        // The sentinel -9.99999999999E11 is rendered as "N/A" in the comparison key and in the
        // last trade and change labels below.
        val lastTradeText = if(stockQuote.lastTrade == -9.99999999999E11) "N/A" else String.format("%.2f", stockQuote.lastTrade)
        val changeText = if(stockQuote.change == -9.99999999999E11) "N/A" else String.format("%.2f", stockQuote.change)
        val changeInPercentText = String.format("%.2f%%", stockQuote.changeInPercent)
        // The key always uses two decimals. With decimalPoint 3, a move from 12.341 to 12.344
        // keeps the key unchanged, so the row is not rewritten. The symbol is not part of the key.
        val bulkProcessingText = String.format("%s-%s-%s", lastTradeText, changeText, changeInPercentText)
        // An early return leaves the symbol, texts and colours as they were.
        if(bulkProcessingText == previousText) {
            return
        }

        labelSymbol.text = StockUtil.stockQuoteDisplayName(stockQuote)

        // Format strings come from decimalPoint: 3 gives "%.3f" and "%+.3f", so a last trade of
        // 12.3456 shows as "12.346" and a change of 0.5 as "+0.500".
        val lastTradeNumberFormat = String.format("%%.%df", stockQuote.decimalPoint)
        val changePriceFormat = String.format("%%+.%df", stockQuote.decimalPoint)

        val lastTradeLabelText = if(stockQuote.lastTrade == -9.99999999999E11) "N/A" else String.format(lastTradeNumberFormat, stockQuote.lastTrade)
        // Inside the daily trading window, the text goes through StockUtil.updateAttributedLabel
        // instead of a plain assignment.
        if (StockUtil.isInDailyTradingWindow(stockQuote)) {
            StockUtil.updateAttributedLabel(labelLastTrade, lastTradeLabelText)
        } else {
            labelLastTrade.text = lastTradeLabelText
        }
        labelChange.text = if(stockQuote.change == -9.99999999999E11) "N/A" else String.format(changePriceFormat, stockQuote.change)
        labelChangeInPercent.text = StockUtil.percentageText(stockQuote.changeInPercent)

        // Zero counts as up. The N/A sentinel is negative, so a missing change gets the down
        // colour.
        if (stockQuote.change >= 0) {
            labelChange.textColor = StockUtil.stockUpColor
            labelChangeInPercent.textColor = StockUtil.stockUpColor
        } else {
            labelChange.textColor = StockUtil.stockDownColor
            labelChangeInPercent.textColor = StockUtil.stockDownColor
        }
        // The key is stored only after every label is written.
        previousText = bulkProcessingText
        previousPriceText = lastTradeText
    }

    /**
     * Labels keep their current text; only the comparison state is cleared.
     */
    fun resetView() {
        previousText = stringEmpty
        previousPriceText = stringEmpty
    }
}
