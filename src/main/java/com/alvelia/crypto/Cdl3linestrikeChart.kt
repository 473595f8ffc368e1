/*
 * Detects the Three Line Strike candlestick pattern and produces a marker series for it.
 * toTaOutput gives the quote's open, high, low and close arrays to TA-Lib's line-strike
 * recognizer, and toChartDataList converts the signals into one CandlestickPattern ChartData.
 * Unlike the three-bar patterns beside it, a match here spans four bars. The added color field is
 * kept through toDictionary and fromDictionary but is not read by fromCompactDictionary.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class Cdl3linestrikeChart : BaseChart() {
    /**
     * Color as a packed Int, stored as a string under "color" in the full dictionary form.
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
        // All bars from 0 to the last are scanned, and the output array holds one slot per bar,
        // which is TA-Lib's maximum.
        val endIndex = chartItemList.size - 1
        // TA-Lib fills startIndex with the input bar aligned to output slot 0, and itemCount with
        // the number of signals written.
        val startIndex = MInteger()
        val itemCount = MInteger()
        val cdl3linestrikeOutputList = IntArray(chartItemList.size)

        talib.cdl3LineStrike(0, endIndex, openList, highList, lowList, closeList, startIndex, itemCount, cdl3linestrikeOutputList)

        return mapOf("startIndex" to startIndex.value, "itemCount" to itemCount.value, "cdl3linestrikeOutputList" to cdl3linestrikeOutputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = this.toTaOutput(stockQuote)
        // The lookup key must match toTaOutput's spelling, or null comes back and the cast throws.
        val cdl3linestrikeOutputList = taOutput["cdl3linestrikeOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        var chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Three Line Strike"
        // Three Line Strike is a four-candle pattern, so each match is marked across 4 bars.
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdl3linestrikeOutputList, startIndex, itemCount, 4, shortName)
        chartData.color = color
        chartData.startIndex = startIndex
        chartDataList += chartData

        return chartDataList
    }

    override fun titleWithParams(): String {
        return title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): Cdl3linestrikeChart {
            // The base result has to be this subclass, or a ClassCastException is thrown.
            val chart = BaseChart.fromDictionary(dictionary) as Cdl3linestrikeChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): Cdl3linestrikeChart {
            // The color key is ignored on this path.
            return BaseChart.fromCompactDictionary(dictionary) as Cdl3linestrikeChart
        }

        fun defaultChart(enabled: Boolean = true): Cdl3linestrikeChart {
            val chart = Cdl3linestrikeChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Three Line Strike"
            chart.title = "CDL3LINESTRIKE"
            chart.shortName = "Three Line Strike"
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): Cdl3linestrikeChart {
            return Cdl3linestrikeChart.fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): Cdl3linestrikeChart? {
            // Only the exact title "CDL3LINESTRIKE" yields a chart, built by defaultChart with
            // enabled true; everything else returns null.
            return when (title) {
                "CDL3LINESTRIKE" -> Cdl3linestrikeChart.defaultChart()
                else -> null
            }
        }
    }
}
