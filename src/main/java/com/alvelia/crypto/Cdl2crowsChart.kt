/*
 * Detects the Two Crows candlestick pattern in a stock quote and turns the matches into chart
 * markers. toTaOutput feeds the quote's open, high, low and close series to TA-Lib's two-crows
 * recognizer. toChartDataList unpacks that result into one ChartData of pattern markers drawn in
 * this chart's color. The color is the only state this class adds to BaseChart: toDictionary and
 * fromDictionary carry it under the "color" key, and the compact form does not restore it. The
 * companion builds the default instance and maps its plain title back to it.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class Cdl2crowsChart : BaseChart() {
    /**
     * Packed color held as an Int and stored in dictionaries as a string through colorToString and
     * stringToColor.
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
        // The scan covers every bar, from 0 to the last one. The output array is sized to the full
        // list because TA-Lib writes at most one signal per input bar, starting at output slot 0.
        val endIndex = chartItemList.size - 1
        // Out-parameters: TA-Lib sets startIndex to the input bar that lines up with output slot
        // 0, and itemCount to how many slots it filled.
        val startIndex = MInteger()
        val itemCount = MInteger()
        val cdl2crowsOutputList = IntArray(chartItemList.size)

        talib.cdl2Crows(0, endIndex, openList, highList, lowList, closeList, startIndex, itemCount, cdl2crowsOutputList)

        return mapOf("startIndex" to startIndex.value, "itemCount" to itemCount.value, "cdl2crowsOutputList" to cdl2crowsOutputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = this.toTaOutput(stockQuote)
        // These keys must match the ones toTaOutput puts in its map; a missing key yields null and
        // the cast throws.
        val cdl2crowsOutputList = taOutput["cdl2crowsOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        var chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Two Crows"
        // The 3 is the number of bars the pattern spans, passed along with the output so each
        // match can be placed on its bars.
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdl2crowsOutputList, startIndex, itemCount, 3, shortName)
        chartData.color = color
        // Keeping startIndex lets a consumer line up output slot 0 with input bar startIndex.
        chartData.startIndex = startIndex
        chartDataList += chartData

        return chartDataList
    }

    override fun titleWithParams(): String {
        // The chart has no parameters, so the bare title identifies it, and fromTitleWithParams
        // reverses this.
        return title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): Cdl2crowsChart {
            // The base parser must build an instance of this class, or the cast throws
            // ClassCastException.
            val chart = BaseChart.fromDictionary(dictionary) as Cdl2crowsChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): Cdl2crowsChart {
            // This path reads no "color" key, so the color is not taken from the compact form.
            return BaseChart.fromCompactDictionary(dictionary) as Cdl2crowsChart
        }

        fun defaultChart(enabled: Boolean = true): Cdl2crowsChart {
            val chart = Cdl2crowsChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Two Crows"
            chart.title = "CDL2CROWS"
            chart.shortName = "Two Crows"
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): Cdl2crowsChart {
            return Cdl2crowsChart.fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): Cdl2crowsChart? {
            // Only the exact string "CDL2CROWS" matches; any other title, including a different
            // letter case, gives null.
            return when (title) {
                "CDL2CROWS" -> Cdl2crowsChart.defaultChart()
                else -> null
            }
        }
    }
}
