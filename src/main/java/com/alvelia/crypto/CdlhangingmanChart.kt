/*
 * Turns a quote's candles into Hanging Man pattern markers. toTaOutput feeds open, high, low and
 * close arrays to talib.cdlHangingMan and packs the results into a map, and toChartDataList reads
 * that map back to build one candlestick-pattern ChartData series. The color field is the only
 * state added to BaseChart: toDictionary writes it, fromDictionary reads it back, and it is copied
 * onto the series. The companion builds instances from dictionaries, JSON or the bare title
 * string.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlhangingmanChart : BaseChart() {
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

        val startIdx = 0
        // endIdx is the last bar, so the whole list is scanned; with an empty list it is -1.
        val endIdx = itemList.size - 1

        val outBegIdx = MInteger()
        val outNbElement = MInteger()
        // Sized to every bar, which is enough because the call writes at most endIdx - startIdx +
        // 1 values, starting at index 0.
        val outputList = IntArray(itemList.size)

        talib.cdlHangingMan(startIdx, endIdx, openList, highList, lowList, closeList, outBegIdx, outNbElement, outputList)

        // outputList[0] belongs to bar startIndex, not bar 0. For 20 bars with startIndex 11 and
        // itemCount 9, outputList[0..8] maps to bars 11..19 and the remaining slots stay 0.
        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdlhangingmanOutputList" to outputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val result = mutableListOf<ChartData>()

        val itemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        // These keys and casts must match the map built in toTaOutput; a renamed key gives null
        // here, and the cast then throws.
        val outputList = taOutput["cdlhangingmanOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val chartData = ChartData().apply {
            chartDrawingType = ChartDrawingType.CandlestickPattern
            name = "Hanging Man"
            chartItemList = ChartItem.buildCandlestickPatternChartItemList(itemList, outputList, startIndex, itemCount, 1, this@CdlhangingmanChart.shortName)
            color = this@CdlhangingmanChart.color
            this.startIndex = startIndex
        }

        result.add(chartData)

        return result
    }

    override fun titleWithParams(): String = title

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlhangingmanChart {
            return (BaseChart.fromDictionary(dictionary) as CdlhangingmanChart).apply {
                color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlhangingmanChart = BaseChart.fromCompactDictionary(dictionary) as CdlhangingmanChart
        fun defaultChart(enabled: Boolean = true): CdlhangingmanChart {
            return CdlhangingmanChart().apply {
                this.enabled = enabled
                showCrossovers = true
                chartType = StockChartType.CandlestickPattern
                name = "Hanging Man"
                title = "CDLHANGINGMAN"
                shortName = "Hanging Man"
                color = -529630500
            }
        }
        
        fun fromJson(json: String): CdlhangingmanChart = fromDictionary(Util.jsonDecode(json))
        fun fromTitleWithParams(title: String): CdlhangingmanChart? {
            // Only the exact upper-case title matches; any other string gives null.
            if (title == "CDLHANGINGMAN") return defaultChart()
            return null
        }
    }
}
