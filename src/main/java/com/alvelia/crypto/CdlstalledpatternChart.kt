/*
 * Runs TA-Lib's stalled pattern scan over a quote's candles and wraps the result as a configurable
 * chart. toTaOutput splits the chart items into parallel open, high, low and close arrays, scans
 * them and returns the raw integer results in a string-keyed map. toChartDataList reads that map
 * back by key and turns it into one drawable ChartData series. The only state this class adds to
 * BaseChart is color, which the dictionary methods save and restore.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlstalledpatternChart : BaseChart() {
    /**
     * Color copied onto the drawn series; saved as text through colorToString and read back
     * through stringToColor.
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
        // The scan covers every item, from index 0 to the last one; an empty list gives -1.
        val endIndex = initialChartItemList.count() - 1
        val outBegIdx = MInteger()
        val outNbElement = MInteger()
        // Sized to the full input so there is room for every result; TA-Lib fills it from slot 0,
        // and slot 0 belongs to input index outBegIdx.
        val cdlstalledpatternOutputList = IntArray(initialChartItemList.count())

        talib.cdlStalledPattern(0, endIndex, openList, highList, lowList, closeList, outBegIdx, outNbElement, cdlstalledpatternOutputList)

        return mapOf<String, Any>(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdlstalledpatternOutputList" to cdlstalledpatternOutputList,
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val returnValue = mutableListOf<ChartData>()
        val chartStockQuoteList = stockQuote.chartStockQuoteList
        val initialChartItemList = BaseChart.Companion.initialChartItemList(chartStockQuoteList)
        val chartOutput = this.toTaOutput(stockQuote)
        // These keys and types must match the map built in toTaOutput, or the casts fail at run
        // time.
        val cdlstalledpatternOutputList = chartOutput["cdlstalledpatternOutputList"] as IntArray
        val startIndex = chartOutput["startIndex"] as Int
        val itemCount = chartOutput["itemCount"] as Int

        run {
            val chartData = ChartData()
            chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
            chartData.name = "Stalled Pattern"
            chartData.chartItemList = ChartItem.Companion.buildCandlestickPatternChartItemList(initialChartItemList, cdlstalledpatternOutputList, startIndex, itemCount, 3, shortName)
            chartData.color = color
            chartData.startIndex = startIndex
            returnValue.add(chartData)
        }
        return returnValue
    }

    /**
     * There are no parameters, so the title alone is enough for fromTitleWithParams to rebuild the
     * chart.
     */
    override fun titleWithParams(): String {
        return title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlstalledpatternChart {
            // The cast throws unless the base factory created this subclass; color is then read
            // from the same dictionary.
            val instance = BaseChart.Companion.fromDictionary(dictionary) as CdlstalledpatternChart
            instance.color = stringToColor(Util.Companion.dictionaryString(dictionary, "color"))
            return instance
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlstalledpatternChart {
            return BaseChart.Companion.fromCompactDictionary(dictionary) as CdlstalledpatternChart
        }

        fun defaultChart(enabled: Boolean = true): CdlstalledpatternChart {
            val instance = CdlstalledpatternChart()
            instance.enabled = enabled
            instance.showCrossovers = true
            instance.chartType = StockChartType.CandlestickPattern
            instance.name = "Stalled Pattern"
            instance.title = "CDLSTALLEDPATTERN"
            instance.shortName = "Stalled Pattern"
            instance.color = -529630500
            return instance
        }

        fun fromJson(json: String): CdlstalledpatternChart {
            return fromDictionary(Util.Companion.jsonDecode(json))
        }

        /**
         * Only an exact, case-sensitive match returns a chart; any other title yields null, so a
         * caller can try another chart type.
         */
        fun fromTitleWithParams(title: String): CdlstalledpatternChart? {
            if (title == "CDLSTALLEDPATTERN") {
                return defaultChart()
            }
            return null
        }
    }
}
