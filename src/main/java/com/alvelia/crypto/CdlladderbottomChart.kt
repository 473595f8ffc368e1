/*
 * Runs a TA-Lib candlestick pattern scan for the ladder bottom over a quote's chart items and
 * turns the result into one drawable pattern series. toChartDataList calls toTaOutput, which
 * splits the items into open, high, low and close arrays for the library and returns a map that is
 * read back by key, so both methods must use the same keys. The companion object builds instances
 * from a dictionary, JSON or the title string.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlladderbottomChart : BaseChart() {

    /**
     * Packed color value; toDictionary writes it under "color" with colorToString, and
     * fromDictionary reads it back with stringToColor.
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

        val endIndex = chartItemList.count() - 1
        val outBegIdx = MInteger()
        val outNBElement= MInteger()
        val outInteger = IntArray(chartItemList.count())

        // The library writes outNBElement results into outInteger from index 0, and outInteger[0]
        // belongs to input bar outBegIdx. With 100 bars, outBegIdx 10 and outNBElement 90,
        // outInteger[89] belongs to bar 99.
        talib.cdlLadderBottom(0, endIndex, open, high, low, close, outBegIdx, outNBElement, outInteger)

        return mapOf("startIndex" to outBegIdx.value, "itemCount" to outNBElement.value, "cdlladderbottomOutputList" to outInteger)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        // toTaOutput rebuilds the item list from the same chartStockQuoteList, so its output
        // offsets are applied to chartItemList here.
        val taOutput = toTaOutput(stockQuote)
        // These casts need the exact keys and types put in by toTaOutput; a renamed key gives null
        // and the cast throws.
        val cdlladderbottomOutputList = taOutput["cdlladderbottomOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val ladderbottomChartData = ChartData()
        ladderbottomChartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        ladderbottomChartData.name= "Ladder Bottom"
        ladderbottomChartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdlladderbottomOutputList, startIndex, itemCount, 5, shortName)
        ladderbottomChartData.color = color
        ladderbottomChartData.startIndex = startIndex
        chartDataList.add(ladderbottomChartData)

        return chartDataList
    }
    override fun titleWithParams(): String {
        return title
    }
    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdlladderbottomChart {
            // The cast assumes the base factory built this subtype from the dictionary; any other
            // type throws ClassCastException.
            val result: CdlladderbottomChart = BaseChart.fromDictionary(dictionary) as CdlladderbottomChart
            result.color = Util.dictionaryString(dictionary, "color").stringToColor()

            return result
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlladderbottomChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdlladderbottomChart
        }

        fun defaultChart(enabled: Boolean = true): CdlladderbottomChart {
            val result = CdlladderbottomChart()
            result.enabled = enabled
            result.showCrossovers = true
            result.chartType = StockChartType.CandlestickPattern
            result.name = "Ladder Bottom"
            result.title = "CDLLADDERBOTTOM"
            result.shortName = "Ladder Bottom"
            result.color = 0xE06E7ADC.toInt()
            return result
        }

        fun fromJson(json: String): CdlladderbottomChart = fromDictionary(Util.jsonDecode(json))

        fun fromTitleWithParams(title: String): CdlladderbottomChart? {
            // Only the exact, case-sensitive title matches, and it yields a fresh default chart,
            // so stored settings are not restored; any other title returns null.
            when (title) {
                "CDLLADDERBOTTOM" -> return defaultChart()
            }

            return null
        }
    }
}
