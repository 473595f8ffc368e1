/*
 * Feeds a quote's OHLC bars to TA-Lib's Homing Pigeon detector and turns the resulting per-bar
 * values into a single candlestick-pattern chart series. It also handles storing the chart's
 * settings in dictionaries and JSON. toChartDataList depends on toTaOutput, passing results
 * between them through a string-keyed map of start index, count and output array. The companion's
 * defaultChart defines the preset settings. fromTitleWithParams maps the title back to such a
 * default chart, and the dictionary and JSON factories restore saved instances.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlhomingpigeonChart : BaseChart() {
    /**
     * Round-tripped as a string under the "color" key by toDictionary and fromDictionary.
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
        // The last bar's index, so the whole list is scanned; with 12 bars it is 11.
        val endIdx = chartItemList.count() - 1
        val outBegIdx = MInteger()
        val outNBElement = MInteger()
        // Full-length buffer; TA-Lib writes itemCount results starting at slot 0, each for bar
        // startIndex plus its slot.
        val cdlhomingpigeonOutputList = IntArray(chartItemList.count())
        talib.cdlHomingPigeon(0, endIdx, openList, highList, lowList,
                closeList, outBegIdx, outNBElement, cdlhomingpigeonOutputList)
        val taOutput = mapOf<String, Any>(
                "startIndex" to outBegIdx.value,
                "itemCount" to outNBElement.value,
                "cdlhomingpigeonOutputList" to cdlhomingpigeonOutputList
        )
        return taOutput
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        // Recomputes from stockQuote and reads the result through the map, so the keys used below
        // must match toTaOutput.
        val taOutput = toTaOutput(stockQuote)
        val outputList = taOutput["cdlhomingpigeonOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Homing Pigeon"
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, outputList,
                startIndex, itemCount, 2, shortName)
        chartData.color = color
        // startIndex is copied to ChartData so consumers know where the output begins among the
        // bars.
        chartData.startIndex = startIndex
        chartDataList.add(chartData)
        return chartDataList
    }

    /**
     * This chart has no parameters to append, so the bare title is returned.
     */
    override fun titleWithParams(): String {
        return title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlhomingpigeonChart {
            // If the base factory returns another chart type, this cast throws ClassCastException.
            val instance = BaseChart.fromDictionary(dictionary) as CdlhomingpigeonChart
            instance.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return instance
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlhomingpigeonChart {
            // Restores only what the base factory reads; this method sets no color.
            return BaseChart.fromCompactDictionary(dictionary) as CdlhomingpigeonChart
        }

        fun defaultChart(enabled: Boolean =  true): CdlhomingpigeonChart {
            val instance = CdlhomingpigeonChart()
            instance.enabled = enabled
            instance.showCrossovers = true
            instance.chartType = StockChartType.CandlestickPattern
            instance.name = "Homing Pigeon"
            instance.title = "CDLHOMINGPIGEON"
            instance.shortName = "Homing Pigeon"
            instance.color = -529630500
            return instance
        }

        fun fromJson(json: String): CdlhomingpigeonChart {
            val dictionary = Util.jsonDecode(json)
            return fromDictionary(dictionary)
        }

        fun fromTitleWithParams(title: String): CdlhomingpigeonChart? {
            when {
                // Accepts only this exact title, returning an enabled default chart, and returns
                // null for any other string.
                title == "CDLHOMINGPIGEON" -> return defaultChart()
                else -> return null
            }
        }
    }
}
