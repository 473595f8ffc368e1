/*
 * Builds a chart series for the TA-Lib Kicking candlestick pattern and keeps a color for it
 * alongside the settings BaseChart serializes. toTaOutput extracts open, high, low and close
 * values from the quotes and calls talib.cdlKicking on the full range. It returns the result
 * array, start index and item count in a map, which toChartDataList reads back by key to build one
 * ChartData. The companion recreates charts from saved dictionaries, JSON or a bare title, and
 * toDictionary and fromDictionary exchange the color under the key "color".
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlkickingChart: BaseChart() {

    /**
     * Int-packed color that defaults to 0 here; defaultChart or fromDictionary overwrite it.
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
        // Given to TA-Lib as the end index, not a period: with 30 quotes the call covers bars 0
        // through 29.
        val optInTimePeriod = quoteList.size - 1

        // out output
        var outputStartIndex = MInteger()
        var outputItemCount = MInteger()
        // Room for a result at every bar; entries count from 0, and outputStartIndex maps entry 0
        // to its bar.
        var cdlkickingOutputList = IntArray(quoteList.size)

        talib.cdlKicking(
            0, optInTimePeriod, outOpenList, outHighList, outLowList, outCloseList, outputStartIndex,
            outputItemCount, cdlkickingOutputList)

        return mapOf("startIndex" to outputStartIndex.value,
            "itemCount" to outputItemCount.value,
            "cdlkickingOutputList" to cdlkickingOutputList)

    }

    // ChartData

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {

        val chartDataList = mutableListOf<ChartData>()

        // outputs
        val quoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // Reads back the same keys toTaOutput wrote; the casts throw if a key or type no longer
        // matches.
        val cdlkickingOutputList = taOutput["cdlkickingOutputList"] as IntArray
        val outputStartIndex = taOutput["startIndex"] as Int
        val outputItemCount = taOutput["itemCount"] as Int

        // build chart data
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Kicking"
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(
            quoteList, cdlkickingOutputList, outputStartIndex, outputItemCount,
                1, shortName)
        chartData.color = color
        // Stores the same start index handed to the item builder, so both describe the same first
        // bar.
        chartData.startIndex = outputStartIndex
        chartDataList.add(chartData)

        return chartDataList
    }

    // titleWithParams

    override fun titleWithParams(): String {
        // Returns the title unchanged because the chart has no parameters to append.
        return title
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdlkickingChart {
            // A dictionary for a different chart type makes this cast throw ClassCastException.
            val chart = BaseChart.fromDictionary(dictionary) as CdlkickingChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlkickingChart {
            // Returns the base result without reading "color", unlike fromDictionary.
            return BaseChart.fromCompactDictionary(dictionary) as CdlkickingChart
        }

        fun defaultChart(enabled: Boolean = true): CdlkickingChart {
            val chart = CdlkickingChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Kicking"
            chart.title = "CDLKICKING"
            chart.shortName = "Kicking"
            // Fixed packed color number, kept as is until toDictionary turns it into text.
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): CdlkickingChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): CdlkickingChart? {
            // Case-sensitive exact match; anything else returns null.
            when (title) {
                "CDLKICKING" -> return defaultChart()
            }
            return null
        }

    }
}
