/*
 * Detects the Three Advancing White Soldiers candlestick pattern over a quote series and returns
 * it as one candlestick-pattern ChartData. toTaOutput splits the quote items into open, high, low
 * and close arrays, calls talib.cdl3WhiteSoldiers over all of them, and returns the int output
 * with its start index and count in a map. toChartDataList consumes that map, so the two must
 * agree on key names. A color is the only state beyond BaseChart; it is serialized as a string and
 * restored by fromDictionary, while defaultChart and fromTitleWithParams create a fresh instance.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class Cdl3whitesoldiersChart: BaseChart() {

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()

        dict["color"] = colorToString(color)

        return dict
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): Cdl3whitesoldiersChart {
            // A dictionary that BaseChart maps to another chart class makes this cast throw; when
            // it succeeds, only the color is added here.
            val chart = BaseChart.fromDictionary(dictionary) as Cdl3whitesoldiersChart

            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))

            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): Cdl3whitesoldiersChart {
            // No color is read from the compact form, so the result holds only what BaseChart
            // restores.
            return BaseChart.fromCompactDictionary(dictionary) as Cdl3whitesoldiersChart
        }

        fun defaultChart(enabled: Boolean = true): Cdl3whitesoldiersChart {
            val baseChart = Cdl3whitesoldiersChart()
            baseChart.enabled = enabled
            baseChart.showCrossovers = true
            baseChart.chartType = StockChartType.CandlestickPattern
            baseChart.name = "Three Advancing White Soldiers"
            baseChart.title = "CDL3WHITESOLDIERS"
            baseChart.shortName = "Three Advancing White Soldiers"
            baseChart.color = -529630500

            return baseChart
        }

        fun fromJson(json: String): Cdl3whitesoldiersChart {
            val chartJSON = Util.jsonDecode(json)
            return fromDictionary(chartJSON)
        }

        /**
         * Matching is exact and case-sensitive; a title with different casing or extra parameters
         * returns null instead of a chart.
         */
        fun fromTitleWithParams(title: String): Cdl3whitesoldiersChart? {
            return when(title) {
                "CDL3WHITESOLDIERS" -> {
                    defaultChart()
                }
                else -> null
            }
        }
    }

    /**
     * There are no inputs to append, so the stored title is returned as is; for a default chart
     * that is "CDL3WHITESOLDIERS", which fromTitleWithParams accepts.
     */
    override fun titleWithParams(): String {
        return title
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val open = ChartItem.valueOpenList(chartItemList)
        val high = ChartItem.valueHighList(chartItemList)
        val low = ChartItem.valueLowList(chartItemList)
        val close = ChartItem.valueCloseList(chartItemList)
        val endIndex = chartItemList.size - 1
        val startIndex = MInteger()
        val itemCount = MInteger()
        // One int per item is allocated, so the array can hold a result for every bar; itemCount
        // tells how many leading entries the routine filled.
        val outputList = IntArray(chartItemList.size)

        talib.cdl3WhiteSoldiers(0, endIndex, open, high, low, close,
            startIndex,
            itemCount, outputList)

        // The results travel through a map of Any, so toChartDataList must cast each value back to
        // IntArray or Int.
        val outputDict: Map<String, Any> = mapOf(
            "startIndex" to startIndex.value,
            "itemCount" to itemCount.value,
            "cdl3whitesoldiersOutputList" to outputList
        )

        return outputDict
    }

    /**
     * toTaOutput runs inside this method, so each call repeats the whole pattern scan over the
     * quotes.
     */
    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = arrayListOf<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val cdl3whitesoldiersOutputList = taOutput["cdl3whitesoldiersOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val patternChartData = ChartData()
        patternChartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        patternChartData.name = "Three Advancing White Soldiers"
        // The item list, output array, start index and count all come from the same quotes, so
        // buildCandlestickPatternChartItemList receives matching data.
        patternChartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdl3whitesoldiersOutputList, startIndex, itemCount, 3, this.shortName)
        patternChartData.color = color
        patternChartData.startIndex = startIndex

        chartDataList.add(patternChartData)

        return chartDataList
    }

    var color = 0

}
