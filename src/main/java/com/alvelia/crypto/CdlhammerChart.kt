/*
 * Finds hammer candles in a quote series through TA-Lib's cdlHammer and turns the flags into one
 * drawable pattern series. Settings move between object and dictionary through toDictionary and
 * fromDictionary, with color converted to and from its string form. defaultChart and
 * fromTitleWithParams build a fresh chart from fixed values instead.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlhammerChart: BaseChart() {

    /**
     * Starts at 0 for a plain constructor call. defaultChart and fromDictionary replace it.
     */
    var color = 0

    // MARK: Dictionary

    override fun toDictionary(): JsonObject {
        val jsonObject = super.toDictionary()
        jsonObject["color"] = colorToString(color)
        return jsonObject
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val openList = ChartItem.valueOpenList(chartStockQuoteList)
        val highList = ChartItem.valueHighList(chartStockQuoteList)
        val lowList = ChartItem.valueLowList(chartStockQuoteList)
        val closeList = ChartItem.valueCloseList(chartStockQuoteList)
        val startIndex = 0
        // -1 when there are no quotes, matching a zero-length outReal.
        val endIndex = chartStockQuoteList.size - 1
        val outBeginIndex = MInteger()
        val outNBElement = MInteger()
        // Written from index 0 for outNBElement entries, each one lining up with quote
        // outBeginIndex + i. Unwritten slots remain 0.
        val outReal = IntArray(size = chartStockQuoteList.size)
        // Only outBeginIndex, outNBElement and outReal are used afterwards, because the return
        // code is dropped.
        talib.cdlHammer(
            startIndex,
            endIndex,
            openList,
            highList,
            lowList,
            closeList,
            outBeginIndex,
            outNBElement,
            outReal
        )

        return mapOf(
            "startIndex" to outBeginIndex.value,
            "itemCount" to outNBElement.value,
            "cdlhammerOutputList" to outReal
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // The key must equal the one toTaOutput writes, or the cast fails at runtime.
        val outReal = taOutput["cdlhammerOutputList"] as IntArray
        val outBeginIndex = taOutput["startIndex"] as Int
        val outNBElement = taOutput["itemCount"] as Int

        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Hammer"
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(
            chartStockQuoteList,
            outReal,
            outBeginIndex,
            outNBElement,
            1,
            shortName
        )
        // The chart's own color is copied onto the series, so a changed color takes effect on the
        // next toChartDataList call.
        chartData.color = color
        chartData.startIndex = outBeginIndex
        chartDataList.add(chartData)

        return chartDataList
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdlhammerChart {
            // The cast requires the base factory to have produced a CdlhammerChart; only color is
            // then read on top.
            return (BaseChart.fromDictionary(dictionary) as CdlhammerChart).apply {
                color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlhammerChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdlhammerChart
        }

        fun defaultChart(enabled: Boolean = true): CdlhammerChart {
            return CdlhammerChart().apply {
                this.enabled        = enabled
                this.showCrossovers = true
                this.chartType      = StockChartType.CandlestickPattern
                this.name           = "Hammer"
                this.title          = "CDLHAMMER"
                this.shortName      = "Hammer"
                // toInt() truncates this Long literal to 32 bits, giving a negative Int.
                this.color          = 0xE06E7ADC.toInt()
            }
        }

        fun fromJson(json: String) = fromDictionary(Util.jsonDecode(json))

        /**
         * Returns null for every string except the exact title.
         */
        fun fromTitleWithParams(title: String): CdlhammerChart? {
            when (title) {
                "CDLHAMMER" -> return defaultChart()
            }
            return null
        }
    }

    /**
     * Same string as title, since the chart has no parameters to append.
     */
    override fun titleWithParams(): String {
        return title
    }
}
