/*
 * Scans chart items for the long legged doji with TA-Lib and wraps the matches in a single
 * candlestick-pattern ChartData. The path runs from toChartDataList to toTaOutput, where the open,
 * high, low and close arrays go to the library, and back through a map keyed by strings that both
 * methods share. Settings round-trip through toDictionary and fromDictionary using the base fields
 * plus "color".
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdllongleggeddojiChart : BaseChart() {

    /**
     * Color for the drawn pattern, copied onto the ChartData built in toChartDataList.
     */
    var color: Int = 0

    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary["color"] = color.colorToString()
        return dictionary
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val open = ChartItem.valueOpenList(chartItemList)
        val high = ChartItem.valueHighList(chartItemList)
        val low = ChartItem.valueLowList(chartItemList)
        val close = ChartItem.valueCloseList(chartItemList)

        // For an empty item list endIndex is -1 and outInteger has length 0, so the range given to
        // the library is empty.
        val endIndex = chartItemList.count() - 1
        val outBegIdx = MInteger()
        val outNBElement= MInteger()
        // Sized to the full input because the library never writes more results than there are
        // bars.
        val outInteger = IntArray(chartItemList.count())

        talib.cdlLongLeggedDoji(0, endIndex, open, high, low, close, outBegIdx, outNBElement, outInteger)

        return mapOf("startIndex" to outBegIdx.value, "itemCount" to outNBElement.value, "cdllongleggeddojiOutputList" to outInteger)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        // The map carries outBegIdx and outNBElement as boxed Ints, which the casts below unbox.
        val taOutput = toTaOutput(stockQuote)
        val cdllongleggeddojiOutputList = taOutput["cdllongleggeddojiOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val longleggeddojiChartData = ChartData()
        longleggeddojiChartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        longleggeddojiChartData.name= "Long Legged Doji"
        // startIndex and itemCount tell the builder which slice of chartItemList the results in
        // outInteger line up with; 1 is passed as a fixed argument.
        longleggeddojiChartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdllongleggeddojiOutputList, startIndex, itemCount, 1, shortName)
        longleggeddojiChartData.color = color
        longleggeddojiChartData.startIndex = startIndex
        chartDataList.add(longleggeddojiChartData)

        return chartDataList
    }

    override fun titleWithParams(): String {
        return title
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdllongleggeddojiChart {
            val result: CdllongleggeddojiChart = BaseChart.fromDictionary(dictionary) as CdllongleggeddojiChart
            result.color = Util.dictionaryString(dictionary, "color").stringToColor()

            return result
        }

        /**
         * Only the base factory runs here, so this method does not read a color from the
         * dictionary.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdllongleggeddojiChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdllongleggeddojiChart
        }

        fun defaultChart(enabled: Boolean = true): CdllongleggeddojiChart {
            val result = CdllongleggeddojiChart()
            result.enabled = enabled
            result.showCrossovers = true
            result.chartType = StockChartType.CandlestickPattern
            result.name = "Long Legged Doji"
            result.title = "CDLLONGLEGGEDDOJI"
            result.shortName = "Long Legged Doji"
            result.color = 0xE06E7ADC.toInt()
            return result
        }

        fun fromJson(json: String): CdllongleggeddojiChart = fromDictionary(Util.jsonDecode(json))

        /**
         * An exact match on "CDLLONGLEGGEDDOJI" returns defaultChart() with enabled true; every
         * other string gives null, which lets callers try the next chart type.
         */
        fun fromTitleWithParams(title: String): CdllongleggeddojiChart? {
            when (title) {
                "CDLLONGLEGGEDDOJI" -> return defaultChart()
            }

            return null
        }
    }
}
