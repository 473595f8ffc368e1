/*
 * Runs TA-Lib's modified Hikkake pattern detection on a quote's bars and wraps the result in one
 * chart series for drawing. It also converts the chart's settings to and from dictionaries and
 * JSON. toTaOutput packs the detector's start index, item count and per-bar output into a map.
 * toChartDataList then unpacks that map by the same string keys and passes the values to
 * ChartItem.buildCandlestickPatternChartItemList. Companion functions rebuild a chart from stored
 * forms, and defaultChart supplies the preset name, title and color.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlhikkakemodChart : BaseChart() {
    /**
     * toDictionary saves this value as a string under "color", and fromDictionary reads it back.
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
        // TA-Lib's range is inclusive, so 8 bars give an endIdx of 7; an empty list gives -1.
        val endIdx = chartItemList.count() - 1
        val outBegIdx = MInteger()
        val outNBElement = MInteger()
        // One slot per input bar; only the first itemCount slots hold results, and slot i
        // describes bar startIndex + i.
        val cdlhikkakemodOutputList = IntArray(chartItemList.count())
        // MInteger objects act as out-parameters: the call writes the first computed bar and the
        // result count into them.
        talib.cdlHikkakeMod(0, endIdx, openList, highList, lowList,
                closeList, outBegIdx, outNBElement, cdlhikkakemodOutputList)
        val taOutput = mapOf<String, Any>(
                "startIndex" to outBegIdx.value,
                "itemCount" to outNBElement.value,
                "cdlhikkakemodOutputList" to cdlhikkakemodOutputList
        )
        return taOutput
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // The key "cdlhikkakemodOutputList" must match the one written in toTaOutput, or this cast
        // fails.
        val outputList = taOutput["cdlhikkakemodOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Modified Hikkake Pattern"
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, outputList,
                startIndex, itemCount, 4, shortName)
        chartData.color = color
        chartData.startIndex = startIndex
        chartDataList.add(chartData)
        return chartDataList
    }

    /**
     * The chart takes no parameters beyond its title, so the title is returned unchanged.
     */
    override fun titleWithParams(): String {
        return title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlhikkakemodChart {
            // The cast throws if the base factory yields any other chart class.
            val instance = BaseChart.fromDictionary(dictionary) as CdlhikkakemodChart
            instance.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return instance
        }

        /**
         * Only the base factory's result is returned; no color is read here.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlhikkakemodChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdlhikkakemodChart
        }

        fun defaultChart(enabled: Boolean =  true): CdlhikkakemodChart {
            val instance = CdlhikkakemodChart()
            instance.enabled = enabled
            instance.showCrossovers = true
            instance.chartType = StockChartType.CandlestickPattern
            instance.name = "Modified Hikkake Pattern"
            instance.title = "CDLHIKKAKEMOD"
            instance.shortName = "Modified Hikkake Pattern"
            instance.color = -529630500
            return instance
        }

        fun fromJson(json: String): CdlhikkakemodChart {
            val dictionary = Util.jsonDecode(json)
            return fromDictionary(dictionary)
        }

        fun fromTitleWithParams(title: String): CdlhikkakemodChart? {
            when {
                // The comparison is case-sensitive and exact; anything else returns null.
                title == "CDLHIKKAKEMOD" -> return defaultChart()
                else -> return null
            }
        }
    }
}
