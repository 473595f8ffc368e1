/*
 * Wraps TA-Lib's On-Neck candlestick pattern as a chart type. toTaOutput passes the quote's open,
 * high, low and close series to talib.cdlOnNeck and returns the raw result in a map.
 * toChartDataList reads that map back to build one ChartData, drawn as a candlestick pattern in
 * the chart's color. The companion object creates instances with defaults, from a title, from JSON
 * or from a full or compact dictionary. color is the only field this class adds to BaseChart's
 * dictionary form.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlonneckChart : BaseChart() {

    var color: Int = 0

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()
        dict["color"] = colorToString(color)
        return dict
    }

    /**
     * Scans every bar, index 0 through size - 1. TA-Lib packs its itemCount results from position
     * 0 of outputList and reports in outBegIdx which bar the first result belongs to. For example,
     * with 50 bars and outBegIdx 10, itemCount is 40 and outputList[0] describes bar 10.
     */
    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val openList = ChartItem.valueOpenList(chartItemList)
        val highList = ChartItem.valueHighList(chartItemList)
        val lowList = ChartItem.valueLowList(chartItemList)
        val closeList = ChartItem.valueCloseList(chartItemList)
        val startIndex = 0
        val endIndex = chartItemList.size - 1
        val outBegIdx = MInteger()
        val outNBElement = MInteger()
        val outputList = IntArray(chartItemList.size)
        talib.cdlOnNeck(startIndex, endIndex, openList, highList, lowList, closeList, outBegIdx, outNBElement, outputList)
        return mapOf("startIndex" to outBegIdx.value, "itemCount" to outNBElement.value, "cdlonneckOutputList" to outputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val list = mutableListOf<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // These keys must match the ones toTaOutput writes, or the casts throw at runtime.
        val cdlonneckOutputList = taOutput["cdlonneckOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "On-Neck Pattern"
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdlonneckOutputList, startIndex, itemCount, 2, shortName)
        chartData.color = color
        chartData.startIndex = startIndex
        list.add(chartData)
        return list
    }

    override fun titleWithParams(): String {
        return title
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdlonneckChart {
            // The cast throws unless BaseChart.fromDictionary produced an instance of this class;
            // color is then read from the same "color" key that toDictionary writes.
            val chart = BaseChart.fromDictionary(dictionary) as CdlonneckChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlonneckChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdlonneckChart
        }

        fun defaultChart(enabled: Boolean = true): CdlonneckChart {
            val chart = CdlonneckChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "On-Neck Pattern"
            chart.title = "CDLONNECK"
            chart.shortName = "On-Neck Pattern"
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): CdlonneckChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): CdlonneckChart? {
            // Case-sensitive exact match on the default title, which is what titleWithParams
            // returns for a default chart; any other title gives null.
            when (title) {
                "CDLONNECK" -> {
                    return CdlonneckChart.defaultChart()
                }
                else -> {
                    return null
                }
            }
        }

    }
}
