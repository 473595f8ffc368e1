/*
 * Turns stock quotes into a chart series that marks the TA-Lib In Neck candlestick pattern, and
 * also stores the color that goes with it. toChartDataList calls toTaOutput, which splits the
 * quotes into open, high, low and close arrays and runs talib.cdlInNeck over every bar. toTaOutput
 * returns the start index, item count and result array in a map with string keys, and
 * toChartDataList reads them back by the same keys to build one ChartData. The companion builds
 * instances from a full or compact dictionary, from JSON or from the bare title, and toDictionary
 * writes the color that fromDictionary reads back.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlinneckChart: BaseChart() {

    /**
     * Packed integer color; it stays 0 until defaultChart or fromDictionary sets it, and
     * toChartDataList copies it onto the ChartData.
     */
    var color = 0

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()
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
        // Despite its name, this is passed as TA-Lib's end index, so the call covers bar 0 through
        // the last bar; with 50 quotes the range is 0..49.
        val optInTimePeriod = quoteList.size - 1

        // out output
        var outputStartIndex = MInteger()
        var outputItemCount = MInteger()
        // Sized to the full quote count so a result fits for every bar; TA-Lib fills it from
        // position 0, and outputStartIndex gives the bar that the first entry belongs to.
        var cdlinneckOutputList = IntArray(quoteList.size)

        talib.cdlInNeck(
            0, optInTimePeriod, outOpenList, outHighList, outLowList, outCloseList, outputStartIndex,
            outputItemCount, cdlinneckOutputList)

        return mapOf("startIndex" to outputStartIndex.value,
            "itemCount" to outputItemCount.value,
            "cdlinneckOutputList" to cdlinneckOutputList)

    }

    // ChartData

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {

        val chartDataList = mutableListOf<ChartData>()

        // outputs
        val quoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // These keys and casts must match the map built in toTaOutput; a mismatched key yields
        // null and the cast then throws.
        val cdlinneckOutputList = taOutput["cdlinneckOutputList"] as IntArray
        val outputStartIndex = taOutput["startIndex"] as Int
        val outputItemCount = taOutput["itemCount"] as Int

        // build chart data
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "In Neck Pattern"
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(
            quoteList, cdlinneckOutputList, outputStartIndex, outputItemCount,
                2, shortName)
        chartData.color = color
        chartData.startIndex = outputStartIndex
        chartDataList.add(chartData)

        return chartDataList
    }

    // titleWithParams

    override fun titleWithParams(): String {
        // The chart takes no parameters, so the bare title is returned, and fromTitleWithParams
        // accepts exactly that string.
        return title
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdlinneckChart {
            // The cast throws ClassCastException if BaseChart.fromDictionary builds another chart
            // type; color is read here because this subclass adds it.
            val chart = BaseChart.fromDictionary(dictionary) as CdlinneckChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlinneckChart {
            // Nothing here sets color, so the chart keeps whatever BaseChart.fromCompactDictionary
            // leaves, and the field default is 0.
            return BaseChart.fromCompactDictionary(dictionary) as CdlinneckChart
        }

        fun defaultChart(enabled: Boolean = true): CdlinneckChart {
            val chart = CdlinneckChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "In Neck Pattern"
            chart.title = "CDLINNECK"
            chart.shortName = "In Neck"
            chart.color = -529630500
            return chart
        }

        /**
         * Decodes with Util.jsonDecode and then takes the fromDictionary path, so the same cast
         * and color rules apply.
         */
        fun fromJson(json: String): CdlinneckChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): CdlinneckChart? {
            // Only the exact upper-case title matches; every other string falls through to null.
            when (title) {
                "CDLINNECK" -> return defaultChart()
            }
            return null
        }

    }
}
