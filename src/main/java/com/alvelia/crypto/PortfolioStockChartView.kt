/*
 * Shows a compact stock panel: a fixed-width column of five name/value rows (open, high, low,
 * volume, market cap) beside a chart that takes the remaining width. The init block builds and
 * lays out the views once. updateView stores the stock, fills the labels and then calls
 * showChartView. showChartView reads the stored stock and chartRange, so it does nothing until
 * updateView has run.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class PortfolioStockChartView : LayoutView() {
    /**
     * Null until the first updateView call; showChartView returns early while it is null.
     */
    var currentPortfolioStock: PortfolioStock? = null
    /**
     * Optional; tapping the chart calls it, and nothing happens when it is null.
     */
    var stockChartSelectedBlock: (() -> Unit)? = null
    val ohlcContainerView = UiUtil.view
    val openNameValueView = NameValueView()
    val highNameValueView = NameValueView()
    val lowNameValueView = NameValueView()
    val volumeNameValueView = NameValueView()
    val marketCapNameValueView = NameValueView()
    val labelOpen = openNameValueView.labelValue
    val labelHigh = highNameValueView.labelValue
    val labelLow = lowNameValueView.labelValue
    val labelVolume = volumeNameValueView.labelValue
    val labelMarketCap = marketCapNameValueView.labelValue
    val stockChartView = StockChartView()
    /**
     * Only showChartView reads this, so a new range takes effect on the next showChartView call.
     */
    var chartRange: StockChartRangeType = StockChartRangeType.OneDay

    init {
        subviews(ohlcContainerView.subviews(
            openNameValueView,
            highNameValueView,
            lowNameValueView,
            volumeNameValueView,
            marketCapNameValueView
        ), stockChartView)
        // Places the value column against the left edge, a 10 gap, then the chart out to the right
        // edge.
        layout(0, I - 0 - ohlcContainerView - 10 - stockChartView - I)
        // Stacks the five rows top to bottom with 0 margins, each stretched edge to edge.
        layout(
            0,
            I - openNameValueView - I,
            I - highNameValueView - I,
            I - lowNameValueView - I,
            I - volumeNameValueView - I,
            I - marketCapNameValueView - I,
            0
        )
        ohlcContainerView.fillVertically()
        stockChartView.fillVertically()

        // Fixes the value column at 100 wide, so all extra width goes to the chart.
        ohlcContainerView.width(100)
        openNameValueView.layoutParams.height = highNameValueView.layoutParams.height
        openNameValueView.layoutParams.height = lowNameValueView.layoutParams.height
        openNameValueView.layoutParams.height = lowNameValueView.layoutParams.height
        openNameValueView.layoutParams.height = marketCapNameValueView.layoutParams.height

        openNameValueView.setFontSize(12.0)
        highNameValueView.setFontSize(12.0)
        lowNameValueView.setFontSize(12.0)
        volumeNameValueView.setFontSize(12.0)
        marketCapNameValueView.setFontSize(12.0)


        openNameValueView.labelName.text = Language.stockLabelOpen
        highNameValueView.labelName.text = Language.stockLabelHigh
        lowNameValueView.labelName.text = Language.stockLabelLow
        volumeNameValueView.labelName.text = Language.stockLabelVol
        marketCapNameValueView.labelName.text = Language.stockLabelCap
        stockChartView.chartViewMode = ChartViewMode.Compact
        // Tapping the chart forwards to stockChartSelectedBlock.
        stockChartView.setOnClickListener {
            stockChartSelectedBlock?.invoke()
        }
    }

    fun updateView(portfolioStock: PortfolioStock) {
        currentPortfolioStock = portfolioStock
        val stockQuote = portfolioStock.stockQuote
        // -999999999999.0 marks a missing quote value
        labelOpen.text = if (stockQuote.open == -999999999999.0) "N/A" else
            Util.groupingNumberFormat(stockQuote.open)
        labelHigh.text = if (stockQuote.dayHigh == -999999999999.0) "N/A" else
            Util.groupingNumberFormat(stockQuote.dayHigh)
        labelLow.text = if (stockQuote.dayLow == -999999999999.0) "N/A" else
            Util.groupingNumberFormat(stockQuote.dayLow)
        // A volume of exactly 0.0 is treated as missing and shows "N/A".
        if (stockQuote.volume == 0.0) {
            labelVolume.text = "N/A"
        } else {
            labelVolume.text =
                Util.abbrTextOfFloat(stockQuote.volume)
        }
        // An empty market-cap string shows "N/A"; otherwise the text is shown as given.
        if (stockQuote.marketCapitalization.length == 0) {
            labelMarketCap.text = "N/A"
        } else {
            labelMarketCap.text = stockQuote.marketCapitalization
        }
        showChartView()
    }


    fun showChartView() {
        // The local copy keeps the stock from this call inside the callback, even if the field
        // changes before it runs.
        val currentPortfolioStock = currentPortfolioStock ?: return
        StockChartUtil.loadStockChartData(
            currentPortfolioStock.stockQuote, chartRange
        ) {
            // chartRange is read when the callback runs, not when loading starts.
            stockChartView.chartRange = chartRange
            stockChartView.stockQuote = currentPortfolioStock.stockQuote
            stockChartView.loadChart()
            // Gives the chart the same background color as this view.
            stockChartView.backgroundColor = backgroundColor
        }
    }

}
