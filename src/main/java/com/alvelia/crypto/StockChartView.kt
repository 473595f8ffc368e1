/*
 * Draws a vertical stack of stock charts inside one Android layout view. loadChart builds the
 * ChartDrawing list on a background thread from stockQuote, chartRange and a ChartConfig, and
 * chartViewMode picks compact or full styling. It then posts back to the UI thread to invalidate
 * and fire chartDrawingCalculated. onDraw fits each drawing into the rect the config computes for
 * the view size and draws the drawings from top to bottom. Building, drawing in onDraw and
 * clearing all synchronize on the view itself.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Stock Chart View
 */
class StockChartView : ConstraintLayout(UiUtil.ctx)
{
    var stockQuote = StockQuote()
    var chartRange = StockChartRangeType.OneDay
    /**
     * Layout config. It is null until a load sets it and after clearChart, and drawChart draws
     * nothing while it is null.
     */
    var stockChartConfig: ChartConfig? = null
    var chartDrawingList = mutableListOf<ChartDrawing>()
    /**
     * Compact selects the fixed-ratio layout and compact styling; any other mode takes the full
     * path.
     */
    var chartViewMode: ChartViewMode = ChartViewMode.Full
    /**
     * Called on the UI thread after loadChart has produced a non-empty drawing list.
     */
    var chartDrawingCalculated: (() -> Unit)? = null
    /**
     * In full mode only, each inner list becomes one chevron overlay series on the first drawing.
     */
    var extraOverlayChartItemListList = mutableListOf<List<ChartItem>>()

    init {
        // A ViewGroup skips onDraw by default; clearing this flag lets the chart paint.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // There is nothing to draw before layout gives the view a size or before loadChart fills
        // the list.
        if (width <= 0 || height <= 0) {
            return
        }
        if (chartDrawingList.isEmpty()) {
            return
        }

        // Locks the same monitor that loadChart and clearChart use, so the list is not rebuilt in
        // the middle of a draw.
        synchronized(this) {
            drawChart(canvas)
        }
    }

    fun drawChart(canvas: Canvas) {
        val chartConfig = stockChartConfig ?: return

        // Scales the canvas so the drawing below works in the point units that toPointDouble
        // converts the width and height to.
        canvas.scale(UiUtil.screenDensity, UiUtil.screenDensity)

        val size = CGSizeMake(UiUtil.toPointDouble(width), UiUtil.toPointDouble(height))

        // The loop below reads rectList[i] for every drawing, so rectList needs at least as many
        // entries as chartDrawingList.
        val rectList = if (chartViewMode == ChartViewMode.Compact) chartConfig.fixedRatioChartRectList(size) else chartConfig.flexibleChartRectList(size)

        var offsetY = 0.0
        for (i in 0 until chartDrawingList.size) {
            val chartDrawing = chartDrawingList[i]
            chartDrawing.context = canvas
            chartDrawing.size = rectList[i].size
            chartDrawing.drawChart()
            // Each drawing is followed by a 2-point gap. For example, two 100-point charts shift
            // the canvas by 102 and then by 204 in total.
            val dy = chartDrawing.size.height + 2
            offsetY += dy

            canvas.translate(0.0f, dy.toFloat())
        }

        // Undoes the total vertical shift so the next drawChart call starts again from the top.
        canvas.translate(0.0f, -offsetY.toFloat())
    }

    fun clearChart() {
        synchronized(this) {
            // A reset and redraw happen only when a chart is loaded; clearing an empty view does
            // nothing.
            if (chartDrawingList.isNotEmpty()) {
                chartDrawingList.clear()
                // Dropping the config means the next full load rebuilds it with mediumChartConfig
                // for the current chartRange.
                stockChartConfig = null
                invalidate()
            }
        }
    }

    fun loadChart() {
        // The build runs off the UI thread under the view lock, and post brings the invalidate and
        // the callback back to the UI thread.
        doAsync {
            synchronized(this) {
                if (chartViewMode == ChartViewMode.Compact) loadChartCompact() else loadChartFull()
            }

            post {
                if (chartDrawingList.isNotEmpty()) {
                    invalidate()
                    chartDrawingCalculated?.invoke()
                }
            }
        }
    }

    fun loadChartCompact() {
        // Unlike the full path, compact mode always replaces the config with a fresh compact one
        // for the current range.
        stockChartConfig = ChartConfig.compactChartConfig(chartRange)
        val compactStockChartConfig = stockChartConfig ?: return
        chartDrawingList = compactStockChartConfig.toChartDrawingList(stockQuote, chartRange)
        // With no drawings there is no first or last drawing to style.
        if (chartDrawingList.isEmpty()) return

        if (chartRange == StockChartRangeType.OneDay) {
            for (chartDrawing in chartDrawingList) {
                chartDrawing.verticalGridMaxCount = 10
            }
        }

        // The first drawing hides the brand name and range change, uses fixed margins and 4
        // horizontal grid lines with full values, and shows 3 decimals for currencies.
        chartDrawingList[0].apply {
            showBrandName = false
            showRangeChange = false
            horizontalTopOffsetRatio = 0.068
            horizontalBottomOffsetRatio = 0.098
            horizontalGridCount = 4
            horizontalFullValue = true
            if (stockQuote.isCurrency) {
                horizontalValueDecimalPoint = 3
            }
        }

        // With only one drawing, these settings overwrite the offsets and grid count just set on
        // the first drawing.
        chartDrawingList.last().apply {
            horizontalTopOffsetRatio = 0.088
            horizontalGridCount = 1
            horizontalBottomOffsetRatio = 0.2
        }
    }

    fun loadChartFull() {
        // An existing config is kept; only a missing one falls back to mediumChartConfig for the
        // range.
        if (stockChartConfig == null) {
            stockChartConfig = ChartConfig.mediumChartConfig(chartRange)
        }
        val fullStockChartConfig = stockChartConfig ?: return
        chartDrawingList = fullStockChartConfig.toChartDrawingList(stockQuote, chartRange)

        // If the list is empty, the overlays below are added to this detached placeholder and are
        // never drawn.
        var firstChartDrawing = ChartDrawing()
        for (i in 0 until chartDrawingList.size) {
            val chartDrawing = chartDrawingList[i]
            if (i == 0) {
                firstChartDrawing = chartDrawing
                firstChartDrawing.showRangeChange = true
                firstChartDrawing.horizontalFullValue = true
                if (stockQuote.isCurrency) {
                    firstChartDrawing.horizontalValueDecimalPoint = 3
                }
            }
        }

        if (extraOverlayChartItemListList.isNotEmpty()) {
            for (extraOverlayChartItemList in extraOverlayChartItemListList) {
                val extraOverlayChartData = toStockEarningChartData(extraOverlayChartItemList)
                firstChartDrawing.chartDataList.add(extraOverlayChartData)
            }
        }

        if (StockUtil.isExtractableChartRange(chartRange)) {
            val startEndIndex = StockUtil.calculateStockQuoteList(stockQuote.chartStockQuoteList, chartRange)
            val startIndex = startEndIndex[0]
            val endIndex = startEndIndex[1]

            // Both indices must be positive, so a window such as [0, 50] is not extracted and
            // every drawing keeps all of its data.
            if (startIndex > 0 && endIndex > 0) {
                for (chartDrawing in chartDrawingList) {
                    // Every drawing is trimmed to the same index window so the stacked charts stay
                    // aligned.
                    chartDrawing.chartDataList = ChartData.extractChartDataList(chartDrawing.chartDataList, startIndex, endIndex)
                }
            }
        }
    }

    /**
     * Builds a chevron series with one item per chart quote, holding its close value and time. A
     * quote matched by an overlay item takes that item's date, image, text and trend, and also its
     * value when the value is nonzero.
     */
    fun toStockEarningChartData(extraOverlayChartItemList: List<ChartItem>): ChartData {
        val stockEarningChartData = ChartData().apply {
            chartDrawingType = ChartDrawingType.Chevron
        }

        // End-of-day quotes match overlay items by calendar day, while intraday quotes need an
        // exact date match.
        val isEndOfDayStockQuoteList = StockUtil.isEndOfDayStockQuoteList(stockQuote.chartStockQuoteList)
        val closeValueChartItemList = mutableListOf<ChartItem>()
        for (tempStockQuote in stockQuote.chartStockQuoteList) {
            closeValueChartItemList.add(ChartItem().apply {
                value = tempStockQuote.lastTrade
                date = tempStockQuote.lastTradeTime
                eventList = mutableListOf()

                for (chartItem in extraOverlayChartItemList) {
                    if (isEndOfDayStockQuoteList) {
                        if (!Util.isInSameDay(date, chartItem.date)) continue
                    } else {
                        if (date != chartItem.date) continue
                    }

                    // A zero overlay value keeps the quote's close; for example, an overlay value
                    // of 0.0 on a 101.5 close leaves 101.5.
                    if (chartItem.value != 0.0) {
                        value = chartItem.value
                    }
                    date = chartItem.date
                    image = chartItem.image
                    text = chartItem.text
                    trend = chartItem.trend
                    // Only the first matching overlay item is applied to each quote.
                    break
                }
            })
        }

        stockEarningChartData.chartItemList = closeValueChartItemList
        return stockEarningChartData
    }
}
