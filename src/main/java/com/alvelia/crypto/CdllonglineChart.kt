/*
 * Detects long line candles with TA-Lib and returns them as one pattern series for drawing, using
 * the same flow as the other pattern charts. toTaOutput turns the quote's chart items into price
 * arrays, calls the library and returns start index, count and per-bar results in a map.
 * toChartDataList reads that map back by key and maps the results onto the item list.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdllonglineChart : BaseChart() {

    var color: Int = 0

    /**
     * Extends the base dictionary with "color", the one field this class adds; fromDictionary
     * reads the same key.
     */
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

        // The last valid index, so the scan covers every item from 0; 50 items give endIndex 49.
        val endIndex = chartItemList.count() - 1
        val outBegIdx = MInteger()
        val outNBElement= MInteger()
        val outInteger = IntArray(chartItemList.count())

        // The four arrays must come from the same item list so that index i in each refers to the
        // same bar.
        talib.cdlLongLine(0, endIndex, open, high, low, close, outBegIdx, outNBElement, outInteger)

        return mapOf("startIndex" to outBegIdx.value, "itemCount" to outNBElement.value, "cdllonglineOutputList" to outInteger)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        // toTaOutput runs the scan again here, so this method does not reuse output from any
        // earlier toTaOutput call.
        val taOutput = toTaOutput(stockQuote)
        val cdllonglineOutputList = taOutput["cdllonglineOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val longlineChartData = ChartData()
        longlineChartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        longlineChartData.name= "Long Line Candle"
        // Maps outInteger entries back to bars starting at startIndex for itemCount entries, and
        // labels them with shortName.
        longlineChartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdllonglineOutputList, startIndex, itemCount, 1, shortName)
        longlineChartData.color = color
        longlineChartData.startIndex = startIndex
        chartDataList.add(longlineChartData)

        return chartDataList
    }

    override fun titleWithParams(): String {
        return title
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdllonglineChart {
            // Base fields are restored first, then color is overwritten from the "color" string.
            val result: CdllonglineChart = BaseChart.fromDictionary(dictionary) as CdllonglineChart
            result.color = Util.dictionaryString(dictionary, "color").stringToColor()

            return result
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdllonglineChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdllonglineChart
        }

        fun defaultChart(enabled: Boolean = true): CdllonglineChart {
            val result = CdllonglineChart()
            result.enabled = enabled
            result.showCrossovers = true
            result.chartType = StockChartType.CandlestickPattern
            result.name = "Long Line Candle"
            result.title = "CDLLONGLINE"
            result.shortName = "Long Line Candle"
            result.color = 0xE06E7ADC.toInt()
            return result
        }

        fun fromJson(json: String): CdllonglineChart = fromDictionary(Util.jsonDecode(json))

        /**
         * Because titleWithParams returns the bare title, a chart's own title maps back here to a
         * default chart of the same type.
         */
        fun fromTitleWithParams(title: String): CdllonglineChart? {
            when (title) {
                "CDLLONGLINE" -> return defaultChart()
            }

            return null
        }
    }
}
