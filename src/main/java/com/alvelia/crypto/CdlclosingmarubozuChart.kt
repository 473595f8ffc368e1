/*
 * Detects the Closing Marubozu candlestick, a one-candle pattern, using TA-Lib and presents the
 * matches as a candlestick-pattern chart. toChartDataList calls toTaOutput for the scan, casts the
 * map entries back to IntArray and Int, and builds a single ChartData carrying the color and start
 * offset. The companion factories cover defaults, full and compact dictionaries, JSON and title
 * lookup. Color is the only field this class adds to the base serialization.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlclosingmarubozuChart : BaseChart() {
    /**
     * Zero until a factory or a caller sets it; the full dictionary form saves it through
     * colorToString and restores it with stringToColor.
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
        // With an empty candle list this becomes -1.
        val endIndex = chartItemList.size - 1
        val startIndex = MInteger()
        val itemCount = MInteger()
        val outputList = IntArray(chartItemList.size)

        talib.cdlClosingMarubozu(0, endIndex, open, high, low, close, startIndex, itemCount, outputList)

        // This map is the only link between the scan and toChartDataList, and the key names are
        // the contract between them.
        return mapOf(
            "startIndex" to startIndex.value,
            "itemCount" to itemCount.value,
            "cdlclosingmarubozuOutputList" to outputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        // The second call into the candle list keeps indexes consistent with the output that
        // toTaOutput built from the same quotes.
        val taOutput = toTaOutput(stockQuote)
        val outputList = taOutput["cdlclosingmarubozuOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Closing Marubozu"
        // Passes 1, the candle count of a Closing Marubozu, so each hit relates to a single
        // candle.
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, outputList, startIndex, itemCount, 1, this.shortName)
        chartData.color = this.color
        // startIndex is stored on the series as well, marking the first candle that has a scan
        // result.
        chartData.startIndex = startIndex
        chartDataList.add(chartData)
        return chartDataList
    }

    override fun titleWithParams(): String {
        return this.title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlclosingmarubozuChart {
            val chart = BaseChart.fromDictionary(dictionary) as CdlclosingmarubozuChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlclosingmarubozuChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdlclosingmarubozuChart
        }

        /**
         * Creates a chart with crossovers shown, the candlestick-pattern type and a fixed packed
         * color, enabled unless the caller says otherwise.
         */
        fun defaultChart(enabled: Boolean = true): CdlclosingmarubozuChart {
            val chart = CdlclosingmarubozuChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Closing Marubozu"
            chart.title = "CDLCLOSINGMARUBOZU"
            chart.shortName = "Closing Marubozu"
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): CdlclosingmarubozuChart = fromDictionary(Util.jsonDecode(json))

        /**
         * Returns null for any title other than the exact upper-case name, so lookups can try each
         * chart type in turn.
         */
        fun fromTitleWithParams(title: String): CdlclosingmarubozuChart? = when (title) {
            "CDLCLOSINGMARUBOZU" -> defaultChart()
            else -> null
        }
    }
}
