/*
 * Shows a full-mode stock chart for one quote and chart range, with a small centred label that
 * stays visible while loading. Loading runs startLoadChartView, then startLoadStockChartView,
 * which fetches the quote snapshot first if the quote has no prices, then loadStockChartView,
 * which loads the chart data and draws it. The outer chartDrawingCalculated callback runs once the
 * chart view reports its drawing is calculated.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.*

class StockPageChartView : LayoutView() {
    var stockQuote = StockQuote()
    var chartRange = StockChartRangeType.OneDay
    val stockChartView = StockChartView()
    val label = UiUtil.labelView
    var chartLoaded = false
    var chartRangeClickedBlock: ((StockChartRangeType) -> Unit)? = null
    var chartDrawingCalculated: (() -> Unit)? = null

    init {
        subviews(stockChartView, label)
        layout(
            0,
            I - stockChartView - I,
            0
        )
        label.height(15)
        label.top(58)
        label.fillHorizontally()
        label.textAlignment = View.TEXT_ALIGNMENT_CENTER
        label.setFontSize(12.8)
        label.textColor = Color.gray
        label.text = Language.stockLabelLoadingCharts
        label.isHidden = true
        stockChartView.chartViewMode = ChartViewMode.Full
        // A tap anywhere on the view reports chartRange as it is at the moment of the tap.
        this.setOnClickListener {
            chartRangeClickedBlock?.invoke(chartRange)
        }
    }

    fun startLoadChartView() {
        // chartLoaded becomes true only in the drawing callback, so this guard skips reloading
        // once a chart has been drawn.
        if (!chartLoaded) {
            stockChartView.backgroundColor = this.backgroundColor
            label.isHidden = false
            startLoadStockChartView()
        }
    }

    fun startLoadStockChartView() {
        // When both prices are 0.0, the quote is treated as not loaded yet.
        if (stockQuote.lastTrade == 0.0 && stockQuote.previousClose == 0.0)
            StockSnapshotUtil.loadStockQuote(stockQuote) {
                loadStockChartView()
            }
        else
            loadStockChartView()
    }

    fun loadStockChartView() {
        stockChartView.stockQuote = stockQuote
        stockChartView.chartRange = chartRange
        StockChartUtil.loadStockChartData(stockQuote, chartRange) {
            // With no chart points, the label stays visible and shows the not-available text
            // instead of a chart.
            if (stockQuote.chartStockQuoteList.isNotEmpty()) {
                stockChartView.chartDrawingCalculated = {
                    chartDrawingCalculated?.invoke()
                    label.text = Language.stockLabelLoadingCharts
                    label.isHidden = true
                    chartLoaded = true
                }
                stockChartView.loadChart()
            } else
                label.text = Language.stockChartDataNotAvailable
        }
    }

}
