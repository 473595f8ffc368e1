/*
 * Computes TA-Lib's Identical Three Crows candlestick pattern over a quote's bars and presents it
 * as one chart series. It also serializes the chart's settings through dictionaries and JSON.
 * toTaOutput runs the detector across the full bar range and returns a map of start index, result
 * count and output array. toChartDataList reads that map back by the same string keys and builds a
 * ChartData tagged as a candlestick pattern. Companion functions cover creation from defaults, a
 * title, dictionaries or JSON.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class Cdlidentical3crowsChart : BaseChart() {
    /**
     * Serialized as a string under "color" and parsed back in fromDictionary; defaultChart assigns
     * the preset value.
     */
    var color: Int = 0

    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary["color"] = colorToString(color)
        return dictionary
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val openList = ChartItem.valueOpenList(chartItemList)
        val highList = ChartItem.valueHighList(chartItemList)
        val lowList = ChartItem.valueLowList(chartItemList)
        val closeList = ChartItem.valueCloseList(chartItemList)
        // Inclusive end of the scanned range; 20 bars give 19, and an empty list gives -1.
        val endIdx = chartItemList.count() - 1
        val outBegIdx = MInteger()
        val outNBElement = MInteger()
        // Has room for every bar; with startIndex 2 and itemCount 18, entries 0 to 17 describe
        // bars 2 to 19.
        val cdlidentical3crowsOutputList = IntArray(chartItemList.count())
        // The detector reads the four price arrays, which come from the same chart items, so index
        // i in each refers to the same bar.
        talib.cdlIdentical3Crows(0, endIdx, openList, highList, lowList,
                closeList, outBegIdx, outNBElement, cdlidentical3crowsOutputList)
        val taOutput = mapOf<String, Any>(
                "startIndex" to outBegIdx.value,
                "itemCount" to outNBElement.value,
                "cdlidentical3crowsOutputList" to cdlidentical3crowsOutputList
        )
        return taOutput
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // Each cast assumes the value type stored in toTaOutput; a mismatched key leaves null and
        // the cast fails.
        val outputList = taOutput["cdlidentical3crowsOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Identical Three Crows"
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, outputList,
                startIndex, itemCount, 3, shortName)
        chartData.color = color
        chartData.startIndex = startIndex
        chartDataList.add(chartData)
        return chartDataList
    }

    /**
     * No parameters exist to encode, so the title serves as both display and lookup key.
     */
    override fun titleWithParams(): String {
        return title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): Cdlidentical3crowsChart {
            // The cast throws when the base factory builds a different chart class.
            val instance = BaseChart.fromDictionary(dictionary) as Cdlidentical3crowsChart
            instance.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return instance
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): Cdlidentical3crowsChart {
            // Color is left as the base factory left it; it is not read here.
            return BaseChart.fromCompactDictionary(dictionary) as Cdlidentical3crowsChart
        }

        fun defaultChart(enabled: Boolean =  true): Cdlidentical3crowsChart {
            val instance = Cdlidentical3crowsChart()
            instance.enabled = enabled
            instance.showCrossovers = true
            instance.chartType = StockChartType.CandlestickPattern
            instance.name = "Identical Three Crows"
            instance.title = "CDLIDENTICAL3CROWS"
            instance.shortName = "Identical Three Crows"
            instance.color = -529630500
            return instance
        }

        fun fromJson(json: String): Cdlidentical3crowsChart {
            val dictionary = Util.jsonDecode(json)
            return fromDictionary(dictionary)
        }

        fun fromTitleWithParams(title: String): Cdlidentical3crowsChart? {
            when {
                // Only the exact uppercase title maps to a default enabled chart; other titles
                // return null.
                title == "CDLIDENTICAL3CROWS" -> return defaultChart()
                else -> return null
            }
        }
    }
}
