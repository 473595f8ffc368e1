/*
 * Finds the Three Black Crows candlestick pattern in a quote's bars and turns it into drawable
 * markers. toTaOutput passes the open, high, low and close arrays to TA-Lib's three-black-crows
 * recognizer and returns the signal array with its start index and count. toChartDataList calls it
 * and wraps the signals in a single CandlestickPattern ChartData. The color round-trips through
 * the full dictionary form only.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class Cdl3blackcrowsChart : BaseChart() {
    /**
     * Drawing color as a packed Int, written under "color" by toDictionary and read back by
     * fromDictionary.
     */
    var color = 0;

    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary["color"] = colorToString(color)
        return dictionary
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val openList = ChartItem.valueOpenList(chartItemList)
        val highList = ChartItem.valueHighList(chartItemList)
        val lowList = ChartItem.valueLowList(chartItemList)
        val closeList = ChartItem.valueCloseList(chartItemList)
        // The whole bar range from 0 to the last index is scanned, and the output array gets one
        // slot per bar, which is the most TA-Lib can fill.
        val endIndex = chartItemList.size - 1
        // TA-Lib sets startIndex to the input bar that matches output slot 0, and itemCount to the
        // number of slots written.
        val startIndex = MInteger()
        val itemCount = MInteger()
        val cdl3blackcrowsOutputList = IntArray(chartItemList.size)

        talib.cdl3BlackCrows(0, endIndex, openList, highList, lowList, closeList, startIndex, itemCount, cdl3blackcrowsOutputList)

        return mapOf("startIndex" to startIndex.value, "itemCount" to itemCount.value, "cdl3blackcrowsOutputList" to cdl3blackcrowsOutputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = this.toTaOutput(stockQuote)
        // The cast relies on the key spelled exactly as in toTaOutput; a mismatch gives null and
        // throws.
        val cdl3blackcrowsOutputList = taOutput["cdl3blackcrowsOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        var chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Three Black Crows"
        // Three Black Crows spans three candles, so 3 is the bar span passed here.
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdl3blackcrowsOutputList, startIndex, itemCount, 3, shortName)
        chartData.color = color
        chartData.startIndex = startIndex
        chartDataList += chartData

        return chartDataList
    }

    override fun titleWithParams(): String {
        return title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): Cdl3blackcrowsChart {
            // Throws ClassCastException if the base parser yields any other chart subclass.
            val chart = BaseChart.fromDictionary(dictionary) as Cdl3blackcrowsChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): Cdl3blackcrowsChart {
            // The color is not read on this path.
            return BaseChart.fromCompactDictionary(dictionary) as Cdl3blackcrowsChart
        }

        fun defaultChart(enabled: Boolean = true): Cdl3blackcrowsChart {
            val chart = Cdl3blackcrowsChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Three Black Crows"
            chart.title = "CDL3BLACKCROWS"
            chart.shortName = "Three Black Crows"
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): Cdl3blackcrowsChart {
            return Cdl3blackcrowsChart.fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): Cdl3blackcrowsChart? {
            // Only the exact default title "CDL3BLACKCROWS" is recognized; anything else returns
            // null.
            return when (title) {
                "CDL3BLACKCROWS" -> Cdl3blackcrowsChart.defaultChart()
                else -> null
            }
        }
    }
}
