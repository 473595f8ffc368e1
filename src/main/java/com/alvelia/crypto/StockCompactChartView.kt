/*
 * Shows one stock as a compact bordered card: a row with the symbol and price, a change indicator
 * at the right edge, and a small chart below. updateByStockQuote fills the labels and stores
 * currentStockQuote, which both click handlers and loadChartView read, so the chart cannot draw
 * and taps do nothing until a quote has been stored. showChartView starts a data load only while
 * chartLoaded is false. loadChartView sets that flag after drawing, and resetChartView clears it
 * to allow a reload. Realtime trades pass through updateByRealtimeRegularTrade, which filters them
 * before delegating to updateByStockQuote.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class StockCompactChartView(val chartRange: StockChartRangeType) : LayoutView() {

    //--------------------------------
    // Objects
    //--------------------------------
    val labelSymbol            = UiUtil.getLabelView()
    val labelPrice             = UiUtil.getLabelView()
    val stockChartView         = StockChartView()
    val deltaValueView         = DeltaValueView()

    //--------------------------------
    // Variables
    //--------------------------------
    var currentStockQuote: StockQuote? = null
    var chartLoaded                  = false

    //--------------------------------
    // Callbacks
    //--------------------------------
    var showStockQuoteBlock: ((stockQuote: StockQuote) -> Unit)? = null
    var showStockChartBlock: ((stockQuote: StockQuote) -> Unit)? = null

    //--------------------------------
    // Constructor
    //--------------------------------
    init {
        subviews(labelSymbol, labelPrice, deltaValueView, stockChartView)

        val symbolLabelWidth = UiUtil.deviceWidthSpecificInt(62, 62, 40)
        val rightMargin      = UiUtil.deviceWidthSpecificInt(3, 3, 3)
        val leftMargin       = UiUtil.deviceWidthSpecificInt(60, 60, 60)

        // The price label's trailing gap is leftMargin + rightMargin (60 + 3 = 63), which leaves
        // room for deltaValueView: it is set 60 wide and pinned 2 from the right edge.
        layout(1, I - 1 - labelSymbol - 0 - labelPrice - (leftMargin + rightMargin) - I)
        layout(2, deltaValueView - 2 - I)
        // The chart starts 28 below the top, under the label row, and spans the full width down to
        // the bottom edge.
        layout(28, I - stockChartView - I, 0)

        labelSymbol.width(symbolLabelWidth)
        labelSymbol.height(26)

        labelPrice.height(26)

        deltaValueView.width(leftMargin)
        deltaValueView.height(26)

        // compose
        val fontSize = UiUtil.deviceWidthSpecificInt(17, 17, 13).toDouble()
        val layerBorder = GradientDrawable()
        layerBorder.cornerRadius = UiUtil.toPixelFloat(2)
        layerBorder.setStroke(1, Color.lightGray)

        background = layerBorder

        labelSymbol.fontSize = fontSize
        labelSymbol.gravity = Gravity.CENTER_VERTICAL
        labelSymbol.maxLines = 1
        labelSymbol.setTextFit(true)

        labelPrice.fontSize = fontSize
        labelPrice.maxLines = 1
        labelPrice.setTextFit(true)
        labelPrice.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelPrice.gravity = Gravity.CENTER_VERTICAL

        deltaValueView.viewType = DeltaValueViewType.DeltaValueViewStockCompact

        stockChartView.chartViewMode = ChartViewMode.Compact

        // bind
        stockChartView.setOnClickListener { currentStockQuote?.let { showStockChartBlock?.invoke(it) } }

        // A tap on the chart opens the chart callback, and a tap anywhere else on the card opens
        // the quote callback.
        setOnClickListener { currentStockQuote?.let { showStockQuoteBlock?.invoke(it) } }
    }

    fun showChartView(stockQuote: StockQuote) {
        // The flag prevents a repeat data load each time the card is shown, until resetChartView
        // clears it.
        if (chartLoaded) return
        loadStockChartData(stockQuote)
    }

    fun resetChartView() {
        chartLoaded = false
    }

    //--------------------------------
    // Internal
    //--------------------------------
    fun loadStockChartData(stockQuote: StockQuote) {
        // A one-day chart is skipped when previousClose is zero or negative; chartLoaded stays
        // false, so a later showChartView call tries again.
        if (chartRange == StockChartRangeType.OneDay && stockQuote.previousClose <= 0.0) return
        // The completion draws from currentStockQuote, not from the quote passed here. If no quote
        // has been stored by then, nothing is drawn and chartLoaded stays false.
        StockChartUtil.loadStockChartData(stockQuote, chartRange = chartRange) {
            loadChartView()
        }
    }

    fun loadChartView() {
        val stockQuote = currentStockQuote ?: return
        stockChartView.chartRange = chartRange
        stockChartView.stockQuote = stockQuote
        stockChartView.loadChart()
        // Copies this card's background color onto the chart so it blends with the card.
        stockChartView.backgroundColor = backgroundColor
        chartLoaded = true
    }

    //--------------------------------
    // Update
    //--------------------------------
    fun updateByStockQuote(stockQuote: StockQuote) {
        labelSymbol.text = StockUtil.stockQuoteDisplayName(stockQuote)
        val numberFormat = stockQuote.decimalFormat
        // Inside the daily trading window the price goes through updateAttributedLabel; outside
        // it, the label gets the plain formatted text.
        if (StockUtil.isInDailyTradingWindow(stockQuote)) {
            StockUtil.updateAttributedLabel(labelPrice, String.format(numberFormat, stockQuote.lastTrade))
        } else {
            labelPrice.text = String.format(numberFormat, stockQuote.lastTrade)
        }
        deltaValueView.updateView(stockQuote.change, stockQuote.changeInPercent)
        // The quote is stored only after the labels are updated, so the click handlers and the
        // chart see the latest quote.
        currentStockQuote = stockQuote
    }

    //--------------------------------
    // Realtime
    //--------------------------------
    fun updateByRealtimeRegularTrade(stockQuote: StockQuote) {
        // Trades at zero or below are ignored. Streaming quotes are always applied. Non-streaming
        // quotes are applied only when shouldOverwriteDelayedData allows it or the currently shown
        // price parses to 0.0.
        if (stockQuote.lastTrade > 0.0)
            if (stockQuote.streaming) {
                updateByStockQuote(stockQuote)
            } else if (StockUtil.shouldOverwriteDelayedData(stockQuote) || TextUtil.doubleValue(labelPrice.text.toString()) == 0.0) {
                updateByStockQuote(stockQuote)
            }
    }
}
