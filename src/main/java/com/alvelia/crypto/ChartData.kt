/*
 * Holds one chart series and answers the renderer's questions about it: the value range to fit,
 * the first and last items that have a value, and where drawing starts. maxValue and minValue pick
 * which field to scan from chartDrawingType, and nested chartItemList entries, when present, take
 * the place of the parent item's own fields. Items whose value is the missing-value sentinel are
 * skipped everywhere. startIndex bounds the forward and backward searches in firstChartItem and
 * lastChartItem, so ensureStartIndex should run after leading gaps are added. The companion
 * helpers build derived series: windows into a list, legend entries, trend items, and copies
 * padded to line up item for item with another series by index or by date.
 */
package com.alvelia.crypto

import java.util.Date

// -999999999999.0 / 999999999999.0 mark items without a usable value
class ChartData {
    var chartDrawingType = ChartDrawingType.Line
    var color = 0
    /**
     * Can hold a subList view made by extractChartData or a list rebuilt by the pad helpers; the
     * renderer reads it by position, so item i is drawn at slot i of the grid.
     */
    var chartItemList: List<ChartItem> = mutableListOf()
    /**
     * When true, ChartDrawing.drawChart fills the area between this series' line and the grid
     * bottom after drawing the series.
     */
    var clipChart = false
    var name = stringEmpty
    /**
     * Read by drawCircleChart: when above zero, the circle diameter is this fraction of the grid
     * width instead of one item spacing.
     */
    var lengthRatio = 0.0
    /**
     * Position of the first item treated as part of the series; firstChartItem and lastChartItem
     * only search from here to the end, and the line path's first move uses this slot's x.
     */
    var startIndex = 0
    /**
     * Sideways offset for drawBarChart in bar widths: 0 centers the bar on its slot, n above 0
     * moves it n-1 widths right, and n below 0 moves it |n| widths left, so series with 1 and -1
     * sit side by side.
     */
    var barShiftCount = 0
    var tag = 0

    /**
     * Scans every item once. A Candle, Ohlc or HeikinAshi series uses a positive high, PivotPoint
     * a positive r3, Volume a positive volume, and every other case uses value, so a candle item
     * whose high is 0 falls back to its value. An empty list returns the starting sentinel
     * -999999999999.0, which ChartDrawing.calculateMaxValue then loses to any real series.
     */
    fun maxValue(): Double {
        var maxValue = -999999999999.0

        chartItemList.forEach { item ->
            if (item.chartItemList.isNotEmpty()) {
                item.chartItemList.forEach {
                    if (it.value != -999999999999.0 && it.value != 999999999999.0 && it.value > maxValue) {
                        maxValue = it.value
                    }
                }
            } else {
                if ((chartDrawingType == ChartDrawingType.Candle || chartDrawingType == ChartDrawingType.Ohlc || chartDrawingType == ChartDrawingType.HeikinAshi) && item.high > 0) {
                    if (item.high != -999999999999.0 && item.high != 999999999999.0 && item.high > maxValue) {
                        maxValue = item.high
                    }
                } else if (chartDrawingType == ChartDrawingType.PivotPoint && item.r3 > 0) {
                    if (item.r3 != -999999999999.0 && item.r3 != 999999999999.0 && item.r3 > maxValue) {
                        maxValue = item.r3
                    }
                } else if (chartDrawingType == ChartDrawingType.Volume && item.volume > 0) {
                    if (item.volume != -999999999999.0 && item.volume != 999999999999.0 && item.volume > maxValue) {
                        maxValue = item.volume
                    }
                } else {
                    if (item.value != -999999999999.0 && item.value != 999999999999.0 && item.value > maxValue) {
                        maxValue = item.value
                    }
                }
            }
        }

        // One item replaces the scanned result with its value floored at 0. Together with the same
        // rule in minValue, a single value of 5 gives the range 0 to 5 and -3 gives -3 to 0, so a
        // lone bar has a span to grow from.
        if (chartItemList.size == 1) {
            val firstItem = chartItemList.first()
            maxValue = if (firstItem.value < 0) 0.0 else firstItem.value
        }

        return maxValue
    }

    /**
     * Mirror of maxValue using low, s3 and volume, with the same positive-field guards; an empty
     * list returns 999999999999.0.
     */
    fun minValue(): Double {
        var minValue = 999999999999.0

        chartItemList.forEach { item ->
            if (item.chartItemList.isNotEmpty()) {
                item.chartItemList.forEach { subItem ->
                    if (subItem.value != -999999999999.0 && subItem.value != 999999999999.0 && subItem.value < minValue) {
                        minValue = subItem.value
                    }
                }
            } else {
                if ((chartDrawingType == ChartDrawingType.Candle || chartDrawingType == ChartDrawingType.Ohlc || chartDrawingType == ChartDrawingType.HeikinAshi) && item.low > 0) {
                    if (item.low != -999999999999.0 && item.low != 999999999999.0 && item.low < minValue) {
                        minValue = item.low
                    }
                } else if (chartDrawingType == ChartDrawingType.PivotPoint && item.s3 > 0) {
                    if (item.s3 != -999999999999.0 && item.s3 != 999999999999.0 && item.s3 < minValue) {
                        minValue = item.s3
                    }
                } else if (chartDrawingType == ChartDrawingType.Volume && item.volume > 0) {
                    if (item.volume != -999999999999.0 && item.volume != 999999999999.0 && item.volume < minValue) {
                        minValue = item.volume
                    }
                } else {
                    if (item.value != -999999999999.0 && item.value != 999999999999.0 && item.value < minValue) {
                        minValue = item.value
                    }
                }
            }
        }

        if (chartItemList.size == 1) {
            val firstItem = chartItemList.first()
            minValue = if (firstItem.value > 0) 0.0 else firstItem.value
        }

        return minValue
    }

    /**
     * Returns the first item at or after startIndex whose value is not the negative sentinel, or
     * null when startIndex is outside the list or every remaining item is missing.
     */
    fun firstChartItem(): ChartItem? {
        var desItem: ChartItem? = null

        if (chartItemList.isNotEmpty() && startIndex >= 0 && startIndex < chartItemList.size) {
            val fromIndex = startIndex

            for (index in fromIndex + 0..< chartItemList.size) {
                val item = chartItemList[index]
                if (item.value != -999999999999.0) {
                    desItem = item
                    break
                }
            }
        }

        return desItem
    }

    /**
     * Walks backward from the end and stops at startIndex, so it never returns an item the forward
     * search would exclude; it returns null in the same cases as firstChartItem.
     */
    fun lastChartItem(): ChartItem? {
        var desItem: ChartItem? = null

        if (chartItemList.isNotEmpty() && startIndex >= 0 && startIndex < chartItemList.size) {
            for (index in (chartItemList.size - 1) downTo startIndex) {
                val item = chartItemList[index]
                if (item.value != -999999999999.0) {
                    desItem = item
                    break
                }
            }
        }

        return desItem
    }

    /**
     * Moves startIndex forward past consecutive missing items and stops at the first real value.
     * Example: values [missing, missing, 3.0] with startIndex 0 leave startIndex at 2. A list that
     * is all missing ends with startIndex equal to its size, and both item searches then return
     * null.
     */
    fun ensureStartIndex() {

        for (index in startIndex..< chartItemList.size) {
            val item = chartItemList[index]
            if (item.value == -999999999999.0) {
                startIndex += 1
            } else {
                break
            }
        }
    }

    companion object {

        /**
         * Stores the given list reference as is and leaves startIndex, barShiftCount and
         * lengthRatio at their defaults.
         */
        fun create(name: String, color: Int, initialChartItemList: List<ChartItem>, chartDrawingType: ChartDrawingType): ChartData {
            return ChartData().apply {
                this.name = name
                this.color = color
                this.chartDrawingType = chartDrawingType
                this.chartItemList = initialChartItemList
            }
        }

        /**
         * Uses one window for every series, so series of different lengths can come back partly
         * sliced and partly as the original objects when the window does not fit them.
         */
        fun extractChartDataList(chartDataList: List<ChartData>, start: Int, length: Int): MutableList<ChartData> {
            val desChartDataList = mutableListOf<ChartData>()

            chartDataList.forEach {
                desChartDataList += extractChartData(it, start, length)
            }

            return desChartDataList
        }

        /**
         * Returns the source object itself when the window is out of bounds or covers the whole
         * list, so changes to the result can reach the source. Otherwise it builds a new series
         * with the same type, name, color and clip flag; lengthRatio, barShiftCount and tag keep
         * their defaults.
         */
        fun extractChartData(chartData: ChartData, start: Int, length: Int): ChartData {
            if (start < 0 || length <= 0 || length > chartData.chartItemList.size || (start + length) > chartData.chartItemList.size || (start == 0 && length == chartData.chartItemList.size)) return chartData

            return ChartData().apply {
                chartDrawingType = chartData.chartDrawingType
                name = chartData.name
                color = chartData.color
                clipChart = chartData.clipChart

                // subList is a view, so the new ChartData shares items with the source; the ZigZag
                // start below gets its own item so the source keeps its marker.
                chartItemList = chartData.chartItemList.subList(start, start + length)
                // Re-bases startIndex into the window. Example: a source startIndex of 10 with
                // start 4 gives 6; start 12, which is past the source start, gives 0.
                startIndex = if (start > chartData.startIndex) 0 else chartData.startIndex - start

                // A ZigZag series often has no value at the window's first slot; a fresh item that
                // carries the date and uses currentValue as its value gives the window a usable
                // first point.
                if (chartData.chartDrawingType == ChartDrawingType.ZigZag && chartItemList[0].value == -999999999999.0) {
                    val firstItem = chartItemList[0]
                    chartItemList = listOf(ChartItem().also { it.date = firstItem.date; it.currentValue = firstItem.currentValue; it.value = firstItem.currentValue }) + chartItemList.drop(1)
                }
            }
        }

        /**
         * Keeps only the first legend per name, taken from series whose type
         * isLegendChartDrawingType accepts; a series with color 0 gets CHART_UP_COLOR, so its
         * legend swatch is never the zero color.
         */
        fun extractChartLegendList(chartDataList: List<ChartData>): MutableList<ChartLegendItem> {
            val desChartLegendList = mutableListOf<ChartLegendItem>()

            chartDataList.forEach { chartData ->
                if (isLegendChartDrawingType(chartData.chartDrawingType) && !desChartLegendList.any { it.name == chartData.name }) {
                    val color = if (chartData.color == 0) CHART_UP_COLOR.toInt() else chartData.color
                    desChartLegendList.add(ChartLegendItem.create(chartData.name, color))
                }
            }

            return desChartLegendList
        }

        /**
         * Gathers the items with a nonzero trend from every series of every drawing, keeping the
         * item objects themselves, and orders them newest first by date.
         */
        fun extractTrendChartItemList(chartDrawingList: List<ChartDrawing>): MutableList<ChartItem> {
            val desChartItemList: MutableList<ChartItem> = mutableListOf()

            chartDrawingList.forEach { chartDrawing ->
                chartDrawing.chartDataList.forEach { chartData ->
                    chartData.chartItemList.forEach { chartItem ->
                        if (chartItem.trend != 0.0) {
                            desChartItemList.add(chartItem)
                        }
                    }
                }
            }

            if (desChartItemList.size > 1) {
                desChartItemList.sortByDescending { it.date }
            }

            return desChartItemList
        }

        /**
         * Types drawn as lines, dots, bars, histograms, ranges or zigzags get a legend entry;
         * markers, candles, images and pivot levels do not.
         */
        fun isLegendChartDrawingType(chartDrawingType: ChartDrawingType): Boolean {
            return chartDrawingType == ChartDrawingType.Line || chartDrawingType == ChartDrawingType.Dot || chartDrawingType == ChartDrawingType.Bar || chartDrawingType == ChartDrawingType.Volume || chartDrawingType == ChartDrawingType.Histogram || chartDrawingType == ChartDrawingType.BarRange || chartDrawingType == ChartDrawingType.ZigZag
        }

        /**
         * Rebuilds chartData so it has one item per item of anotherChartData, in that order,
         * matched on index. An unmatched slot gets a new item holding that index and the
         * missing-value sentinel. Items whose index does not appear in the other series are
         * dropped, and among duplicate indices the first wins. Example: indices {1, 3} against {1,
         * 2, 3} become [item 1, missing 2, item 3]. startIndex is left unchanged.
         */
        fun padIndexChartDataWithAnother(chartData: ChartData, anotherChartData: ChartData) {

            val chartItemList = chartData.chartItemList
            val paddingChartItemList: MutableList<ChartItem> = mutableListOf()

            val chartItemMap: Map<Int, List<ChartItem>> = chartItemList.groupBy { it.index }

            anotherChartData.chartItemList.forEach { anotherChartItem ->
                val item = chartItemMap[anotherChartItem.index]?.firstOrNull()
                if (item != null) {
                    paddingChartItemList.add(item)
                } else {
                    paddingChartItemList.add(ChartItem().apply {
                        this.index = anotherChartItem.index
                        this.value = -999999999999.0
                    })
                }
            }

            chartData.chartItemList = paddingChartItemList
        }

        /**
         * Same alignment as padIndexChartDataWithAnother but keyed on date, so two series sampled
         * at different times share slot positions and x coordinates; a date present only in this
         * series is dropped.
         */
        fun padDateChartDataWithAnother(chartData: ChartData, anotherChartData: ChartData) {

            val chartItemList = chartData.chartItemList
            val paddingChartItemList: MutableList<ChartItem> = mutableListOf()

            val chartItemMap: Map<Date, List<ChartItem>> = chartItemList.groupBy { it.date }

            anotherChartData.chartItemList.forEach { anotherChartItem ->
                val item = chartItemMap[anotherChartItem.date]?.firstOrNull()
                if (item != null) {
                    paddingChartItemList.add(item)
                } else {
                    paddingChartItemList.add(ChartItem().apply {
                        this.date = anotherChartItem.date
                        this.value = -999999999999.0
                    })
                }
            }

            chartData.chartItemList = paddingChartItemList
        }
    }
}
