/*
 * Adapts TA-Lib's Rising/Falling Three Methods candlestick pattern to the chart model. toTaOutput
 * runs talib.cdlRiseFall3Methods across every bar's open, high, low and close values and returns
 * the result indices and array in a map. toChartDataList calls it and converts that map into one
 * ChartData with the candlestick-pattern drawing type and this chart's color. The companion object
 * restores charts from JSON, full or compact dictionaries, or the title, and also builds defaults.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class Cdlrisefall3methodsChart : BaseChart() {

    var color: Int = 0

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()
        dict["color"] = colorToString(color)
        return dict
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val openList = ChartItem.valueOpenList(chartItemList)
        val highList = ChartItem.valueHighList(chartItemList)
        val lowList = ChartItem.valueLowList(chartItemList)
        val closeList = ChartItem.valueCloseList(chartItemList)
        val startIndex = 0
        // The scan covers bars 0 through size - 1; for 30 bars, endIndex is 29.
        val endIndex = chartItemList.size - 1
        val outBegIdx = MInteger()
        val outNBElement = MInteger()
        val outputList = IntArray(chartItemList.size)
        talib.cdlRiseFall3Methods(startIndex, endIndex, openList, highList, lowList, closeList, outBegIdx, outNBElement, outputList)
        // toChartDataList looks these keys up by name, so its casts depend on them staying
        // unchanged. The array holds itemCount results starting at position 0, the first one for
        // bar startIndex.
        return mapOf("startIndex" to outBegIdx.value, "itemCount" to outNBElement.value, "cdlrisefall3methodsOutputList" to outputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val list = mutableListOf<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val cdlrisefall3methodsOutputList = taOutput["cdlrisefall3methodsOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Rising/Falling Three Methods"
        // The 5 differs from the 2 of the On-Neck and Piercing charts and the 1 of Rickshaw Man;
        // startIndex and itemCount pass through unchanged from TA-Lib.
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdlrisefall3methodsOutputList, startIndex, itemCount, 5, shortName)
        chartData.color = color
        chartData.startIndex = startIndex
        list.add(chartData)
        return list
    }

    override fun titleWithParams(): String {
        return title
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): Cdlrisefall3methodsChart {
            // The result must already be a Cdlrisefall3methodsChart or the cast throws; color is
            // then read from the key toDictionary writes.
            val chart = BaseChart.fromDictionary(dictionary) as Cdlrisefall3methodsChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): Cdlrisefall3methodsChart {
            // Leaves color as the created object holds it, because no color entry is read here.
            return BaseChart.fromCompactDictionary(dictionary) as Cdlrisefall3methodsChart
        }

        fun defaultChart(enabled: Boolean = true): Cdlrisefall3methodsChart {
            val chart = Cdlrisefall3methodsChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Rising/Falling Three Methods"
            chart.title = "CDLRISEFALL3METHODS"
            chart.shortName = "Rising/Falling Three Methods"
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): Cdlrisefall3methodsChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): Cdlrisefall3methodsChart? {
            // Exact, case-sensitive match; the only accepted title is the default one, which
            // titleWithParams returns unchanged.
            when (title) {
                "CDLRISEFALL3METHODS" -> {
                    return Cdlrisefall3methodsChart.defaultChart()
                }
                else -> {
                    return null
                }
            }
        }

    }
}
