/*
 * Marks bars that match the TA-Lib Inverted Hammer candlestick pattern and also carries the
 * chart's color through serialization. To draw the chart, toChartDataList first calls toTaOutput,
 * which builds open, high, low and close arrays from the quotes, passes the whole range to
 * talib.cdlInvertedHammer and packs the start index, item count and per-bar results into a map.
 * toChartDataList then reads that map by key and wraps the results in a single ChartData named
 * like the chart. The companion's factories rebuild the chart from a dictionary, compact
 * dictionary, JSON text or its title, with defaultChart supplying the settings used when a chart
 * is created from its title.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlinvertedhammerChart: BaseChart() {

    /**
     * Color stored as a packed int; colorToString converts it only when the chart is written out
     * in toDictionary.
     */
    var color = 0

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()
        // Adds color on top of the keys BaseChart writes; fromDictionary reads back the same
        // "color" key.
        dict["color"] = colorToString(color)
        return dict
    }

    // Technical Analysis

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {

        // out inputs
        val quoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val outOpenList = ChartItem.valueOpenList(quoteList)
        val outHighList = ChartItem.valueHighList(quoteList)
        val outLowList = ChartItem.valueLowList(quoteList)
        val outCloseList = ChartItem.valueCloseList(quoteList)
        // Used as the last index rather than a period, so TA-Lib scans every bar from index 0; 20
        // quotes give indexes 0..19.
        val optInTimePeriod = quoteList.size - 1

        // out output
        var outputStartIndex = MInteger()
        var outputItemCount = MInteger()
        // One slot per quote; TA-Lib writes results from the array's start, and those entries line
        // up with the bars from outputStartIndex on.
        var cdlinvertedhammerOutputList = IntArray(quoteList.size)

        talib.cdlInvertedHammer(
            0, optInTimePeriod, outOpenList, outHighList, outLowList, outCloseList, outputStartIndex,
            outputItemCount, cdlinvertedhammerOutputList)

        // MInteger only carries the values TA-Lib writes, so the plain ints are copied into the
        // map.
        return mapOf("startIndex" to outputStartIndex.value,
            "itemCount" to outputItemCount.value,
            "cdlinvertedhammerOutputList" to cdlinvertedhammerOutputList)

    }

    // ChartData

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {

        val chartDataList = mutableListOf<ChartData>()

        // outputs
        val quoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // Must use the same key as toTaOutput, or the lookup gives null and the cast fails at run
        // time.
        val cdlinvertedhammerOutputList = taOutput["cdlinvertedhammerOutputList"] as IntArray
        val outputStartIndex = taOutput["startIndex"] as Int
        val outputItemCount = taOutput["itemCount"] as Int

        // build chart data
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Inverted Hammer"
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(
            quoteList, cdlinvertedhammerOutputList, outputStartIndex, outputItemCount,
                1, shortName)
        chartData.color = color
        chartData.startIndex = outputStartIndex
        chartDataList.add(chartData)

        return chartDataList
    }

    // titleWithParams

    override fun titleWithParams(): String {
        // No parameters are appended, so titleWithParams and fromTitleWithParams agree on the
        // plain "CDLINVERTEDHAMMER".
        return title
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdlinvertedhammerChart {
            // Relies on BaseChart.fromDictionary producing this class; otherwise the cast throws
            // before the color is read.
            val chart = BaseChart.fromDictionary(dictionary) as CdlinvertedhammerChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlinvertedhammerChart {
            // Only base settings are restored here; color is not set, so it keeps the value it had
            // after BaseChart built the chart.
            return BaseChart.fromCompactDictionary(dictionary) as CdlinvertedhammerChart
        }

        fun defaultChart(enabled: Boolean = true): CdlinvertedhammerChart {
            val chart = CdlinvertedhammerChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Inverted Hammer"
            chart.title = "CDLINVERTEDHAMMER"
            chart.shortName = "Inverted Hammer"
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): CdlinvertedhammerChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): CdlinvertedhammerChart? {
            // Any title other than this exact string returns null, and a match returns an enabled
            // default chart.
            when (title) {
                "CDLINVERTEDHAMMER" -> return defaultChart()
            }
            return null
        }

    }
}
