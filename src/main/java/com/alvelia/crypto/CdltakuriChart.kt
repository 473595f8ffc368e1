/*
 * Detects the takuri candle with TA-Lib and exposes it as a chart type built on BaseChart. A
 * quote's chart items are split into open, high, low and close arrays, scanned end to end, and the
 * integer result per bar is returned in a map with the start index and count. toChartDataList
 * turns that map into one ChartData series, so it depends on the keys that toTaOutput writes.
 * Color is the only field added here and travels through the dictionary and JSON methods.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdltakuriChart : BaseChart() {
    /**
     * Passed unchanged into the ChartData built below.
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
        // With five items this is 4, so the scan runs over indices 0 to 4.
        val endIndex = initialChartItemList.count() - 1
        val outBegIdx = MInteger()
        val outNbElement = MInteger()
        // Allocated at full input length; only the first outNbElement slots receive results.
        val cdltakuriOutputList = IntArray(initialChartItemList.count())

        // TA-Lib reports through the two MInteger holders where the results begin and how many
        // there are.
        talib.cdlTakuri(0, endIndex, openList, highList, lowList, closeList, outBegIdx, outNbElement, cdltakuriOutputList)

        return mapOf<String, Any>(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdltakuriOutputList" to cdltakuriOutputList,
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val returnValue = mutableListOf<ChartData>()
        val chartStockQuoteList = stockQuote.chartStockQuoteList
        val initialChartItemList = BaseChart.Companion.initialChartItemList(chartStockQuoteList)
        val chartOutput = this.toTaOutput(stockQuote)
        // Reads back what toTaOutput stored; renaming a key on only one side breaks the cast.
        val cdltakuriOutputList = chartOutput["cdltakuriOutputList"] as IntArray
        val startIndex = chartOutput["startIndex"] as Int
        val itemCount = chartOutput["itemCount"] as Int

        run {
            val chartData = ChartData()
            chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
            chartData.name = "Takuri"
            // This chart passes 1 where the sibling pattern charts pass 3.
            chartData.chartItemList = ChartItem.Companion.buildCandlestickPatternChartItemList(initialChartItemList, cdltakuriOutputList, startIndex, itemCount, 1, shortName)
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
        fun fromDictionary(dictionary: Map<String, Any?>): CdltakuriChart {
            // Fails with a cast exception unless the base factory returns this subclass.
            val instance = BaseChart.Companion.fromDictionary(dictionary) as CdltakuriChart
            instance.color = stringToColor(Util.Companion.dictionaryString(dictionary, "color"))
            return instance
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdltakuriChart {
            return BaseChart.Companion.fromCompactDictionary(dictionary) as CdltakuriChart
        }

        /**
         * The preset also used by fromTitleWithParams; enabled defaults to true.
         */
        fun defaultChart(enabled: Boolean = true): CdltakuriChart {
            val instance = CdltakuriChart()
            instance.enabled = enabled
            instance.showCrossovers = true
            instance.chartType = StockChartType.CandlestickPattern
            instance.name = "Takuri"
            instance.title = "CDLTAKURI"
            instance.shortName = "Takuri"
            instance.color = -529630500
            return instance
        }

        fun fromJson(json: String): CdltakuriChart {
            return fromDictionary(Util.Companion.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): CdltakuriChart? {
            // Title match is exact and case-sensitive.
            if (title == "CDLTAKURI") {
                return defaultChart()
            }
            return null
        }
    }
}
