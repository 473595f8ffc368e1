package com.alvelia.crypto

import com.beust.klaxon.JsonObject

/**
 * ZigZag overlay: joins the swing highs and lows, a swing being a move of at least percentage
 * (a fraction, 0.05 = 5%) against the running extreme.
 */
class ZigzagChart : BaseChart() {
    var percentage: Double = 0.0
    var color = 0

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): ZigzagChart {
            // The cast throws ClassCastException if the base factory returns another chart type.
            val chart = BaseChart.fromDictionary(dictionary) as ZigzagChart
            chart.percentage = Util.dictionaryDouble(dictionary, "percentage")
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): ZigzagChart {
            // percentage and color are not read from the compact form.
            return BaseChart.fromCompactDictionary(dictionary) as ZigzagChart
        }

        fun defaultChart(enabled: Boolean = true): ZigzagChart {
            return ZigzagChart().apply {
                this.enabled = enabled
                chartType = StockChartType.Overlay
                name = "ZigZag"
                title = "ZIGZAG"
                shortName = "ZigZag"
                percentage = 0.05
                color = -529630500
            }
        }

        fun fromJson(json: String): ZigzagChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        /**
         * Parses titles like "ZIGZAG (0.05)"; any other prefix returns null.
         */
        fun fromTitleWithParams(title: String): ZigzagChart? {
            // The trailing space keeps a bare "ZIGZAG" title from matching.
            if (title.startsWith("ZIGZAG ")) {
                val params = titleParams(title)
                val chart = defaultChart()
                // Only the first parameter is used; this throws if there is none or it is not a
                // number.
                chart.percentage = params[0].toDouble()
                return chart
            }
            return null
        }
    }

    override fun toDictionary(): JsonObject {
        return super.toDictionary().apply {
            this["percentage"] = percentage
            // Color is written as a string, matching how fromDictionary reads it back.
            this["color"] = colorToString(color)
        }
    }

    /**
     * Returns the swing points as index to price, in index order. The last entry is the running
     * extreme of the unfinished swing, so the line reaches the latest bars.
     */
    private fun pivotList(chartItemList: List<ChartItem>): List<Pair<Int, Double>> {
        val pivotList = mutableListOf<Pair<Int, Double>>()
        // Bars without high and low fall back to the close.
        val highList = chartItemList.map { if (it.high > 0.0 && it.high != -999999999999.0) it.high else it.value }
        val lowList = chartItemList.map { if (it.low > 0.0 && it.low != -999999999999.0) it.low else it.value }
        // Bars whose close is the marker are skipped entirely, so pivots only fall on bars with a
        // value.
        val validIndexList = chartItemList.indices.filter { chartItemList[it].value != -999999999999.0 }
        if (validIndexList.isEmpty()) {
            return pivotList
        }

        // 1 while rising (tracking the high), -1 while falling (tracking the low), 0 until the
        // first swing is large enough to set the direction.
        var trend = 0
        var highIndex = validIndexList[0]
        var lowIndex = validIndexList[0]
        // The first valid bar seeds both extremes, so the scan starts at the second.
        for (index in validIndexList.drop(1)) {
            when (trend) {
                0 -> {
                    if (highList[index] > highList[highIndex]) highIndex = index
                    if (lowList[index] < lowList[lowIndex]) lowIndex = index
                    // One bar as both extremes is no swing. Example: low 100, high 105 and
                    // percentage 0.05 give 5 >= 5, so the first pivot is set.
                    if (highIndex != lowIndex && highList[highIndex] - lowList[lowIndex] >= lowList[lowIndex] * percentage) {
                        // The earlier extreme becomes the first pivot; a low first means the line
                        // now rises.
                        if (lowIndex < highIndex) {
                            pivotList.add(Pair(lowIndex, lowList[lowIndex]))
                            trend = 1
                        } else {
                            pivotList.add(Pair(highIndex, highList[highIndex]))
                            trend = -1
                        }
                    }
                }
                1 -> {
                    if (highList[index] > highList[highIndex]) {
                        highIndex = index
                    } else if (lowList[index] <= highList[highIndex] * (1 - percentage)) {
                        pivotList.add(Pair(highIndex, highList[highIndex]))
                        trend = -1
                        // The reversal bar starts the new low search, so the next pivot is at or
                        // after it.
                        lowIndex = index
                    }
                }
                else -> {
                    if (lowList[index] < lowList[lowIndex]) {
                        lowIndex = index
                    } else if (highList[index] >= lowList[lowIndex] * (1 + percentage)) {
                        pivotList.add(Pair(lowIndex, lowList[lowIndex]))
                        trend = 1
                        highIndex = index
                    }
                }
            }
        }
        // If trend never left 0, no swing was large enough and the list stays empty.
        if (trend == 1) {
            pivotList.add(Pair(highIndex, highList[highIndex]))
        } else if (trend == -1) {
            pivotList.add(Pair(lowIndex, lowList[lowIndex]))
        }
        return pivotList
    }

    /**
     * One item per bar: swing points carry their price and a price label, the other bars the
     * -999999999999.0 marker with the line's value at that bar in currentValue, which
     * ChartData.extractChartData uses to start a window on the line.
     */
    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val initialChartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val pivotList = pivotList(initialChartItemList)

        val chartItemList = initialChartItemList.map { initialChartItem ->
            ChartItem().also {
                // Every bar starts as the marker; only pivot bars get a real value below.
                it.value = -999999999999.0
                // Bars before the first swing point start the line at their own close.
                it.currentValue = initialChartItem.value
                it.date = initialChartItem.date
            }
        }
        pivotList.forEachIndexed { pivotIndex, (index, price) ->
            chartItemList[index].value = price
            chartItemList[index].currentValue = price
            chartItemList[index].text = Util.groupingNumberFormat(price)
            val next = pivotList.getOrNull(pivotIndex + 1)
            if (next != null) {
                // The range is empty when the next pivot is the adjacent bar.
                for (between in index + 1 until next.first) {
                    // Linear interpolation. Example: 100 at bar 2 and 110 at bar 7 give bar 4 the
                    // value 100 + 10 * 2 / 5 = 104.
                    chartItemList[between].currentValue = price + (next.second - price) * (between - index) / (next.first - index)
                }
            } else {
                for (after in index + 1 until chartItemList.size) {
                    // After the last pivot the line stays flat at its price.
                    chartItemList[after].currentValue = price
                }
            }
        }

        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.ZigZag
        chartData.name = titleWithParams()
        chartData.color = color
        chartData.chartItemList = chartItemList.toMutableList()
        // With no pivots the window starts at bar 0.
        chartData.startIndex = pivotList.firstOrNull()?.first ?: 0
        chartDataList.add(chartData)

        return chartDataList
    }

    override fun titleWithParams(): String {
        // This format must stay parseable by fromTitleWithParams, which needs the "ZIGZAG "
        // prefix.
        return "ZIGZAG ($percentage)"
    }

    override fun toChartParamList(): List<ChartParam> {
        val list = ArrayList<ChartParam>()
        // A fraction, edited in steps of 0.01 (one percent).
        list.add(ChartParam.create("Percentage", percentage, "percentage", color, "color").also {
            it.paramType = ChartParamType.Float
        })
        return list
    }
}
