/*
 * Detects the TA-Lib Hikkake candlestick pattern across a quote's bars and turns the result into
 * one drawable chart series. It also saves and loads the chart's settings as dictionaries and
 * JSON. toChartDataList calls toTaOutput, which passes open, high, low and close arrays to
 * talib.cdlHikkake. toChartDataList then reads the results back from the returned map by string
 * key, so the keys written and read must stay identical. Companion factories build instances from
 * a dictionary, a compact dictionary, JSON or a title, and defaultChart supplies the preset
 * values.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlhikkakeChart : BaseChart() {
    /**
     * Written as a string under "color" by toDictionary and restored by fromDictionary;
     * defaultChart sets its preset value.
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
        // The range spans every bar: with 10 bars endIdx is 9, and with an empty quote list it
        // becomes -1.
        val endIdx = chartItemList.count() - 1
        val outBegIdx = MInteger()
        val outNBElement = MInteger()
        // The array is sized to the full bar count, but TA-Lib fills it from index 0, so with
        // startIndex 5 and itemCount 5, entries 0 to 4 belong to bars 5 to 9.
        val cdlhikkakeOutputList = IntArray(chartItemList.count())
        talib.cdlHikkake(0, endIdx, openList, highList, lowList,
                closeList, outBegIdx, outNBElement, cdlhikkakeOutputList)
        val taOutput = mapOf<String, Any>(
                "startIndex" to outBegIdx.value,
                "itemCount" to outNBElement.value,
                "cdlhikkakeOutputList" to cdlhikkakeOutputList
        )
        return taOutput
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // These casts depend on the key names and value types written in toTaOutput; a renamed key
        // yields null and the cast fails.
        val outputList = taOutput["cdlhikkakeOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Hikkake Pattern"
        // The literal 3 and shortName are handed unchanged to the shared builder.
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, outputList,
                startIndex, itemCount, 3, shortName)
        chartData.color = color
        chartData.startIndex = startIndex
        chartDataList.add(chartData)
        return chartDataList
    }

    /**
     * Returns the bare title, the same string fromTitleWithParams accepts.
     */
    override fun titleWithParams(): String {
        return title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlhikkakeChart {
            // Throws ClassCastException if the base factory yields a different chart type.
            val instance = BaseChart.fromDictionary(dictionary) as CdlhikkakeChart
            instance.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return instance
        }

        /**
         * Unlike fromDictionary, this sets no color itself.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlhikkakeChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdlhikkakeChart
        }

        fun defaultChart(enabled: Boolean =  true): CdlhikkakeChart {
            val instance = CdlhikkakeChart()
            instance.enabled = enabled
            instance.showCrossovers = true
            instance.chartType = StockChartType.CandlestickPattern
            instance.name = "Hikkake Pattern"
            instance.title = "CDLHIKKAKE"
            instance.shortName = "Hikkake Pattern"
            instance.color = -529630500
            return instance
        }

        fun fromJson(json: String): CdlhikkakeChart {
            val dictionary = Util.jsonDecode(json)
            return fromDictionary(dictionary)
        }

        fun fromTitleWithParams(title: String): CdlhikkakeChart? {
            when {
                // Only the exact title matches, giving an enabled default chart; any other string
                // yields null.
                title == "CDLHIKKAKE" -> return defaultChart()
                else -> return null
            }
        }
    }
}
