/*
 * Renders a single quote as a tile. The tile has the symbol and last price in the centre, OHLC and
 * candlestick mini charts on either side, and high/low and signed change rows below, all on a
 * rounded background tinted for up or down. The init block builds and styles the subviews once,
 * and updateByStockQuote refreshes every label, the charts and the tint from a quote.
 * updateByRealtimeRegularTrade screens live trades before passing them to updateByStockQuote. The
 * last quote shown is kept so that a tap can hand it to the selection callback.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import kotlin.math.abs
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class StockBoardView : LayoutView() {
    // ui
    val labelSymbol = UiUtil.labelView
    val labelPrice = UiUtil.labelView
    val labelChange = UiUtil.labelView
    val labelChangeInPercent = UiUtil.labelView
    val labelHigh = UiUtil.labelView
    val labelLabelHigh = UiUtil.labelView
    val labelLow = UiUtil.labelView
    val labelLabelLow = UiUtil.labelView
    val backgroudDrawable = GradientDrawable()

    // ohlc & candlestick
    val stockQuoteOhlcView = StockQuoteOhlcView()
    val stockQuoteCandlestickView = StockQuoteCandlestickView()

    // config
    var hideOhlcCandlestick = false

    // state
    var currentStockQuote: StockQuote? = null
    /**
     * These two flags record which tint the background currently holds, so setColor runs only when
     * the sign of the change flips. Both start false, so the first update always paints.
     */
    var isColorUp = false
    var isColorDown = false
    var chartLoaded = false
    var chartRange = StockChartRangeType.OneDay

    // ext
    var stockQuoteSelectedBlock: ((stockQuote: StockQuote) -> Unit)? = null
    /**
     * The explicit JVM name keeps this setter from clashing with the setter Kotlin already
     * generates for the var property of the same name.
     */
    @JvmName("setStockQuoteSelectedBlockValue")
    fun setStockQuoteSelectedBlock(value: ((stockQuote: StockQuote) -> Unit)?) { stockQuoteSelectedBlock = value }

    init {
        // Views must be added as subviews before the layout calls below can constrain them.
        subviews(labelSymbol, labelPrice, labelLabelHigh, labelHigh, labelLow, labelLabelLow, labelChange, labelChangeInPercent, stockQuoteOhlcView, stockQuoteCandlestickView)

        // ohlc on the left, candlestick on the right, symbol and price between them,
        // high/low and change rows below
        layout(4, I-3-stockQuoteOhlcView)
        // The candlestick chart mirrors the OHLC chart on the trailing edge, and the symbol and
        // price labels stretch between the two charts.
        layout(4, stockQuoteCandlestickView-3-I)
        layout(stockQuoteOhlcView-0-labelSymbol-0-stockQuoteCandlestickView)
        layout(stockQuoteOhlcView-0-labelPrice-0-stockQuoteCandlestickView)
        // The symbol sits 1 from the top and the price 16 from the top, stacking the price under
        // the symbol.
        layout(1, labelSymbol)
        layout(16, labelPrice)
        // Each row spans the full width: a caption, then its value, then the change figure pushed
        // to the trailing edge.
        layout(
            I-labelLabelHigh-labelHigh-0-labelChange-I,
            I-labelLabelLow-labelLow-0-labelChangeInPercent-I
        )
        // The number after each view is its bottom offset, 12 for the high/change row and 1 for
        // the low/percent row, so the high row sits above the low row.
        layout(labelLabelHigh, 12)
        layout(labelLabelLow, 1)
        layout(labelHigh, 12)
        layout(labelLow, 1)
        layout(labelChange, 12)
        layout(labelChangeInPercent, 1)

        // Both charts get the same width and height so the tile stays symmetric.
        val chartWidth = UiUtil.deviceWidthSpecificInt(18, 18, 18)
        val chartHeight = UiUtil.deviceWidthSpecificInt(28, 26, 30)
        val statHeight = UiUtil.deviceWidthSpecificInt(12, 12, 12)
        val symbolHeight = UiUtil.deviceWidthSpecificInt(18, 18, 18)
        val priceHeight = UiUtil.deviceWidthSpecificInt(22, 22, 22)
        stockQuoteOhlcView.apply {
            width(chartWidth)
            height(chartHeight)
        }
        stockQuoteCandlestickView.apply {
            width(chartWidth)
            height(chartHeight)
        }
        labelSymbol.apply {
            height(symbolHeight)
        }
        labelPrice.apply {
            height(priceHeight)
        }
        labelLabelHigh.apply {
            // The fixed narrow width fits the one-letter caption and leaves the rest of the row to
            // the value.
            width(12)
            height(statHeight)
        }
        labelLabelLow.apply {
            width(12)
            height(statHeight)
        }
        labelHigh.apply {
            height(statHeight)
        }
        labelLow.apply {
            height(statHeight)
        }
        labelChange.apply {
            height(statHeight)
        }
        labelChangeInPercent.apply {
            height(statHeight)
        }

        // background
        backgroudDrawable.cornerRadius = UiUtil.toPixelFloat(3)
        background = backgroudDrawable

        // ui
        val symbolFontSize = UiUtil.deviceWidthSpecificInt(16, 15, 14).toDouble()
        val priceFontSize = UiUtil.deviceWidthSpecificInt(20, 19, 18).toDouble()
        val statFontSize = UiUtil.deviceWidthSpecificInt(11, 11, 10).toDouble()

        labelSymbol.apply {
            textFit = true
            textAlignment = TEXT_ALIGNMENT_CENTER
            fontSize = symbolFontSize
            textBold = true
            textColor = Color.whiteColor
        }
        labelPrice.apply {
            textFit = true
            textAlignment = TEXT_ALIGNMENT_CENTER
            fontSize = priceFontSize
            textBold = true
            textColor = Color.whiteColor
        }
        labelLabelHigh.apply {
            textAlignment = TEXT_ALIGNMENT_TEXT_START
            fontSize = statFontSize
            textBold = true
            textColor = Color.whiteColor
            text = "H"
        }
        labelHigh.apply {
            textAlignment = TEXT_ALIGNMENT_TEXT_START
            textFit = true
            fontSize = statFontSize
            textBold = true
            textColor = Color.whiteColor
        }
        labelLabelLow.apply {
            textAlignment = TEXT_ALIGNMENT_TEXT_START
            fontSize = statFontSize
            textBold = true
            textColor = Color.whiteColor
            text = "L"
        }
        labelLow.apply {
            textAlignment = TEXT_ALIGNMENT_TEXT_START
            textFit = true
            fontSize = statFontSize
            textBold = true
            textColor = Color.whiteColor
        }
        labelChange.apply {
            fontSize = statFontSize
            textBold = true
            textColor = Color.whiteColor
            textAlignment = TEXT_ALIGNMENT_TEXT_END
            textFit = true
        }
        labelChangeInPercent.apply {
            fontSize = statFontSize
            textBold = true
            textColor = Color.whiteColor
            textAlignment = TEXT_ALIGNMENT_TEXT_END
            textFit = true
        }

        // A tap does nothing until a quote has been shown and a callback has been set.
        setOnClickListener {
            currentStockQuote?.let { stockQuote ->
                stockQuoteSelectedBlock?.let { it(stockQuote) }
            }
        }
    }

    /**
     * Stores the quote for taps, then rewrites every label. The charts are refreshed only if they
     * are enabled and the quote has usable OHLC values.
     */
    fun updateByStockQuote(stockQuote: StockQuote) {
        currentStockQuote = stockQuote
        // All four prices must be positive. For example, open 0 leaves the charts showing the
        // previous quote while the labels still update.
        if (!hideOhlcCandlestick && stockQuote.open > 0 && stockQuote.dayHigh > 0 && stockQuote.dayLow > 0 && stockQuote.lastTrade > 0) {
            stockQuoteOhlcView.stockQuote = stockQuote
            stockQuoteOhlcView.updateView()
            stockQuoteCandlestickView.stockQuote = stockQuote
            stockQuoteCandlestickView.updateView()
        }

        labelSymbol.text = StockUtil.stockQuoteDisplayName(stockQuote)
        // A change of exactly zero counts as up and gets the up tint.
        if (stockQuote.change >= 0) {
            if (!isColorUp) {
                backgroudDrawable.setColor(StockUtil.stockUpColor)
                isColorUp = true
                isColorDown = false
            }
        } else {
            if (!isColorDown) {
                backgroudDrawable.setColor(StockUtil.stockDownColor)
                isColorDown = true
                isColorUp = false
            }
        }
        // One formatter serves price, change, high and low, so they all show the same number of
        // decimals.
        val decimalFormat = stockQuote.decimalFormat
        labelPrice.text = decimalFormat.format(stockQuote.lastTrade)
        val changeText = decimalFormat.format(abs(stockQuote.change))
        // Magnitudes are formatted first and the sign is prepended. For example, change -1.5 and
        // percent -0.834 give "-" before the formatted 1.5, and "-0.83%".
        val changeInPercentText = "%.2f%%".format(abs(stockQuote.changeInPercent))
        var changeWithSign = ""
        var changeInPercentWithSign = ""
        if (stockQuote.change >= 0) {
            changeWithSign = "+%s".format(changeText)
            changeInPercentWithSign = "+%s".format(changeInPercentText)
        } else {
            changeWithSign = "-%s".format(changeText)
            changeInPercentWithSign = "-%s".format(changeInPercentText)
        }
        labelChange.text = changeWithSign
        labelChangeInPercent.text = changeInPercentWithSign
        labelHigh.text = decimalFormat.format(stockQuote.dayHigh)
        labelLow.text = decimalFormat.format(stockQuote.dayLow)
    }

    /**
     * Ignores trades whose last price is not positive.
     */
    fun updateByRealtimeRegularTrade(stockQuote: StockQuote) {
        if (stockQuote.lastTrade > 0) {
            // Streaming quotes always apply. Other quotes apply only when StockUtil allows
            // overwriting delayed data or the price label currently parses to 0.0.
            if (stockQuote.streaming) {
                updateByStockQuote(stockQuote)
            } else if (StockUtil.shouldOverwriteDelayedData(stockQuote) || TextUtil.doubleValue(labelPrice.text.toString()) == 0.0
            ) {
                updateByStockQuote(stockQuote)
            }
        }
    }

    /**
     * Only stores the flag, without hiding the chart views. It takes effect on the next
     * updateByStockQuote, and the charts keep whatever they last drew.
     */
    fun hideOhlcCandlestick(hidden: Boolean) {
        hideOhlcCandlestick = hidden
    }
}
