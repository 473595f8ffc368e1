/*
 * Finds the single-candle dragonfly doji pattern and exposes it as one candlestick-pattern series.
 * Data flows from the quote's chart items through toTaOutput, which runs TA-Lib's dragonfly doji
 * function over every candle. toChartDataList then unpacks the result map and hands the codes,
 * their start index and count to ChartItem.buildCandlestickPatternChartItemList. The companion
 * builds instances from a dictionary, JSON, or the fixed title, and toDictionary adds color on top
 * of the BaseChart fields.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdldragonflydojiChart: BaseChart() {

    var color = 0

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdldragonflydojiChart {
            val chart = BaseChart.fromDictionary(dictionary) as CdldragonflydojiChart
            chart.color = Util.dictionaryString(dictionary, "color").stringToColor()
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdldragonflydojiChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdldragonflydojiChart
        }

        fun defaultChart(enabled: Boolean = true): CdldragonflydojiChart {
            val chart = CdldragonflydojiChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Dragonfly Doji"
            chart.title = "CDLDRAGONFLYDOJI"
            chart.shortName = "Dragonfly Doji"
            chart.color = -529630500
            return chart
        }

        /**
         * Parses the JSON with Util.jsonDecode and goes through fromDictionary, so the color is
         * read the same way as for a dictionary.
         */
        fun fromJson(json: String): CdldragonflydojiChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): CdldragonflydojiChart? {
            return if (title == "CDLDRAGONFLYDOJI") {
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
        // The whole candle range is passed in, so for an empty quote list lastIndex is -1.
        val lastIndex = chartItems.size - 1
        val outBegIdx = MInteger()
        val outNBElement = MInteger()
        val cdldragonflydojiOutputList = IntArray(chartItems.size)

        // outBegIdx and outNBElement are filled by the call. For example, with 50 candles and
        // outBegIdx 10, outNBElement is 40 and entries 0 to 39 of the array hold the results for
        // candles 10 to 49.
        talib.cdlDragonflyDoji(startIndex, lastIndex, openList, highList, lowList, closeList, outBegIdx, outNBElement, cdldragonflydojiOutputList)

        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNBElement.value,
            "cdldragonflydojiOutputList" to cdldragonflydojiOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartItems = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        // toTaOutput builds its own chart item list from the same quote, so both lists come from
        // stockQuote.chartStockQuoteList.
        val cdldragonflydojiOutput = toTaOutput(stockQuote)
        val cdldragonflydojiOutputList = cdldragonflydojiOutput["cdldragonflydojiOutputList"] as IntArray
        val startIndex = cdldragonflydojiOutput["startIndex"] as Int
        val itemCount = cdldragonflydojiOutput["itemCount"] as Int

        val cdldragonflydojiChartData = ChartData()
        cdldragonflydojiChartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        cdldragonflydojiChartData.name = "Dragonfly Doji"
        // the pattern is a single candle
        cdldragonflydojiChartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItems, cdldragonflydojiOutputList, startIndex, itemCount, 1, shortName)
        cdldragonflydojiChartData.color = color
        // The series keeps TA-Lib's first output index, which marks the first candle the codes
        // belong to.
        cdldragonflydojiChartData.startIndex = startIndex
        chartDataList.add(cdldragonflydojiChartData)

        return chartDataList
    }

    override fun titleWithParams(): String {
        return title
    }
}
