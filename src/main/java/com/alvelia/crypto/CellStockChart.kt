/*
 * Table cell that shows a full-mode stock chart for one StockQuote and range, with a rounded
 * caption above it naming the range. Callers set stockQuote and chartRange and then call
 * startLoadChartView. That call fetches a quote snapshot if needed, then chart data, and only when
 * data arrives does the cell draw the chart and resize itself. A tap anywhere on the cell reports
 * the current range through chartRangeClickedBlock.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellStockChart: BaseTableViewCell() {
    var stockQuote = StockQuote()
    var chartRange = StockChartRangeType.OneDay
    val stockChartView = StockChartView()
    val label = UiUtil.labelView

    var chartRangeClickedBlock: ((StockChartRangeType) -> Unit)? = null
    /**
     * Set to true only after a non-empty data load has drawn the chart; nothing here sets it back
     * to false.
     */
    var chartLoaded = false

    init {
        accessoryViewType = AccessoryViewType.None

        subviews(
                stockChartView,
                label
        )
        layout(
                4,
                I-3-label-3-I,
                4,
                I-3-stockChartView-3-I,
                0
        )
        label.height(16)
        label.setFontSize(14.0)
        label.textColor = Color.black
        label.background = DrawableUtil.roundBackground(Color.ultraLightGrayColor, 3)
        stockChartView.chartViewMode = ChartViewMode.Full
        setOnClickListener {
            chartRangeClickedBlock?.invoke(chartRange)
        }
    }

    fun startLoadChartView() {
        // The caption is set right after the load starts, while the chart itself is drawn later in
        // the load callback.
        startLoadStockChartView()
        label.text = StockUtil.chartRangeText(chartRange)
    }

    fun startLoadStockChartView() {
        // A quote whose lastTrade and previousClose are both 0.0 counts as not yet loaded, so its
        // snapshot is fetched first and the chart load runs from that callback.
        if (stockQuote.lastTrade == 0.0 && stockQuote.previousClose == 0.0) {
            StockSnapshotUtil.loadStockQuote(stockQuote) {
                loadStockChartView()
            }
        } else {
            loadStockChartView()
        }
    }

    fun loadStockChartView() {
        stockChartView.stockQuote = stockQuote
        stockChartView.chartRange = chartRange
        StockChartUtil.loadStockChartData(stockQuote, chartRange) {
            // If chartStockQuoteList is empty, the chart, chartLoaded and the cell height all stay
            // unchanged.
            if (stockQuote.chartStockQuoteList.isNotEmpty()) {
                stockChartView.loadChart()
                chartLoaded = true
                updateCellHeight()
            }
        }
    }

    fun updateCellHeight() {
        height(calculateCellHeight())
        requestLayout()
    }

    /**
     * The chart height comes from the medium config for the range, scaled to the cell width
     * converted with UiUtil.toPoint. Fixed amounts of 4 and 21 are then added, so a 200 chart
     * gives a height of 225.
     */
    fun calculateCellHeight(): Int {
        val chartHeight = ChartConfig.mediumChartConfig(chartRange)
                .flexibleChartHeight(UiUtil.toPoint(width).toDouble()).toInt()
        return 4 + chartHeight + 21
    }

}
