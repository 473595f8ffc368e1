/*
 * Scans a quote for the tasuki gap pattern with TA-Lib and presents the hits as a chart.
 * toTaOutput gathers the four price series from the chart items, runs the scan across them all and
 * hands back the begin index, count and result codes in a map. toChartDataList rereads that map
 * and wraps the codes in one ChartData, using the stored color and startIndex. The companion
 * object holds the factories: dictionary and JSON restore, the default preset and lookup by title.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdltasukigapChart : BaseChart() {
    /**
     * Series color; it is serialized as text and is the only field added beyond BaseChart.
     */
    var color: Int = 0

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()
        dict["color"] = colorToString(color)
        return dict
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartStockQuoteList = stockQuote.chartStockQuoteList
        val initialChartItemList = BaseChart.Companion.initialChartItemList(chartStockQuoteList)
        val openList = ChartItem.Companion.valueOpenList(initialChartItemList)
        val highList = ChartItem.Companion.valueHighList(initialChartItemList)
        val lowList = ChartItem.Companion.valueLowList(initialChartItemList)
        val closeList = ChartItem.Companion.valueCloseList(initialChartItemList)
        // The range passed to TA-Lib always starts at 0 and ends at this index.
        val endIndex = initialChartItemList.count() - 1
        val outBegIdx = MInteger()
        val outNbElement = MInteger()
        // One slot per input bar; results start at slot 0, and slot 0 lines up with input bar
        // outBegIdx.
        val cdltasukigapOutputList = IntArray(initialChartItemList.count())

        talib.cdlTasukiGap(0, endIndex, openList, highList, lowList, closeList, outBegIdx, outNbElement, cdltasukigapOutputList)

        return mapOf<String, Any>(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdltasukigapOutputList" to cdltasukigapOutputList,
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val returnValue = mutableListOf<ChartData>()
        val chartStockQuoteList = stockQuote.chartStockQuoteList
        val initialChartItemList = BaseChart.Companion.initialChartItemList(chartStockQuoteList)
        val chartOutput = this.toTaOutput(stockQuote)
        // The casts depend on toTaOutput storing an IntArray and two Ints under exactly these
        // keys.
        val cdltasukigapOutputList = chartOutput["cdltasukigapOutputList"] as IntArray
        val startIndex = chartOutput["startIndex"] as Int
        val itemCount = chartOutput["itemCount"] as Int

        run {
            val chartData = ChartData()
            chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
            chartData.name = "Tasuki Gap"
            chartData.chartItemList = ChartItem.Companion.buildCandlestickPatternChartItemList(initialChartItemList, cdltasukigapOutputList, startIndex, itemCount, 3, shortName)
            chartData.color = color
            chartData.startIndex = startIndex
            returnValue.add(chartData)
        }
        return returnValue
    }

    override fun titleWithParams(): String {
        return title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdltasukigapChart {
            // The base factory must create this subclass, or the cast throws.
            val instance = BaseChart.Companion.fromDictionary(dictionary) as CdltasukigapChart
            instance.color = stringToColor(Util.Companion.dictionaryString(dictionary, "color"))
            return instance
        }

        /**
         * The color is not read back here; only the base factory's fields are restored.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdltasukigapChart {
            return BaseChart.Companion.fromCompactDictionary(dictionary) as CdltasukigapChart
        }

        fun defaultChart(enabled: Boolean = true): CdltasukigapChart {
            val instance = CdltasukigapChart()
            instance.enabled = enabled
            instance.showCrossovers = true
            instance.chartType = StockChartType.CandlestickPattern
            instance.name = "Tasuki Gap"
            instance.title = "CDLTASUKIGAP"
            instance.shortName = "Tasuki Gap"
            instance.color = -529630500
            return instance
        }

        fun fromJson(json: String): CdltasukigapChart {
            return fromDictionary(Util.Companion.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): CdltasukigapChart? {
            // Any title other than this exact string returns null.
            if (title == "CDLTASUKIGAP") {
                return defaultChart()
            }
            return null
        }
    }
}
