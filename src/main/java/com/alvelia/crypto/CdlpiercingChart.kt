/*
 * Turns TA-Lib's Piercing candlestick pattern into a chart layer. The quote list is converted to
 * chart items, and toTaOutput sends their open, high, low and close arrays to talib.cdlPiercing.
 * toChartDataList casts the returned map entries back and hands them to the shared
 * candlestick-pattern item builder to make a single ChartData. Serialisation adds only the color
 * field to what BaseChart stores, and the companion object offers default, title, JSON and
 * dictionary constructors.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlpiercingChart : BaseChart() {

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
        val endIndex = chartItemList.size - 1
        val outBegIdx = MInteger()
        val outNBElement = MInteger()
        // Allocated for the full bar count, the most results TA-Lib can write for the range 0 to
        // size - 1. Only the first itemCount entries are filled, starting at the bar given by
        // startIndex; the rest keep the array's initial zeros.
        val outputList = IntArray(chartItemList.size)
        talib.cdlPiercing(startIndex, endIndex, openList, highList, lowList, closeList, outBegIdx, outNBElement, outputList)
        return mapOf("startIndex" to outBegIdx.value, "itemCount" to outNBElement.value, "cdlpiercingOutputList" to outputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val list = mutableListOf<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val cdlpiercingOutputList = taOutput["cdlpiercingOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Piercing Pattern"
        // The 2 here is one of the per-class values passed to the builder; the Rickshaw Man chart
        // passes 1 and the Rising/Falling Three Methods chart passes 5.
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdlpiercingOutputList, startIndex, itemCount, 2, shortName)
        chartData.color = color
        chartData.startIndex = startIndex
        list.add(chartData)
        return list
    }

    override fun titleWithParams(): String {
        return title
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdlpiercingChart {
            val chart = BaseChart.fromDictionary(dictionary) as CdlpiercingChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlpiercingChart {
            // No color entry is read on this path, unlike fromDictionary.
            return BaseChart.fromCompactDictionary(dictionary) as CdlpiercingChart
        }

        fun defaultChart(enabled: Boolean = true): CdlpiercingChart {
            val chart = CdlpiercingChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Piercing Pattern"
            chart.title = "CDLPIERCING"
            chart.shortName = "Piercing Pattern"
            // Same default color number as the On-Neck, Rickshaw Man and Rising/Falling Three
            // Methods charts.
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): CdlpiercingChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        /**
         * Only the exact string "CDLPIERCING" yields a chart, a fresh enabled default;
         * titleWithParams returns that string while title is unchanged from the default.
         */
        fun fromTitleWithParams(title: String): CdlpiercingChart? {
            when (title) {
                "CDLPIERCING" -> {
                    return CdlpiercingChart.defaultChart()
                }
                else -> {
                    return null
                }
            }
        }

    }
}
