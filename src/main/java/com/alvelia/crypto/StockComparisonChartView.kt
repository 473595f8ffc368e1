/*
 * Draws a chart comparing several stock quotes onto the canvas through a shared ChartDrawing.
 * loadChart builds the data from stockQuoteList and chartRange on a background thread, then posts
 * invalidate back to the view. renderChart takes a prebuilt list instead, and clearChart empties
 * both lists. Both loading paths first call createChartDrawing to reset the style settings, and
 * each onDraw sets the size and canvas before drawing.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import androidx.constraintlayout.widget.ConstraintLayout

class StockComparisonChartView : ConstraintLayout(UiUtil.ctx) {

    //--------------------------------
    // Objects
    //--------------------------------
    val chartDrawing = ChartDrawing()

    //--------------------------------
    // Variables
    //--------------------------------
    val stockQuoteList = mutableListOf<StockQuote>()
    var chartRange: StockChartRangeType = StockChartRangeType.OneDay

    //--------------------------------
    // Drawing
    //--------------------------------
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The canvas is scaled by screen density so the chart draws in points, which matches the
        // size converted to points below.
        canvas.scale(UiUtil.screenDensity, UiUtil.screenDensity)

        chartDrawing.size = CGSizeMake(
                width = UiUtil.toPointDouble(width),
                height = UiUtil.toPointDouble(height)
        )

        chartDrawing.context = canvas

        // On tablets wider than 500 pixels, these ratios replace the ones from createChartDrawing.
        // For example, a width of 1000 gives a lineWidthRatio of 1.3 / 1000 = 0.0013.
        if (UiUtil.isTablet && width > 500) {
            chartDrawing.lineWidthRatio = 1.3 / width.toDouble()
            chartDrawing.fontSizeRatio = 11.8 / width.toDouble()
            chartDrawing.assetImageWidthRatio = 11.8 / width.toDouble()
        }

        chartDrawing.drawChart()
    }

    //--------------------------------
    // Load Chart
    //--------------------------------
    fun loadChart() {
        doAsync {
            buildChartDrawing()
            // post runs invalidate on the view's UI thread once the background build finishes.
            post { invalidate() }
        }
    }

    fun renderChart(chartDataList: MutableList<ChartData>) {
        createChartDrawing()
        chartDrawing.chartDataList = chartDataList
        // The legend is derived from the same list, so its entries match the plotted series.
        chartDrawing.chartLegendList = ChartLegendItem.listFromChartDataList(chartDataList)
        invalidate()
    }

    fun clearChart() {
        // Clears the existing lists in place rather than replacing them, then redraws empty.
        chartDrawing.chartDataList.clear()
        chartDrawing.chartLegendList.clear()
        invalidate()
    }

    //--------------------------------
    // Internal
    //--------------------------------
    fun buildChartDrawing() {
        createChartDrawing()
        chartDrawing.chartDataList = StockComparison.buildChartDataList(stockQuoteList, chartRange = chartRange).toMutableList()
        chartDrawing.chartLegendList = ChartLegendItem.listFromChartDataList(chartDrawing.chartDataList)
    }

    /**
     * Sets only display options, not data. Each load resets lineWidthRatio and fontSizeRatio to
     * these values, and onDraw may then override them again on wide tablets.
     */
    fun createChartDrawing() {
        chartDrawing.showAxisLabelX             = true
        chartDrawing.showBrandName              = true
        chartDrawing.baseValue                  = 1.0E-7
        chartDrawing.lineWidthRatio             = 0.00348
        chartDrawing.fontSizeRatio              = 0.0218
        chartDrawing.horizontalGridCount        = 6
        chartDrawing.horizontalTopOffsetRatio    = 0.08
        chartDrawing.horizontalBottomOffsetRatio = 0.08
        chartDrawing.allowNegativeValue = true
        chartDrawing.percentageValue   = true
        chartDrawing.boldFont   = true
    }
}
