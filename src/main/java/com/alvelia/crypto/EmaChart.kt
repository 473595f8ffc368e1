/*
 * Configures an exponential moving average overlay on a quote's closing prices and turns it into a
 * chart line and crossover trend data. Settings come from a dictionary, from defaultChart, or from
 * a title beginning with "EMA "; period and color are stored on top of the BaseChart fields.
 * toTaOutput runs TA-Lib's EMA over the closes. toChartDataList and toTrendDataList both call it
 * and pair its output with the same initial chart items through ChartItem.buildChartItemList.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class EmaChart : BaseChart() {
    /**
     * Number of bars the average spans; it is also the only editable parameter.
     */
    var period: Int = 0
    var color: Int = 0

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): EmaChart {
            // The base factory must return an EmaChart for this cast to succeed; only period and
            // color are read here.
            val item = BaseChart.fromDictionary(dictionary)
            val emaChart = item as EmaChart
            emaChart.period = Util.dictionaryInt(dictionary, "period")
            emaChart.color = Util.dictionaryString(dictionary, "color").stringToColor()
            return emaChart
        }
        fun fromCompactDictionary(dictionary: Map<String, Any?>): EmaChart {
            // The compact form takes everything from the base factory; period and color are not
            // read separately here.
            return BaseChart.fromCompactDictionary(dictionary) as EmaChart
        }
        fun defaultChart(enabled: Boolean = true): EmaChart {
            val emaChart = EmaChart()
            emaChart.enabled = enabled
            emaChart.showCrossovers = true
            emaChart.chartType = StockChartType.Overlay
            emaChart.name = "Exponential Moving Average"
            emaChart.title = "EMA"
            emaChart.shortName = "EMA"
            emaChart.period = 10
            emaChart.color = -529630500
            return emaChart
        }
        fun fromJson(json: String): EmaChart = fromDictionary(Util.jsonDecode(json))
        /**
         * Only titles starting with "EMA " match. The other settings keep their defaultChart
         * values, and the first title parameter becomes the period.
         */
        fun fromTitleWithParams(title: String): EmaChart? {
            if (title.startsWith("EMA ")) {
                val params = BaseChart.titleParams(title)
                val emaChart = defaultChart()
                emaChart.period = params[0].toInt()
                return emaChart
            }
            return null
        }
    }

    override fun toDictionary(): JsonObject {
        val json = super.toDictionary()
        json["period"] = period
        json["color"] = colorToString(color)
        return json
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        // TA OUTPUT
        val initialChartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        // Sized to the full series; TA-Lib writes results from index 0 and leaves the tail unused.
        val current = DoubleArray(initialChartItemList.size)
        val startIndex = MInteger()
        val itemCount = MInteger()
        // TA-Lib takes an inclusive end index, so the whole series runs from 0 to size - 1.
        val index = initialChartItemList.size - 1
        val valueCloseList = ChartItem.valueCloseList(initialChartItemList)
        // TA-Lib sets startIndex to the first input bar it covers and itemCount to the number of
        // values it wrote. With period 10 and 100 closes, startIndex is 9 and itemCount is 91.
        talib.ema(0, index, valueCloseList, period, startIndex, itemCount, current)
        // Results travel in a map keyed by name; callers cast them back to Int and DoubleArray.
        return mapOf("startIndex" to startIndex.value, "itemCount" to itemCount.value, "emaOutputList" to current)
    }
    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val initialChartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val outputList = toTaOutput(stockQuote)
        val emaOutputList = outputList["emaOutputList"] as DoubleArray
        val startIndex = outputList["startIndex"] as Int
        val itemCount = outputList["itemCount"] as Int
        val line = ChartData()
        line.chartDrawingType = ChartDrawingType.Line
        line.name = titleWithParams()
        // Pairs the EMA output with the initial items, using startIndex and itemCount to place
        // each value.
        line.chartItemList = ChartItem.buildChartItemList(initialChartItemList, emaOutputList, startIndex, itemCount)
        line.color = color
        line.startIndex = startIndex
        chartDataList.add(line)
        return chartDataList
    }
    override fun toTrendDataList(stockQuote: StockQuote): List<TrendData> {
        val trendDataList = mutableListOf<TrendData>()
        val initialChartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val outputList = toTaOutput(stockQuote)
        val emaOutputList = outputList["emaOutputList"] as DoubleArray
        val startIndex = outputList["startIndex"] as Int
        val itemCount = outputList["itemCount"] as Int
        val chartItemList = ChartItem.buildChartItemList(initialChartItemList, emaOutputList, startIndex, itemCount)
        val crossoverTrend = TrendData()
        // Sets up a crossover between the EMA items and the initial item series, marked bullish
        // and with reverseCrossover set.
        crossoverTrend.reverseCrossover = true
        crossoverTrend.compareChartItemList = initialChartItemList
        crossoverTrend.compareValue = -999999999999.0
        crossoverTrend.noteworthyType = ChartNoteworthyType.Crossover
        crossoverTrend.noteworthyTrendType = ChartTrendType.Bullish
        crossoverTrend.noteworthyText = "Bullish:Bearish"
        crossoverTrend.buildTrendItemList(chartItemList)
        trendDataList.add(crossoverTrend)
        return trendDataList
    }
    /**
     * Also used as the line name; period 10 gives "EMA (10)".
     */
    override fun titleWithParams(): String = "EMA (" + period + ")"
    override fun toChartParamList(): List<ChartParam> {
        val chartParamList = mutableListOf<ChartParam>()
        // The single parameter ties period and color to their dictionary keys.
        chartParamList.add(ChartParam.create("Period", period.toDouble(), "period", color, "color"))
        return chartParamList
    }
}
