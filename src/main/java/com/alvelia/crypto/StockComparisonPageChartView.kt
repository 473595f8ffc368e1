/*
 * A panel that draws one comparison chart for a list of quotes, with a centered status label over
 * it. The owner sets stockQuoteList, chartRange and the background, then calls startLoadChartView.
 * That shows the loading label, refreshes the real quotes through StockSnapshotUtil, and in its
 * callback builds chart data for every symbol and renders it. A tap reports the current range
 * through chartRangeClickedBlock.
 */
package com.alvelia.crypto

import android.view.View

import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class StockComparisonPageChartView : LayoutView() {

    val label = UiUtil.labelView
    var chartRangeClickedBlock: ((StockChartRangeType) -> Unit)? = null

    // Model
    val stockComparisonChartView = StockComparisonChartView()
    var stockQuoteList: List<StockQuote> = mutableListOf()
    var chartRange = StockChartRangeType.OneDay

    /**
     * Set true only once data has rendered; nothing here sets it back to false.
     */
    var chartLoaded = false

    init {
        run {
            subviews(stockComparisonChartView, label)
            // The label is pinned 58 from the top across the full width, while the chart fills the
            // whole view; the label comes after the chart among the subviews, so it is drawn on
            // top of it.
            layout(58,
                    I- label- I)
            layout(0,
                    I- stockComparisonChartView- I,
                    0)
            label.height(20)
            label.textAlignment = View.TEXT_ALIGNMENT_CENTER
            label.setFontSize(12.8)
            label.textColor = Color.gray
            label.text = Language.stockLabelLoadingCharts
            label.isHidden = true
            setOnClickListener {
                chartRangeClickedBlock?.invoke(chartRange)
            }
        }
    }

    fun startLoadChartView() {
        // The background is copied at the moment of loading, so it must be set before this call.
        stockComparisonChartView.backgroundColor = this.backgroundColor
        label.isHidden = false
        stockComparisonChartView.stockQuoteList.replaceWith(stockQuoteList)
        stockComparisonChartView.chartRange = chartRange

        // Only non-portfolio quotes are refreshed, but loadStockChartData still takes symbols from
        // the full list, pseudo quotes included.
        StockSnapshotUtil.loadStockQuoteList(excludedStockQuoteList()) {
            loadStockChartData()
        }
    }

    // Leaves out the pseudo quotes that stand for portfolios
    fun excludedStockQuoteList(): List<StockQuote> {
        return stockQuoteList.filter { !it.symbol.contains(PSEUDO_STOCKQUOTE_PORTFOLIO_PREFIX) }.toMutableList()
    }

    fun loadStockChartData() {
        val stockComparison = StockComparison()
        stockComparison.symbolList = StockUtil.stockQuoteListToSymbolList(stockQuoteList)

        StockComparison.buildStockComparisonChartDataList(stockComparison, chartRange) {chartDataList ->
            when {
                // With no data the label stays visible, now showing the not-available text, and
                // chartLoaded stays false.
                chartDataList.isNotEmpty() -> {
                    stockComparisonChartView.renderChart(chartDataList.toMutableList())
                    label.isHidden = true
                    chartLoaded = true
                }
                else -> label.text = Language.stockChartDataNotAvailable
            }
        }
    }
}
