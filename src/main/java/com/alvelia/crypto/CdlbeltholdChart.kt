/*
 * Scans candles for the single-candle Belt Hold pattern through TA-Lib and wraps the hits in one
 * candlestick-pattern series. toTaOutput does the computation and returns a map keyed by name.
 * toChartDataList reads that map back and hands the raw output, its offset and count to ChartItem
 * for drawing. The companion object restores charts from dictionaries, JSON or the title, or
 * builds a default one.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlbeltholdChart : BaseChart() {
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
        // The inclusive end index is the last candle, so the whole history is scanned in one call.
        val endIndex = chartItemList.size - 1
        val startIndex = MInteger()
        val itemCount = MInteger()
        // Only the first itemCount slots get values, and they map to candles from startIndex
        // onward; the rest stay 0.
        val outputList = IntArray(chartItemList.size)

        talib.cdlBeltHold(0, endIndex, open, high, low, close, startIndex, itemCount, outputList)

        // The values are unwrapped from MInteger here, because the map holds plain Ints for the
        // casts in toChartDataList.
        return mapOf(
            "startIndex" to startIndex.value,
            "itemCount" to itemCount.value,
            "cdlbeltholdOutputList" to outputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // The key must equal the one written in toTaOutput, or the cast fails on null.
        val outputList = taOutput["cdlbeltholdOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Belt Hold"
        // The 1 matches Belt Hold being a one-candle pattern; shortName is handed over with the
        // output.
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, outputList, startIndex, itemCount, 1, this.shortName)
        chartData.color = this.color
        chartData.startIndex = startIndex
        chartDataList.add(chartData)
        return chartDataList
    }

    override fun titleWithParams(): String {
        return this.title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlbeltholdChart {
            // The `as` cast throws ClassCastException if the base factory yields another chart
            // type; the color comes from its own key afterwards.
            val chart = BaseChart.fromDictionary(dictionary) as CdlbeltholdChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlbeltholdChart {
            // The compact form reads no "color" key here, so color keeps whatever the base factory
            // leaves on the instance.
            return BaseChart.fromCompactDictionary(dictionary) as CdlbeltholdChart
        }

        fun defaultChart(enabled: Boolean = true): CdlbeltholdChart {
            val chart = CdlbeltholdChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Belt Hold"
            chart.title = "CDLBELTHOLD"
            chart.shortName = "Belt Hold"
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): CdlbeltholdChart = fromDictionary(Util.jsonDecode(json))

        fun fromTitleWithParams(title: String): CdlbeltholdChart? = when (title) {
            "CDLBELTHOLD" -> defaultChart()
            else -> null
        }
    }
}
