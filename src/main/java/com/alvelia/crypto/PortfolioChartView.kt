/*
 * Draws a portfolio chart from a ChartDrawing that is built off the main thread. Callers set
 * portfolio, chartRange, dataFields and the other inputs, then call loadChart. loadChart builds
 * chartDataList and a new ChartDrawing inside doAsync, then posts invalidate back to the view.
 * onDraw hands the canvas and the current size to that drawing; until one exists, nothing is
 * drawn.
 */
package com.alvelia.crypto

import android.graphics.Canvas

import androidx.constraintlayout.widget.ConstraintLayout

class PortfolioChartView : ConstraintLayout(UiUtil.ctx) {

    var portfolio = Portfolio()
    var chartRange: StockChartRangeType = StockChartRangeType.OneDay
    var dataFields = mutableListOf<String>()

    val chartStockQuoteListList = mutableListOf<List<StockQuote>>()
    var chartDataList: List<ChartData> = mutableListOf()
    var chartDrawing: ChartDrawing? = null
    var calculateSplit = true
    var isBacktesting: Boolean = false

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Scaling by screen density goes together with the size passed through toPointDouble
        // below, so the drawing and the canvas use the same units.
        canvas.scale(UiUtil.screenDensity, UiUtil.screenDensity)
        if (chartDrawing == null) {
            return
        }
        chartDrawing?.also { chartDrawing ->
            chartDrawing.size =CGSizeMake(UiUtil.toPointDouble(this.width), UiUtil.toPointDouble(this.height))
            chartDrawing.context = canvas
            // On tablets wider than 500 px, each ratio is set so that ratio times width stays
            // constant. At width 1000, lineWidthRatio becomes 0.0013, so line and font size do not
            // grow with width.
            if (UiUtil.isTablet && this.width > 500) {
                chartDrawing.lineWidthRatio = 1.3 / this.width
                chartDrawing.fontSizeRatio = 11.8 / this.width
                chartDrawing.assetImageWidthRatio = 11.8 / this.width
            }
            chartDrawing.drawChart()
        }
    }

    fun loadChart() {
        // The new drawing's size is read from width and height at load time, so loading before
        // layout gives a zero-width drawing.
        doAsync {
            if (isBacktesting) {
                loadBacktestingChart()
            } else {
                loadPortfolioChart()
            }
            post {
                if (chartDrawing != null) {
                    invalidate()
                }
            }
        }
    }

    fun loadPortfolioChart() {
        chartDataList = PortfolioExportUtil.buildPortfolioChartDataList(portfolio, chartStockQuoteListList, chartRange, dataFields, calculateSplit)
        createPortfolioChartDrawing()
    }

    fun loadBacktestingChart() {
        chartDataList = PortfolioExportUtil.buildPortfolioChartDataList(portfolio, chartStockQuoteListList, chartRange, dataFields, calculateSplit)
        createBacktestingChartDrawing()
    }

    fun createPortfolioChartDrawing() {
        // Height is reduced by 3, so a 300x200 view gives a 300x197 drawing. These ratios are
        // overwritten in onDraw on wide tablets.
        val drawingSize =CGSizeMake(this.width.toDouble(), (height-3).toDouble())
        val chartDrawing = PortfolioExportUtil.createChartDrawing(chartDataList, drawingSize)
        chartDrawing.chartGridType = ChartGridType.Normal
        chartDrawing.lineWidthRatio = 0.00418
        chartDrawing.fontSizeRatio = 0.0318
        this.chartDrawing = chartDrawing
    }

    fun createBacktestingChartDrawing() {
        val drawingSize =CGSizeMake(this.width.toDouble(), (height-3).toDouble())
        val chartDrawing = PortfolioExportUtil.createChartDrawing(chartDataList, drawingSize)
        chartDrawing.chartGridType = ChartGridType.Normal
        chartDrawing.lineWidthRatio = 0.00418
        chartDrawing.fontSizeRatio = 0.0318
        this.chartDrawing = chartDrawing
    }

}
