/*
 * Finds the Three Stars In The South candlestick pattern in a quote series and packages the result
 * as one chart series for drawing. Price arrays come from BaseChart.initialChartItemList and the
 * ChartItem helpers, go through talib.cdl3StarsInSouth in toTaOutput, and return as a map.
 * toChartDataList must read that map with the same key names and types. The class keeps one
 * setting of its own, a color, which toDictionary and fromDictionary write and read next to
 * BaseChart's fields.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class Cdl3starsinsouthChart: BaseChart() {

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()

        dict["color"] = colorToString(color)

        return dict
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): Cdl3starsinsouthChart {
            // Building the base fields first and then casting means any dictionary that BaseChart
            // turns into another chart type fails here with ClassCastException.
            val chart = BaseChart.fromDictionary(dictionary) as Cdl3starsinsouthChart

            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))

            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): Cdl3starsinsouthChart {
            return BaseChart.fromCompactDictionary(dictionary) as Cdl3starsinsouthChart
        }

        fun defaultChart(enabled: Boolean = true): Cdl3starsinsouthChart {
            val baseChart = Cdl3starsinsouthChart()
            baseChart.enabled = enabled
            baseChart.showCrossovers = true
            baseChart.chartType = StockChartType.CandlestickPattern
            baseChart.name = "Three Stars In The South"
            baseChart.title = "CDL3STARSINSOUTH"
            baseChart.shortName = "Three Stars In The South"
            baseChart.color = -529630500

            return baseChart
        }

        fun fromJson(json: String): Cdl3starsinsouthChart {
            val chartJSON = Util.jsonDecode(json)
            return fromDictionary(chartJSON)
        }

        /**
         * This is the inverse of titleWithParams: "CDL3STARSINSOUTH" gives a new enabled default
         * chart, and anything else gives null so a caller can try other chart types.
         */
        fun fromTitleWithParams(title: String): Cdl3starsinsouthChart? {
            return when(title) {
                "CDL3STARSINSOUTH" -> {
                    defaultChart()
                }
                else -> null
            }
        }
    }

    override fun titleWithParams(): String {
        return title
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val open = ChartItem.valueOpenList(chartItemList)
        val high = ChartItem.valueHighList(chartItemList)
        val low = ChartItem.valueLowList(chartItemList)
        val close = ChartItem.valueCloseList(chartItemList)
        // An empty quote list gives endIndex -1, so the range passed to the routine is empty.
        val endIndex = chartItemList.size - 1
        val startIndex = MInteger()
        val itemCount = MInteger()
        val outputList = IntArray(chartItemList.size)

        talib.cdl3StarsInSouth(0, endIndex, open, high, low, close,
            startIndex,
            itemCount, outputList)

        // The key "cdl3starsinsouthOutputList" must match the string toChartDataList reads, or its
        // cast of the missing value fails.
        val outputDict: Map<String, Any> = mapOf(
            "startIndex" to startIndex.value,
            "itemCount" to itemCount.value,
            "cdl3starsinsouthOutputList" to outputList
        )

        return outputDict
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = arrayListOf<ChartData>()
        // The list is rebuilt from the same quotes that toTaOutput uses, so its indices line up
        // with the output array passed to buildCandlestickPatternChartItemList.
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // The casts hold because toTaOutput stores an IntArray and two Ints under these keys.
        val cdl3starsinsouthOutputList = taOutput["cdl3starsinsouthOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val patternChartData = ChartData()
        patternChartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        patternChartData.name = "Three Stars In The South"
        patternChartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdl3starsinsouthOutputList, startIndex, itemCount, 3, this.shortName)
        patternChartData.color = color
        // The start index reported by the routine is copied onto the series so drawing can begin
        // at the first bar that has a result.
        patternChartData.startIndex = startIndex

        chartDataList.add(patternChartData)

        return chartDataList
    }

    var color = 0

}
