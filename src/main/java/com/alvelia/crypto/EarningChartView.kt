/*
 * Draws a company's earnings as a bar chart, in one of two modes: estimate against reported
 * values, or surprise percentage. Callers set stockEarningList and earningChartType, then call
 * loadChart. loadChart fills the shared chartDrawing on a background thread and then posts a
 * redraw to the view's thread. onDraw then sizes chartDrawing in points and draws it onto the
 * canvas.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Color
import androidx.constraintlayout.widget.ConstraintLayout
import com.alvelia.crypto.UiUtil.Companion.ctx
import com.alvelia.crypto.UiUtil.Companion.isTablet
import com.alvelia.crypto.UiUtil.Companion.screenDensity

class EarningChartView: ConstraintLayout(ctx) {

    var chartDrawing: ChartDrawing = ChartDrawing()
    var stockEarningList: List<StockEarning> = mutableListOf()
    var earningChartType = EarningChartType.Value

    init {
        // A ViewGroup skips onDraw by default. Without this call, the chart would never be drawn.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The canvas is scaled by the screen density so chartDrawing can work in points, matching
        // the size it is given on the next line.
        canvas.scale(screenDensity, screenDensity)
        chartDrawing.size = CGSizeMake(UiUtil.toPointDouble(width), UiUtil.toPointDouble(height))
        chartDrawing.context = canvas
        // On tablets wider than 500 px, these ratios replace the ones set in createChartDrawing so
        // strokes and text keep a fixed size. For example, a width of 800 gives lineWidthRatio 1.3
        // / 800 = 0.001625 and fontSizeRatio 0.01475.
        if (isTablet && width > 500) {
            chartDrawing.lineWidthRatio = 1.3 / width
            chartDrawing.fontSizeRatio = 11.8 / width
            chartDrawing.assetImageWidthRatio = 11.8 / width
        }
        chartDrawing.drawChart()
    }

    /**
     * Only a redraw is requested here. chartDrawing keeps its current data.
     */
    fun clearChart() {
        invalidate()
    }

    fun loadChart() {
        doAsync {
            createChartDrawing()
            // invalidate must run on the view's thread, so it is posted after the background work
            // finishes.
            post {
                invalidate()
            }
        }
    }

    fun createChartDrawing() {
        chartDrawing.showAxisLabelX = true
        chartDrawing.allowNegativeValue = true
        chartDrawing.horizontalTopOffsetRatio = 0.18
        chartDrawing.dateFormat = "yyq"
        chartDrawing.lineWidthRatio = 0.00418
        chartDrawing.fontSizeRatio = 0.046
        chartDrawing.verticalLeftMarginRatio = 0.080
        chartDrawing.barWidth = 8.0

        when(earningChartType) {
            EarningChartType.Value -> {
                chartDrawing.chartDataList = buildValueChartDataList()
                chartDrawing.percentageValue = false
            }
            EarningChartType.Percentage -> {
                chartDrawing.chartDataList = buildPercentageChartDataList()
                chartDrawing.percentageValue = true
            }
        }

        // The legend is built after the series are chosen, so it always matches the current mode.
        chartDrawing.chartLegendList = ChartLegendItem.listFromChartDataList(chartDrawing.chartDataList)
    }

    fun buildValueChartDataList(): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        // A copy is sorted so the caller's list keeps its order. Bars are ordered by date, but
        // each bar is labelled with its periodEnding.
        val items = stockEarningList.toMutableList()
        if (items.size > 1) {
            items.sortBy { it.date }
        }

        val estymateChartItemList = arrayListOf<ChartItem>()
        items.forEach {
            val item = ChartItem()
            item.value = it.estimate
            item.date = it.periodEnding
            estymateChartItemList.add(item)
        }
        val estymateChartItemListSize = estymateChartItemList.size
        val estymateChartData = ChartData.create(
            name = Language.stockLabelEstimate,
            color= -1210057,
            initialChartItemList = estymateChartItemList,
            chartDrawingType = ChartDrawingType.Bar
        )
        // The shifts of -1 and +1 place the estimate and reported bars on either side of each
        // period's slot, so they don't overlap.
        estymateChartData.barShiftCount = -1
        chartDataList.add(estymateChartData)

        val reportedChartItemList = arrayListOf<ChartItem>()
        items.forEach {
            val item = ChartItem()
            item.value = it.reported
            item.date = it.periodEnding
            reportedChartItemList.add(item)
        }

        if (reportedChartItemList.size < estymateChartItemListSize) {
            val lastChartItem = estymateChartData.chartItemList.last()
            val item = ChartItem()
            item.value = 0.0
            item.date = lastChartItem.date
            reportedChartItemList.add(item)
        }

        val reportedChartData = ChartData.create(
            name = Language.stockLabelReported,
            color = StockUtil.stockUpColor,
            initialChartItemList = reportedChartItemList,
            chartDrawingType = ChartDrawingType.Bar
        )
        reportedChartData.barShiftCount = +1
        chartDataList.add(reportedChartData)

        return chartDataList
    }

    fun buildPercentageChartDataList(): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val items = stockEarningList.toMutableList()
        if (items.size > 1) {
            items.sortBy { it.date }
        }

        // Each earning gives one bar, valued at its surprise percentage.
        val chartItemList = arrayListOf<ChartItem>()
        items.forEach {
            val item = ChartItem()
            item.value = it.surprisePercent
            item.date = it.periodEnding
            chartItemList.add(item)
        }

        // %% prints a literal percent sign, so the name becomes the surprise label followed by "
        // %".
        val surprisePercentLabel = String.format("%s %%", Language.stockLabelSurprise)
        chartDataList.add(ChartData.create(surprisePercentLabel, Color.TRANSPARENT, chartItemList, ChartDrawingType.Bar))

        return chartDataList
    }
}
