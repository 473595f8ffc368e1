/*
 * Finds the two-candle engulfing pattern over a stock quote and packages it for drawing.
 * toTaOutput gathers the OHLC arrays, runs TA-Lib's engulfing function over all candles and
 * returns the first output index, count and per-candle codes in a map. toChartDataList reads that
 * map back by key and builds a single ChartData whose items come from
 * ChartItem.buildCandlestickPatternChartItemList. The color is kept as an Int in the class and as
 * a string in the dictionary form.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlengulfingChart: BaseChart() {

    var color = 0

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlengulfingChart {
            val chart = BaseChart.fromDictionary(dictionary) as CdlengulfingChart
            chart.color = Util.dictionaryString(dictionary, "color").stringToColor()
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlengulfingChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdlengulfingChart
        }

        fun defaultChart(enabled: Boolean = true): CdlengulfingChart {
            val chart = CdlengulfingChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Engulfing Pattern"
            chart.title = "CDLENGULFING"
            chart.shortName = "Engulfing Pattern"
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): CdlengulfingChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): CdlengulfingChart? {
            return if (title == "CDLENGULFING") {
                defaultChart()
            } else {
                null
            }
        }
    }

    /**
     * Writes the BaseChart fields first, then adds color as a string, which is the form
     * fromDictionary reads back with stringToColor.
     */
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
        val cdlengulfingOutputList = IntArray(chartItems.size)

        talib.cdlEngulfing(startIndex, lastIndex, openList, highList, lowList, closeList, outBegIdx, outNBElement, cdlengulfingOutputList)

        // The map values are boxed. The "cdlengulfingOutputList" key and the two index keys are
        // read back by exact name in toChartDataList.
        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNBElement.value,
            "cdlengulfingOutputList" to cdlengulfingOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartItems = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

        val cdlengulfingOutput = toTaOutput(stockQuote)
        // If this key and the one in toTaOutput stop matching, the lookup gives null and the cast
        // throws instead of giving an empty series.
        val cdlengulfingOutputList = cdlengulfingOutput["cdlengulfingOutputList"] as IntArray
        val startIndex = cdlengulfingOutput["startIndex"] as Int
        val itemCount = cdlengulfingOutput["itemCount"] as Int

        val cdlengulfingChartData = ChartData()
        cdlengulfingChartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        cdlengulfingChartData.name = "Engulfing Pattern"
        // the pattern spans two candles
        cdlengulfingChartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItems, cdlengulfingOutputList, startIndex, itemCount, 2, shortName)
        cdlengulfingChartData.color = color
        cdlengulfingChartData.startIndex = startIndex
        chartDataList.add(cdlengulfingChartData)

        return chartDataList
    }

    override fun titleWithParams(): String {
        return title
    }
}
