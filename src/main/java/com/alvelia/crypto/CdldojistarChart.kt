/*
 * Finds the doji star candlestick pattern with TA-Lib and turns the result into one drawable
 * series. toChartDataList calls toTaOutput, which takes the open, high, low and close arrays from
 * the quote's chart items and fills an IntArray with one TA-Lib result per candle. The first
 * output index, the output count and that array come back in a map whose string keys
 * toChartDataList reads back by cast. The only state this class adds to BaseChart is color, which
 * toDictionary writes as a string and fromDictionary reads back.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdldojistarChart: BaseChart() {

    var color = 0

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdldojistarChart {
            val chart = BaseChart.fromDictionary(dictionary) as CdldojistarChart
            chart.color = Util.dictionaryString(dictionary, "color").stringToColor()
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdldojistarChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdldojistarChart
        }

        fun defaultChart(enabled: Boolean = true): CdldojistarChart {
            val chart = CdldojistarChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Doji Star"
            chart.title = "CDLDOJISTAR"
            chart.shortName = "Doji Star"
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): CdldojistarChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        /**
         * The match is exact and case-sensitive, so any other string gives null. A chart rebuilt
         * from its titleWithParams output is a fresh defaultChart, so a custom color is not
         * carried over.
         */
        fun fromTitleWithParams(title: String): CdldojistarChart? {
            return if (title == "CDLDOJISTAR") {
                defaultChart()
            } else {
                null
            }
        }
    }

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()
        dict["color"] = color.colorToString()
        return dict
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItems = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

        val openList = ChartItem.valueOpenList(chartItems)
        val highList = ChartItem.valueHighList(chartItems)
        val lowList = ChartItem.valueLowList(chartItems)
        val closeList = ChartItem.valueCloseList(chartItems)

        val startIndex = 0
        val lastIndex = chartItems.size - 1
        val outBegIdx = MInteger()
        val outNBElement = MInteger()
        // TA-Lib writes at most lastIndex - startIndex + 1 values, so sizing the array to the full
        // candle count always leaves room. The values start at position 0, so entry i belongs to
        // candle outBegIdx + i, and slots past outNBElement stay 0.
        val cdldojistarOutputList = IntArray(chartItems.size)

        talib.cdlDojiStar(startIndex, lastIndex, openList, highList, lowList, closeList, outBegIdx, outNBElement, cdldojistarOutputList)

        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNBElement.value,
            "cdldojistarOutputList" to cdldojistarOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartItems = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

        val cdldojistarOutput = toTaOutput(stockQuote)
        // These keys must match the ones built in toTaOutput, or the cast throws.
        val cdldojistarOutputList = cdldojistarOutput["cdldojistarOutputList"] as IntArray
        val startIndex = cdldojistarOutput["startIndex"] as Int
        val itemCount = cdldojistarOutput["itemCount"] as Int

        val cdldojistarChartData = ChartData()
        cdldojistarChartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        cdldojistarChartData.name = "Doji Star"
        // the pattern spans two candles
        cdldojistarChartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItems, cdldojistarOutputList, startIndex, itemCount, 2, shortName)
        cdldojistarChartData.color = color
        cdldojistarChartData.startIndex = startIndex
        chartDataList.add(cdldojistarChartData)

        return chartDataList
    }

    override fun titleWithParams(): String {
        return title
    }
}
