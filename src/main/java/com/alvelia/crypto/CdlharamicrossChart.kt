/*
 * Detects Harami Cross candles by running talib.cdlHaramiCross over every bar of a StockQuote and
 * wrapping the result as one candlestick-pattern ChartData. toTaOutput does the computation and
 * returns the start index, element count and raw int array under string keys. toChartDataList must
 * be kept in step with those keys. The color property is serialized alongside the BaseChart fields
 * and restored by fromDictionary.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlharamicrossChart : BaseChart() {
    var color = 0

    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary["color"] = colorToString(color)
        return dictionary
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val itemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val openList = ChartItem.valueOpenList(itemList)
        val highList = ChartItem.valueHighList(itemList)
        val lowList = ChartItem.valueLowList(itemList)
        val closeList = ChartItem.valueCloseList(itemList)

        // Starting at 0 with endIdx at the last bar asks for a result on every bar. Bars inside
        // the function's lookback get none, which shows up as a startIndex above 0.
        val startIdx = 0
        val endIdx = itemList.size - 1

        val outBegIdx = MInteger()
        val outNbElement = MInteger()
        val outputList = IntArray(itemList.size)

        talib.cdlHaramiCross(startIdx, endIdx, openList, highList, lowList, closeList, outBegIdx, outNbElement, outputList)

        // The int array is returned whole, including unused trailing slots; only the first
        // itemCount entries are results.
        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdlharamicrossOutputList" to outputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val result = mutableListOf<ChartData>()

        val itemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        val outputList = taOutput["cdlharamicrossOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val chartData = ChartData().apply {
            chartDrawingType = ChartDrawingType.CandlestickPattern
            name = "Harami Cross"
            chartItemList = ChartItem.buildCandlestickPatternChartItemList(itemList, outputList, startIndex, itemCount, 2, this@CdlharamicrossChart.shortName)
            color = this@CdlharamicrossChart.color
            this.startIndex = startIndex
        }

        result.add(chartData)

        return result
    }

    /**
     * The chart takes no parameters, so its title alone identifies it and is the string
     * fromTitleWithParams accepts.
     */
    override fun titleWithParams(): String = title

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlharamicrossChart {
            return (BaseChart.fromDictionary(dictionary) as CdlharamicrossChart).apply {
                color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlharamicrossChart = BaseChart.fromCompactDictionary(dictionary) as CdlharamicrossChart
        /**
         * The enabled default of true is also what fromTitleWithParams gets, since it calls this
         * with no argument.
         */
        fun defaultChart(enabled: Boolean = true): CdlharamicrossChart {
            return CdlharamicrossChart().apply {
                this.enabled = enabled
                showCrossovers = true
                chartType = StockChartType.CandlestickPattern
                name = "Harami Cross"
                title = "CDLHARAMICROSS"
                shortName = "Harami Cross"
                color = -529630500
            }
        }
        
        /**
         * Decodes the JSON text with Util.jsonDecode and then follows the same path as
         * fromDictionary, including the color read.
         */
        fun fromJson(json: String): CdlharamicrossChart = fromDictionary(Util.jsonDecode(json))
        fun fromTitleWithParams(title: String): CdlharamicrossChart? {
            if (title == "CDLHARAMICROSS") return defaultChart()
            return null
        }
    }
}
