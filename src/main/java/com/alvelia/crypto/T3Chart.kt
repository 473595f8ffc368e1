/*
 * Configures and computes a T3 moving-average overlay with TA-Lib. It also serialises its period,
 * volume factor and color to and from dictionaries and titles. toTaOutput runs the calculation on
 * close prices and returns a map. toChartDataList and toTrendDataList read that map by its keys to
 * build a line series and a crossover trend against the closes.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class T3Chart : BaseChart() {
    var period: Int = 0
    var volumeFactor: Double = 0.0
    var color: Int = 0

    companion object {
        /**
         * Extends the base fields with period, volumeFactor and color. Color is read as a string
         * and converted with stringToColor, matching colorToString in toDictionary.
         */
        fun fromDictionary(dictionary: Map<String, Any?>) = (BaseChart.fromDictionary(dictionary) as T3Chart).apply {
            period = Util.dictionaryInt(dictionary, "period")
            volumeFactor = Util.dictionaryDouble(dictionary, "volumeFactor")
            color = Util.dictionaryString(dictionary, "color").stringToColor()
        }
        //compact
        fun fromCompactDictionary(dictionary: Map<String, Any?>) = (BaseChart.fromCompactDictionary(dictionary) as T3Chart).apply {

        }

        fun defaultChart(enabled: Boolean = true) = T3Chart().apply {
            this.enabled = enabled
            showCrossovers = true
            chartType = StockChartType.Overlay
            name = "Triple Exponential Moving Average"
            title = "T3"
            shortName = "Triple Exponential Moving Average"
            period = 10
            volumeFactor = 0.7
            color = -529630500
        }
        fun fromJson(json: String) = fromDictionary(Util.jsonDecode(json))

        /**
         * Only the period survives a title round trip. For example, titleWithParams gives "T3
         * (10)" for period 10, and the volume factor and color come back as the defaultChart
         * values. Titles not starting with "T3 " return null.
         */
        fun fromTitleWithParams(title: String) : T3Chart? {
            if (title.startsWith("T3 ")) {
                val params = BaseChart.titleParams(title)
                return defaultChart().apply {
                    period = params[0].toInt()
                }
            }

            return null
        }
    }
    //MARK: Functions
    override fun toDictionary(): JsonObject  = super.toDictionary().apply {
        put("period", period)
        put("volumeFactor", volumeFactor)
        put("color", color.colorToString())
    }
    override fun toTaOutput(stockQuote: StockQuote) : Map<String, Any> {
        // The whole close series is the input, from index 0 to size - 1. outBegIdx receives the
        // first input index that has a T3 value, and outNbElement the number of values written
        // from the start of outRealList.
        var chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        var valueCloseList = ChartItem.valueCloseList(chartItemList)
        var endIndex = chartItemList.size - 1
        var outBegIdx = MInteger()
        var outNbElement = MInteger()
        var outRealList = DoubleArray(chartItemList.size)

        talib.t3(0, endIndex, valueCloseList, period, volumeFactor, outBegIdx, outNbElement, outRealList)

        // These three keys must match the lookups in toChartDataList and toTrendDataList.
        return mapOf("startIndex" to outBegIdx.value, "itemCount" to outNbElement.value, "t3OutputList" to outRealList)
    }
    override fun toChartDataList(stockQuote: StockQuote) : List<ChartData> {
        var chartDataList = mutableListOf<ChartData>()
        var chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        var output = toTaOutput(stockQuote)
        var outRealList = output["t3OutputList"] as DoubleArray
        var outBegIdx = output["startIndex"] as Int
        var outNbElement = output["itemCount"] as Int

        var chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.Line
        chartData.name = titleWithParams()
        // Aligns the T3 values to the input items using the start index and count from TA-Lib.
        chartData.chartItemList = ChartItem.buildChartItemList(chartItemList, outRealList, outBegIdx, outNbElement)
        chartData.color = color
        chartData.startIndex = outBegIdx
        chartDataList.add(chartData)

        return chartDataList
    }

    override fun toTrendDataList(stockQuote: StockQuote) : List<TrendData>{
        var trendDataList = mutableListOf<TrendData>()
        var closeChartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        var output = toTaOutput(stockQuote)
        var valueList = output["t3OutputList"] as DoubleArray
        var outBegIdx = output["startIndex"] as Int
        var outNbElement = output["itemCount"] as Int
        // Pairs the T3 values with their input items, the same way toChartDataList does.
        var chartItemList = ChartItem.buildChartItemList(closeChartItemList, valueList, outBegIdx, outNbElement)

        var trendData = TrendData()
        trendData.reverseCrossover = true
        // The close series is the other line of the crossover; reverseCrossover is set for this T3
        // line.
        trendData.compareChartItemList = closeChartItemList
        trendData.compareValue = -9.99999999999E11
        trendData.noteworthyType = ChartNoteworthyType.Crossover
        trendData.noteworthyTrendType = ChartTrendType.Bullish
        trendData.noteworthyText = "Bullish:Bearish"
        trendData.buildTrendItemList(chartItemList)

        trendDataList.add(trendData)

        return trendDataList
    }

    /**
     * The volume factor is not part of the title, so two charts that differ only in volume factor
     * share a title.
     */
    override fun titleWithParams() : String  = "T3 ($period)"

    override fun toChartParamList() : List<ChartParam> {
        var chartParamList = mutableListOf<ChartParam>()

        // Each value is passed as a Double. Only the period parameter carries the chart color and
        // its "color" key; the volume factor gets 0 and an empty key.
        chartParamList.add(ChartParam.create("Period", period * 1.0, "period", color, "color"))
        chartParamList.add(ChartParam.create("Volume Factor", volumeFactor * 1.0, "volumeFactor", 0, ""))

        return chartParamList
    }
}
