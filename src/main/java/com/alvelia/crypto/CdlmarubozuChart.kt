/*
 * Finds marubozu candles with TA-Lib over a quote's chart items and exposes them as a single
 * candlestick-pattern ChartData. toChartDataList calls toTaOutput, which sends open, high, low and
 * close arrays to the library and returns the first output index, the output count and the per-bar
 * results in a string-keyed map. The companion object restores charts from dictionaries or JSON
 * and maps the fixed title to a default chart.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlmarubozuChart : BaseChart() {

    /**
     * Starts at 0 until defaultChart or fromDictionary sets it.
     */
    var color: Int = 0

    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary["color"] = color.colorToString()
        return dictionary
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val open = ChartItem.valueOpenList(chartItemList)
        val high = ChartItem.valueHighList(chartItemList)
        val low = ChartItem.valueLowList(chartItemList)
        val close = ChartItem.valueCloseList(chartItemList)

        // With no items this becomes -1, and outInteger below is empty.
        val endIndex = chartItemList.count() - 1
        val outBegIdx = MInteger()
        val outNBElement= MInteger()
        val outInteger = IntArray(chartItemList.count())

        // outBegIdx and outNBElement are out parameters; only after this call do they hold the
        // offset and count read below.
        talib.cdlMarubozu(0, endIndex, open, high, low, close, outBegIdx, outNBElement, outInteger)

        // "cdlmarubozuOutputList" must match the key read in toChartDataList, or the cast there
        // fails.
        return mapOf("startIndex" to outBegIdx.value, "itemCount" to outNBElement.value, "cdlmarubozuOutputList" to outInteger)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        // outInteger is returned at full input length, but only its first itemCount entries hold
        // results.
        val cdlmarubozuOutputList = taOutput["cdlmarubozuOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val marubozuChartData = ChartData()
        marubozuChartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        marubozuChartData.name= "Marubozu"
        // Results start at bar startIndex, so a shift of outBegIdx moves every marker; 1 is passed
        // as a fixed argument.
        marubozuChartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdlmarubozuOutputList, startIndex, itemCount, 1, shortName)
        marubozuChartData.color = color
        marubozuChartData.startIndex = startIndex
        chartDataList.add(marubozuChartData)

        return chartDataList
    }

    override fun titleWithParams(): String {
        return title
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdlmarubozuChart {
            // Depends on BaseChart.fromDictionary producing a CdlmarubozuChart, otherwise the cast
            // throws.
            val result: CdlmarubozuChart = BaseChart.fromDictionary(dictionary) as CdlmarubozuChart
            result.color = Util.dictionaryString(dictionary, "color").stringToColor()

            return result
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlmarubozuChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdlmarubozuChart
        }

        /**
         * Every instance built here gets the same name, title, shortName and color; only enabled
         * varies with the argument.
         */
        fun defaultChart(enabled: Boolean = true): CdlmarubozuChart {
            val result = CdlmarubozuChart()
            result.enabled = enabled
            result.showCrossovers = true
            result.chartType = StockChartType.CandlestickPattern
            result.name = "Marubozu"
            result.title = "CDLMARUBOZU"
            result.shortName = "Marubozu"
            result.color = 0xE06E7ADC.toInt()
            return result
        }

        fun fromJson(json: String): CdlmarubozuChart = fromDictionary(Util.jsonDecode(json))

        /**
         * Case-sensitive exact match; lowercase or parameterized titles return null.
         */
        fun fromTitleWithParams(title: String): CdlmarubozuChart? {
            when (title) {
                "CDLMARUBOZU" -> return defaultChart()
            }

            return null
        }
    }
}
