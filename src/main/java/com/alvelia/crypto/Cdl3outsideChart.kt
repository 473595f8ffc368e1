/*
 * Detects the Three Outside Up/Down candlestick pattern in a quote series and turns the matches
 * into one drawable series. toChartDataList calls toTaOutput, which takes open, high, low and
 * close arrays from the quote items and runs talib.cdl3Outside over the whole range. The output
 * array, start index and count come back in a string-keyed map, and toChartDataList rebuilds
 * pattern chart items from it. Saving and loading go through toDictionary and fromDictionary,
 * which add only a color to what BaseChart stores.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class Cdl3outsideChart: BaseChart() {

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()

        // The color is written as a string under "color", the same key fromDictionary reads back
        // with stringToColor, so a saved chart keeps its color.
        dict["color"] = colorToString(color)

        return dict
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): Cdl3outsideChart {
            // The cast throws ClassCastException unless BaseChart.fromDictionary returns an
            // instance of this class; the color is then set on top of the base fields.
            val chart = BaseChart.fromDictionary(dictionary) as Cdl3outsideChart

            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))

            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): Cdl3outsideChart {
            // Unlike fromDictionary, this reads no color key, so only what BaseChart's compact
            // form restores is set.
            return BaseChart.fromCompactDictionary(dictionary) as Cdl3outsideChart
        }

        fun defaultChart(enabled: Boolean = true): Cdl3outsideChart {
            val baseChart = Cdl3outsideChart()
            baseChart.enabled = enabled
            baseChart.showCrossovers = true
            baseChart.chartType = StockChartType.CandlestickPattern
            baseChart.name = "Three Outside Up/Down"
            baseChart.title = "CDL3OUTSIDE"
            baseChart.shortName = "Three Outside Up/Down"
            baseChart.color = -529630500

            return baseChart
        }

        fun fromJson(json: String): Cdl3outsideChart {
            val chartJSON = Util.jsonDecode(json)
            return fromDictionary(chartJSON)
        }

        /**
         * Only the exact title, matched case-sensitively, gives a chart, built by defaultChart and
         * so enabled; any other string yields null.
         */
        fun fromTitleWithParams(title: String): Cdl3outsideChart? {
            return when(title) {
                "CDL3OUTSIDE" -> {
                    defaultChart()
                }
                else -> null
            }
        }
    }

    override fun titleWithParams(): String {
        // There are no parameters to encode, so the bare title is returned, and passing it to
        // fromTitleWithParams gives back a default chart.
        return title
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val open = ChartItem.valueOpenList(chartItemList)
        val high = ChartItem.valueHighList(chartItemList)
        val low = ChartItem.valueLowList(chartItemList)
        val close = ChartItem.valueCloseList(chartItemList)
        // The routine covers every item from 0 to the last index; with 10 items endIndex is 9.
        val endIndex = chartItemList.size - 1
        val startIndex = MInteger()
        val itemCount = MInteger()
        // One slot per input item; the MInteger out-parameters startIndex and itemCount, filled by
        // the call, mark which part holds results.
        val outputList = IntArray(chartItemList.size)

        talib.cdl3Outside(0, endIndex, open, high, low, close,
            startIndex,
            itemCount, outputList)

        val outputDict: Map<String, Any> = mapOf(
            "startIndex" to startIndex.value,
            "itemCount" to itemCount.value,
            "cdl3outsideOutputList" to outputList
        )

        return outputDict
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = arrayListOf<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val cdl3outsideOutputList = taOutput["cdl3outsideOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val patternChartData = ChartData()
        patternChartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        patternChartData.name = "Three Outside Up/Down"
        patternChartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdl3outsideOutputList, startIndex, itemCount, 3, this.shortName)
        patternChartData.color = color
        patternChartData.startIndex = startIndex

        chartDataList.add(patternChartData)

        return chartDataList
    }

    var color = 0

}
