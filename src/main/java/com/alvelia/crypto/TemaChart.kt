/*
 * Builds a triple exponential moving average overlay from close prices with TA-Lib. toTaOutput
 * runs the calculation and packs its start index, count and output array into a map, and
 * toChartDataList and toTrendDataList unpack that map by key. Period and colour are saved and
 * restored through dictionaries. A disabled chart can also be rebuilt from a title that starts
 * with "TEMA ".
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class TemaChart: BaseChart() {

    /**
     * This is the TA-Lib time period. It stays 0 until defaultChart, a dictionary or a title sets
     * it.
     */
    var period = 0
    var color = 0

    /**
     * Extends the base dictionary with period and colour, keeping the colour as a string that
     * fromDictionary turns back with stringToColor.
     */
    override fun toDictionary(): JsonObject {
        val ret = super.toDictionary()
        ret["period"] = period
        ret["color"] = colorToString(color)
        return ret
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val inputCloseList = ChartItem.valueCloseList(chartItemList)
        val endIndex = chartItemList.count() - 1
        val startIndex = MInteger()
        val numberOfElements = MInteger()
        // The output array is as long as the input. TA-Lib writes numberOfElements values from
        // index 0, and the first value belongs to input bar startIndex. For example, period 10 has
        // a lookback of 27, so 100 bars give startIndex 27 and 73 values.
        val TEMAOutputList = DoubleArray(chartItemList.count())
        talib.tema(0, endIndex, inputCloseList, period, startIndex, numberOfElements, TEMAOutputList)
        // These keys must match the casts in toChartDataList and toTrendDataList, or those casts
        // fail.
        return mapOf("startIndex" to startIndex.value, "itemCount" to numberOfElements.value, "temaOutputList" to TEMAOutputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val TEMAOutput = toTaOutput(stockQuote)
        val TEMAOutputList = TEMAOutput["temaOutputList"] as DoubleArray
        val startIndex = TEMAOutput["startIndex"] as Int
        val itemCount = TEMAOutput["itemCount"] as Int

        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.Line
        chartData.name = titleWithParams()
        // Passes startIndex and itemCount so the shorter output can be matched to its bars.
        chartData.chartItemList = ChartItem.buildChartItemList(chartItemList, TEMAOutputList, startIndex, itemCount)
        chartData.color = color
        chartData.startIndex = startIndex
        chartDataList.add(chartData)

        return chartDataList
    }

    override fun toTrendDataList(stockQuote: StockQuote): List<TrendData> {
        val trendDataList = mutableListOf<TrendData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val TEMAOutput = toTaOutput(stockQuote)
        val TEMAOutputList = TEMAOutput["temaOutputList"] as DoubleArray
        val startIndex = TEMAOutput["startIndex"] as Int
        val itemCount = TEMAOutput["itemCount"] as Int
        val temaItemList = ChartItem.buildChartItemList(chartItemList, TEMAOutputList, startIndex, itemCount)

        // Sets up a bullish crossover check of the TEMA items against the initial price items,
        // with reverseCrossover set. buildTrendItemList is called after all of these settings.
        val trendData = TrendData()
        trendData.reverseCrossover = true
        trendData.compareChartItemList = chartItemList
        trendData.compareValue = -999999999999.0
        trendData.noteworthyType = ChartNoteworthyType.Crossover
        trendData.noteworthyTrendType = ChartTrendType.Bullish
        trendData.noteworthyText = "Bullish:Bearish"
        trendData.buildTrendItemList(temaItemList)
        trendDataList.add(trendData)

        return trendDataList
    }

    /**
     * Period 10 gives "TEMA (10)". That string starts with "TEMA ", so fromTitleWithParams accepts
     * it.
     */
    override fun titleWithParams(): String {
        return "TEMA (${period})"
    }

    override fun toChartParamList(): List<ChartParam> {
        val chartParamList = mutableListOf<ChartParam>()
        // Exposes a single editable parameter: the period, as a Double under key "period", paired
        // with the colour under key "color".
        chartParamList.add(ChartParam.create("Period", period.toDouble(), "period", color, "color"))
        return chartParamList
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): TemaChart {
            // The cast throws ClassCastException if the base factory does not produce a TemaChart.
            val ret = BaseChart.fromDictionary(dictionary) as TemaChart
            ret.period = Util.dictionaryInt(dictionary, "period")
            ret.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return ret
        }

        /**
         * This method sets no period or colour, so those keep whatever the base factory left.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): TemaChart {
            val ret = BaseChart.fromCompactDictionary(dictionary) as TemaChart
            return ret
        }

        /**
         * By default the period is 10 and crossovers are shown.
         */
        fun defaultChart(enabled: Boolean = true): TemaChart {
            val chart = TemaChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Overlay
            chart.name = "Triple Exponential Moving Average"
            chart.title = "TEMA"
            chart.shortName = "Triple Exponential Moving Average"
            chart.period = 10
            chart.color = 0xE06E7ADC.toInt()
            return chart
        }

        fun fromJson(json: String): TemaChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        /**
         * Any other title returns null. A first parameter that is not an integer makes toInt throw
         * NumberFormatException.
         */
        fun fromTitleWithParams(title: String): TemaChart? {
            if (title.startsWith("TEMA ")) {
                val params = BaseChart.titleParams(title)
                val chart = defaultChart(enabled = false)
                chart.period = params[0].toInt()
                return chart
            }
            else {
                return null
            }
        }
    }


}
