/*
 * Runs TA-Lib's five-candle Breakaway pattern scan over a quote's candles and exposes the result
 * both as raw output and as a chart series. The data goes candle list, then OHLC arrays, then
 * cdlBreakaway, then a map, then ChartItem list. toChartDataList depends on toTaOutput's map keys
 * and value types. Serialization adds only the color; all other fields pass through BaseChart.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlbreakawayChart : BaseChart() {
    var color = 0

    override fun toDictionary(): JsonObject {
        val dictionary =super.toDictionary()
        dictionary["color"] = colorToString(this.color)
        return dictionary
    }

    /**
     * Each call rebuilds the candle list from chartStockQuoteList, so the result reflects the
     * quotes at call time.
     */
    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val open = ChartItem.valueOpenList(chartItemList)
        val high = ChartItem.valueHighList(chartItemList)
        val low = ChartItem.valueLowList(chartItemList)
        val close = ChartItem.valueCloseList(chartItemList)
        val endIndex = chartItemList.size - 1
        val startIndex = MInteger()
        val itemCount = MInteger()
        val outputList = IntArray(chartItemList.size)

        // Because the pattern needs several earlier candles, startIndex is usually above 0, so the
        // first candles get no output slot.
        talib.cdlBreakaway(0, endIndex, open, high, low, close, startIndex, itemCount, outputList)

        return mapOf(
            "startIndex" to startIndex.value,
            "itemCount" to itemCount.value,
            "cdlbreakawayOutputList" to outputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        // toTaOutput builds its own candle list from the same quotes, so the positions here line
        // up with the output positions.
        val taOutput = toTaOutput(stockQuote)
        val outputList = taOutput["cdlbreakawayOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Breakaway"
        // Passes 5, the candle count of a Breakaway pattern, together with the output, its
        // starting offset and its length.
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, outputList, startIndex, itemCount, 5, this.shortName)
        chartData.color = this.color
        chartData.startIndex = startIndex
        chartDataList.add(chartData)
        return chartDataList
    }

    override fun titleWithParams(): String {
        return this.title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlbreakawayChart {
            val chart = BaseChart.fromDictionary(dictionary) as CdlbreakawayChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlbreakawayChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdlbreakawayChart
        }

        /**
         * The enabled flag is the only input; every other field gets the fixed defaults below,
         * including the title used by fromTitleWithParams.
         */
        fun defaultChart(enabled: Boolean = true): CdlbreakawayChart {
            val chart = CdlbreakawayChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Breakaway"
            chart.title = "CDLBREAKAWAY"
            chart.shortName = "Breakaway"
            chart.color = -529630500
            return chart
        }

        /**
         * The decoded map goes straight into fromDictionary, so the JSON must carry the same keys
         * as the full dictionary form.
         */
        fun fromJson(json: String): CdlbreakawayChart = fromDictionary(Util.jsonDecode(json))

        fun fromTitleWithParams(title: String): CdlbreakawayChart? = when (title) {
            "CDLBREAKAWAY" -> defaultChart()
            else -> null
        }
    }
}
