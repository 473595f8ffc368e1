/*
 * Shows one currency conversion as two rows separated by a gray "=": the unit rate above the
 * source amount and symbol, and the quote time beside the converted target amount and symbol.
 * updateView stores the conversion and fills the source side. updateByStockQuote then reads that
 * stored conversion to compute the target amount and rate text from a quote's last trade price.
 * The stored currencyConversion is the only state the two calls share, so updateView should run
 * before any quote arrives.
 */
package com.alvelia.crypto

import android.view.View
import kotlin.math.abs
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellCurrencyConversion : BaseTableViewCell() {
    /**
     * Read by updateByStockQuote for the amount and symbols, so a quote handled before updateView
     * uses this default-constructed value.
     */
    var currencyConversion = CurrencyConversion()

    val labelUnitConversion = UiUtil.labelView
    val labelSourceAmount = UiUtil.labelView
    val labelSourceSymbol = UiUtil.labelView
    val labelTargetSymbol = UiUtil.labelView
    val labelTargetAmount = UiUtil.labelView
    val labelEquation = UiUtil.labelView
    val labelDate = UiUtil.labelView

    init {
        accessoryViewType = AccessoryViewType.None
        cellHeight = 52

        contentView.subviews(
            labelUnitConversion,
            labelSourceAmount,
            labelSourceSymbol,
            labelTargetAmount,
            labelTargetSymbol,
            labelEquation,
            labelDate
        )
        // Top row: unit-rate label, source amount and source symbol in one horizontal chain, 1
        // from the top and 2 from each side.
        layout(
            1,
            I - 2 - labelUnitConversion - 0 - labelSourceAmount - 0 - labelSourceSymbol - 2 - I
        )

        layout(I - labelEquation - 2 - I)

        // The bottom row mirrors the top row with the date, target amount and target symbol, and
        // the next three calls give each of them a vertical margin of 1.
        layout(I - 2 - labelDate - 0 - labelTargetAmount - 0 - labelTargetSymbol - 2 - I)
        layout(labelDate, 1)
        layout(labelTargetAmount, 1)
        layout(labelTargetSymbol, 1)

        labelUnitConversion.height(19)
        // Amount labels are fixed at 130 wide and symbol labels at 60, so the leading label in
        // each row takes whatever width is left.
        labelSourceAmount.width(130).height(19)
        labelSourceSymbol.width(60).height(19)
        labelDate.height(14)
        labelTargetAmount.width(130).height(19)
        labelTargetSymbol.width(60).height(19)
        labelEquation.height(20).centerVertically()

        labelUnitConversion.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelUnitConversion.fontSize = 12.0
        labelUnitConversion.textFit = true

        labelSourceAmount.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelSourceAmount.fontSize = 17.0
        labelSourceAmount.textFit = true

        labelSourceSymbol.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelSourceSymbol.fontSize = 17.0

        labelEquation.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelEquation.fontSize = 16.0
        labelEquation.text = "="
        labelEquation.textColor = Color.gray

        labelTargetAmount.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelTargetAmount.fontSize = 17.0
        labelTargetAmount.textFit = true

        labelTargetSymbol.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelTargetSymbol.fontSize = 17.0
        labelTargetSymbol.textFit = true

        labelDate.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelDate.fontSize = 12.0
    }

    /**
     * Fills only the source side; the target amount, rate text and date keep their old text until
     * updateByStockQuote runs.
     */
    fun updateView(currencyConversion: CurrencyConversion) {
        this.currencyConversion = currencyConversion
        labelSourceAmount.text = Util.groupingNumberFormat(currencyConversion.amount)
        labelSourceSymbol.text = currencyConversion.sourceSymbol
        labelTargetSymbol.text = currencyConversion.targetSymbol
    }

    fun updateByStockQuote(stockQuote: StockQuote) {
        // The negated comparison also returns early for zero, negative and NaN prices, leaving the
        // previous target text in place.
        if (!(stockQuote.lastTrade > 0.0)) return

        // The pattern comes from the setting, e.g. a decimal count of 4 gives "%.4f", so 1.23456
        // is shown as "1.2346".
        val lastTradeText = "%.${Setting.instance.currencyQuoteDecimalCount}f".format(
            abs(stockQuote.lastTrade)
        )

        // For example, source "BTC", target "USD" and rate text "30000.00" give "1 BTC = 30000.00
        // USD".
        val subtitle = "1 %s = %s %s".format(
            currencyConversion.sourceSymbol,
            lastTradeText,
            currencyConversion.targetSymbol,
        )
        // The target amount is the source amount times the rate, e.g. 2.5 × 30000.0 = 75000.0,
        // which is then shown with digit grouping.
        val tickerValue = currencyConversion.amount * stockQuote.lastTrade

        labelTargetAmount.text = Util.groupingNumberFormat(tickerValue)
        labelUnitConversion.text = subtitle

        // The date is updated only when the quote carries a time, otherwise the earlier text
        // stays; the pattern uses a 12-hour clock with an AM/PM marker.
        if (!Util.isDateEmpty(stockQuote.lastTradeTime)) {
            labelDate.text = Util.dateFormat(stockQuote.lastTradeTime, "yyyy-MM-dd hh:mm:ss a")
        }
    }
}
