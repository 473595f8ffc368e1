/*
 * Computes TA-Lib's triangular moving average of closing prices and shows it as a chart overlaid
 * on the prices. The companion builds instances from a dictionary, JSON, a compact dictionary or a
 * title such as "TRIMA (10)", and toDictionary and titleWithParams write the same period and color
 * back out. toTaOutput runs the calculation. toChartDataList and toTrendDataList each call it
 * again and turn its packed output into one drawn line or one crossover trend series.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class TrimaChart: BaseChart() {
    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): TrimaChart {
            // The cast throws ClassCastException unless the base factory produced a TrimaChart;
            // period and color are then read from the same keys that toDictionary writes.
            val chart = BaseChart.fromDictionary(dictionary) as TrimaChart
            chart.period = Util.dictionaryInt(dictionary, "period")
            chart.color = Util.dictionaryString(dictionary, "color").stringToColor()
            return chart
        }
        /**
         * Reads neither period nor color here, so both keep their initial 0 unless the base
         * factory sets them.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): TrimaChart {
            return BaseChart.fromCompactDictionary(dictionary) as TrimaChart
        }
        fun defaultChart(enabled: Boolean = true): TrimaChart {
            val chart = TrimaChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Overlay
            chart.name = "Triangular Moving Average"
            chart.title = "TRIMA"
            chart.shortName = "Triangular Moving Average"
            chart.period = 10
            chart.color = -529630500
            return chart
        }
        fun fromJson(json: String): TrimaChart {
            return fromDictionary(Util.jsonDecode(json))
        }
        /**
         * The prefix includes the space, so "TRIMA" alone does not match. The first title
         * parameter becomes the period, a non-numeric one throws NumberFormatException, and the
         * chart comes back disabled.
         */
        fun fromTitleWithParams(title: String): TrimaChart? {
            if (title.startsWith("TRIMA ")) {
                val paramList = BaseChart.titleParams(title)
                val chart = defaultChart(enabled = false)
                chart.period = paramList[0].toInt()
                return chart
            }
            return null
        }
    }

    // params
    var period = 0
    var color = 0

    // Util
    override fun toDictionary(): JsonObject {
        return super.toDictionary().apply {
            set("period", period)
            set("color", color.colorToString())
        }
    }
    /**
     * Requests the whole range 0..count-1 into an array with one slot per quote. Under TA-Lib's
     * convention, beginIndex gets the first input index that has a value and endRealIndex gets the
     * number of values written from slot 0; that number is stored as itemCount. With 30 quotes and
     * a reported beginIndex of 9, itemCount is 21, and slots 0..20 belong to quotes 9..29.
     */
    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val stockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        val valueList = ChartItem.valueCloseList(stockQuoteList)
        val startIndex = 0
        val endIndex = stockQuoteList.count() - 1
        val beginIndex = MInteger()
        val endRealIndex = MInteger()
        val trimaOutputList = DoubleArray(stockQuoteList.count())
        talib.trima(startIndex, endIndex, valueList, period, beginIndex, endRealIndex, trimaOutputList)
        return mapOf("startIndex" to beginIndex.value, "itemCount" to endRealIndex.value, "trimaOutputList" to trimaOutputList)
    }
    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = arrayListOf<ChartData>()
        val stockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val trimaOutputList: DoubleArray = taOutput["trimaOutputList"] as DoubleArray
        val offsetIndex: Int = taOutput["startIndex"] as Int
        val itemCount: Int = taOutput["itemCount"] as Int
        chartDataList.add(ChartData().apply {
            chartDrawingType = ChartDrawingType.Line
            name = titleWithParams()
            chartItemList = ChartItem.buildChartItemList(stockQuoteList, trimaOutputList, offsetIndex, itemCount)
            color = this@TrimaChart.color
            startIndex = offsetIndex
        })
        return chartDataList
    }
    /**
     * Trend items come from the same TRIMA line. The quote list is set as compareChartItemList and
     * reverseCrossover is on. buildTrendItemList runs last in the apply block, after these
     * settings are assigned.
     */
    override fun toTrendDataList(stockQuote: StockQuote): List<TrendData> {
        val trendDataList = arrayListOf<TrendData>()
        val stockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val trimaOutputList: DoubleArray = taOutput["trimaOutputList"] as DoubleArray
        val offsetIndex: Int = taOutput["startIndex"] as Int
        val itemCount: Int = taOutput["itemCount"] as Int
        val yoyChartItemList = ChartItem.buildChartItemList(stockQuoteList, trimaOutputList, offsetIndex, itemCount)
        trendDataList.add(TrendData().apply {
            reverseCrossover = true
            compareChartItemList = stockQuoteList
            compareValue = -999_999_999_999.0
            noteworthyType = ChartNoteworthyType.Crossover
            noteworthyTrendType = ChartTrendType.Bullish
            noteworthyText = "Bullish:Bearish"
            buildTrendItemList(yoyChartItemList)
        })
        return trendDataList
    }
    /**
     * Also names the drawn line, and fromTitleWithParams parses this format back.
     */
    override fun titleWithParams(): String {
        return "TRIMA ($period)"
    }
    override fun toChartParamList(): List<ChartParam> {
        return arrayListOf<ChartParam>().apply {
            add(ChartParam.create("Period", period.toDouble(), "period", color, "color"))
        }
    }
}
