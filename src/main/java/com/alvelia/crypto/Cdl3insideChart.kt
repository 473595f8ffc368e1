/*
 * Recognizes the Three Inside Up/Down candlestick pattern and converts the result into a chart
 * series. The quote's bars are split into open, high, low and close arrays and scanned in full by
 * TA-Lib's three-inside recognizer, which reports signals plus a start index and count.
 * toChartDataList runs that scan and packs the signals into one CandlestickPattern ChartData in
 * the chart's color. The color is the only field this class adds, saved in the full dictionary
 * form and not in the compact one.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class Cdl3insideChart : BaseChart() {
    /**
     * Packed color Int, converted to and from a string when the chart is stored as a dictionary.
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
        // The range runs over all bars, from 0 to size - 1. The output array has one slot per
        // input bar, so TA-Lib can never write past it.
        val endIndex = chartItemList.size - 1
        // After the call, startIndex is the input bar matching output slot 0 and itemCount is the
        // count of filled slots, so entries past itemCount stay 0.
        val startIndex = MInteger()
        val itemCount = MInteger()
        val cdl3insideOutputList = IntArray(chartItemList.size)

        talib.cdl3Inside(0, endIndex, openList, highList, lowList, closeList, startIndex, itemCount, cdl3insideOutputList)

        return mapOf("startIndex" to startIndex.value, "itemCount" to itemCount.value, "cdl3insideOutputList" to cdl3insideOutputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = this.toTaOutput(stockQuote)
        // The key must equal the one toTaOutput stores, otherwise the lookup returns null and the
        // cast throws.
        val cdl3insideOutputList = taOutput["cdl3insideOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        var chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Three Inside Up/Down"
        // Both Three Inside Up and Three Inside Down span three candles, hence the span of 3.
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdl3insideOutputList, startIndex, itemCount, 3, shortName)
        chartData.color = color
        chartData.startIndex = startIndex
        chartDataList += chartData

        return chartDataList
    }

    override fun titleWithParams(): String {
        return title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): Cdl3insideChart {
            // The result of the base parser must already be a Cdl3insideChart, or the cast fails.
            val chart = BaseChart.fromDictionary(dictionary) as Cdl3insideChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): Cdl3insideChart {
            // No color is read here.
            return BaseChart.fromCompactDictionary(dictionary) as Cdl3insideChart
        }

        fun defaultChart(enabled: Boolean = true): Cdl3insideChart {
            val chart = Cdl3insideChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Three Inside Up/Down"
            chart.title = "CDL3INSIDE"
            chart.shortName = "Three Inside Up/Down"
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): Cdl3insideChart {
            return Cdl3insideChart.fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): Cdl3insideChart? {
            // Only "CDL3INSIDE" maps back to a chart, and it always gets the default settings;
            // other strings give null.
            return when (title) {
                "CDL3INSIDE" -> Cdl3insideChart.defaultChart()
                else -> null
            }
        }
    }
}
