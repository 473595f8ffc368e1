/*
 * Finds the three-candle evening doji star pattern and exposes it as one candlestick-pattern
 * series. Unlike the parameterless pattern charts, it holds a penetration value. defaultChart sets
 * it, toDictionary and fromDictionary carry it, and toTaOutput passes it to TA-Lib with the open,
 * high, low and close arrays. toChartDataList unpacks the result map and builds the drawable items
 * from the per-candle codes, the first output index and the count.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdleveningdojistarChart: BaseChart() {

    /**
     * In TA-Lib this is the fraction by which the third candle must close into the first candle's
     * real body. A larger value makes matches rarer.
     */
    var penetration = 0.0 //Penetration value passed to TA-Lib
    var color = 0

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdleveningdojistarChart {
            val chart = BaseChart.fromDictionary(dictionary) as CdleveningdojistarChart
            // Read alongside color, so a stored chart keeps its own threshold rather than the 0.3
            // preset.
            chart.penetration = Util.dictionaryDouble(dictionary, "penetration")
            chart.color = Util.dictionaryString(dictionary, "color").stringToColor()
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdleveningdojistarChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdleveningdojistarChart
        }

        fun defaultChart(enabled: Boolean = true): CdleveningdojistarChart {
            val chart = CdleveningdojistarChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Evening Doji Star"
            chart.title = "CDLEVENINGDOJISTAR"
            chart.shortName = "Evening Doji Star"
            // 0.3 means the third close must reach at least 30% of the way into the first candle's
            // body. For example, with a body from 100 to 110, the close must be at or below 107.
            chart.penetration = 0.3
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): CdleveningdojistarChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        /**
         * Only the bare title matches, and it always yields the preset. A chart rebuilt this way
         * has penetration 0.3 and the default color, whatever the original held.
         */
        fun fromTitleWithParams(title: String): CdleveningdojistarChart? {
            return if (title == "CDLEVENINGDOJISTAR") {
                defaultChart()
            } else {
                null
            }
        }
    }

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()
        // Stored as a raw Double next to the string color, matching the dictionaryDouble read in
        // fromDictionary.
        dict["penetration"] = penetration
        dict["color"] = color.colorToString()
        return dict
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItems = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

        val openList = ChartItem.valueOpenList(chartItems)
        val highList = ChartItem.valueHighList(chartItems)
        val lowList = ChartItem.valueLowList(chartItems)
        val closeList = ChartItem.valueCloseList(chartItems)

        val startIndex = 0
        val lastIndex = chartItems.size - 1
        val outBegIdx = MInteger()
        val outNBElement = MInteger()
        val cdleveningdojistarOutputList = IntArray(chartItems.size)

        // Penetration goes in after the four price arrays. With every candle in range, each output
        // slot holds TA-Lib's code for one candle from outBegIdx on, and any slot not written
        // stays 0.
        talib.cdlEveningDojiStar(startIndex, lastIndex, openList, highList, lowList, closeList, penetration, outBegIdx, outNBElement, cdleveningdojistarOutputList)

        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNBElement.value,
            "cdleveningdojistarOutputList" to cdleveningdojistarOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartItems = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

        val cdleveningdojistarOutput = toTaOutput(stockQuote)
        val cdleveningdojistarOutputList = cdleveningdojistarOutput["cdleveningdojistarOutputList"] as IntArray
        val startIndex = cdleveningdojistarOutput["startIndex"] as Int
        val itemCount = cdleveningdojistarOutput["itemCount"] as Int

        val cdleveningdojistarChartData = ChartData()
        cdleveningdojistarChartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        cdleveningdojistarChartData.name = "Evening Doji Star"
        // the pattern spans three candles
        cdleveningdojistarChartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItems, cdleveningdojistarOutputList, startIndex, itemCount, 3, shortName)
        cdleveningdojistarChartData.color = color
        cdleveningdojistarChartData.startIndex = startIndex
        chartDataList.add(cdleveningdojistarChartData)

        return chartDataList
    }

    override fun titleWithParams(): String {
        return title
    }
}
