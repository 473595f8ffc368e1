/*
 * Computes TA-Lib's Rickshaw Man candlestick pattern over a stock quote and presents it as chart
 * data. The quote's chart list becomes open, high, low and close arrays, which toTaOutput runs
 * through talib.cdlRickshawMan. The result lands in a map keyed by startIndex, itemCount and the
 * output array name, and toChartDataList turns that map into a single ChartData. The class keeps
 * one extra field, color, which toDictionary and fromDictionary round-trip through the "color"
 * key.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlrickshawmanChart : BaseChart() {

    /**
     * Int colour given to the ChartData; converted to and from text with colorToString and
     * stringToColor.
     */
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
        val outputList = IntArray(chartItemList.size)
        // TA-Lib fills outputList from position 0 with itemCount results, the first one belonging
        // to bar outBegIdx. For example, with 20 bars and outBegIdx 10 there are 10 results, and
        // outputList[0] describes bar 10.
        talib.cdlRickshawMan(startIndex, endIndex, openList, highList, lowList, closeList, outBegIdx, outNBElement, outputList)
        return mapOf("startIndex" to outBegIdx.value, "itemCount" to outNBElement.value, "cdlrickshawmanOutputList" to outputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val list = mutableListOf<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val cdlrickshawmanOutputList = taOutput["cdlrickshawmanOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Rickshaw Man"
        // This class passes 1 to the builder, where the On-Neck and Piercing charts pass 2 and
        // Rising/Falling Three Methods passes 5.
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdlrickshawmanOutputList, startIndex, itemCount, 1, shortName)
        chartData.color = color
        chartData.startIndex = startIndex
        list.add(chartData)
        return list
    }

    override fun titleWithParams(): String {
        return title
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdlrickshawmanChart {
            // Throws ClassCastException if BaseChart.fromDictionary builds a different chart type
            // for this dictionary.
            val chart = BaseChart.fromDictionary(dictionary) as CdlrickshawmanChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlrickshawmanChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdlrickshawmanChart
        }

        fun defaultChart(enabled: Boolean = true): CdlrickshawmanChart {
            val chart = CdlrickshawmanChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Rickshaw Man"
            chart.title = "CDLRICKSHAWMAN"
            chart.shortName = "Rickshaw Man"
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): CdlrickshawmanChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): CdlrickshawmanChart? {
            // Returns a new enabled default chart only for "CDLRICKSHAWMAN", matched
            // case-sensitively; other strings give null.
            when (title) {
                "CDLRICKSHAWMAN" -> {
                    return CdlrickshawmanChart.defaultChart()
                }
                else -> {
                    return null
                }
            }
        }

    }
}
