/*
 * Finds the Advance Block candlestick pattern in a quote's candles with TA-Lib and turns the
 * result into one drawable series. toChartDataList drives the flow: it calls toTaOutput, which
 * pulls open, high, low and close arrays from the prepared candle list, runs the scan and returns
 * the results in a string-keyed map that toChartDataList then unpacks. The companion object builds
 * instances from defaults, from full or compact dictionaries, from JSON or from the bare title.
 * toDictionary adds the color on top of the base fields.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdladvanceblockChart : BaseChart() {
    /**
     * Packed integer color, copied into each ChartData and stored as a string under "color";
     * defaultChart sets its starting value.
     */
    var color = 0

    override fun toDictionary(): JsonObject {
        val dictionary =super.toDictionary()
        dictionary["color"] = colorToString(this.color)
        return dictionary
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val open = ChartItem.valueOpenList(chartItemList)
        val high = ChartItem.valueHighList(chartItemList)
        val low = ChartItem.valueLowList(chartItemList)
        val close = ChartItem.valueCloseList(chartItemList)
        // The scan covers every candle, from index 0 to the last one; with no candles this is -1.
        val endIndex = chartItemList.size - 1
        val startIndex = MInteger()
        val itemCount = MInteger()
        // Sized to the input, but TA-Lib fills only itemCount slots starting at 0, and slot 0
        // belongs to candle startIndex: 20 candles with startIndex 10 give itemCount 10 in slots 0
        // to 9.
        val outputList = IntArray(chartItemList.size)

        talib.cdlAdvanceBlock(0, endIndex, open, high, low, close, startIndex, itemCount, outputList)

        // These keys must match the casts in toChartDataList, which throw if a key is renamed or
        // its value type changes.
        return mapOf(
            "startIndex" to startIndex.value,
            "itemCount" to itemCount.value,
            "cdladvanceblockOutputList" to outputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val outputList = taOutput["cdladvanceblockOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Advance Block"
        // Passes 3, the number of candles an Advance Block spans, together with the raw output and
        // its offset into the candle list.
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, outputList, startIndex, itemCount, 3, this.shortName)
        chartData.color = this.color
        chartData.startIndex = startIndex
        chartDataList.add(chartData)
        return chartDataList
    }

    override fun titleWithParams(): String {
        return this.title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdladvanceblockChart {
            val chart = BaseChart.fromDictionary(dictionary) as CdladvanceblockChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdladvanceblockChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdladvanceblockChart
        }

        fun defaultChart(enabled: Boolean = true): CdladvanceblockChart {
            val chart = CdladvanceblockChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Advance Block"
            chart.title = "CDLADVANCEBLOCK"
            chart.shortName = "Advance Block"
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): CdladvanceblockChart = fromDictionary(Util.jsonDecode(json))

        /**
         * Only the exact title matches, and that is what titleWithParams returns, since this chart
         * has no parameters; a match yields an enabled default chart.
         */
        fun fromTitleWithParams(title: String): CdladvanceblockChart? = when (title) {
            "CDLADVANCEBLOCK" -> defaultChart()
            else -> null
        }
    }
}
