/*
 * Describes a Commodity Channel Index indicator chart on top of `BaseChart`, with a look-back
 * `period` and a line `color` as its settings. `toTaOutput` feeds the quote highs, lows and closes
 * to TA-Lib's `cci` and packs the result into a map. `toChartDataList` and `toTrendDataList` each
 * call it and read that map back by key. The companion rebuilds charts from dictionaries, JSON or
 * a title string such as "CCI (20)", using `defaultChart` for the defaults.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CciChart: BaseChart() {

    var period = 0

    var color = 0

    /**
     * Adds `period` and `color` to the base dictionary. These key names must match the ones read
     * in `fromDictionary`.
     */
    override fun toDictionary(): JsonObject {
        val obj = super.toDictionary()
        obj["period"] = period
        obj["color"] = colorToString(color)
        return obj
    }

    /**
     * Returns a map rather than a typed result, so its keys must match the string casts in the two
     * callers below. Under TA-Lib's convention, `outReal[0]` belongs to input index `outBegIdx`,
     * and only `outNbElement` values are filled. With 30 quotes and period 20, the start index is
     * 19 and 11 values are filled.
     */
    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartStockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        val highPriceList = ChartItem.valueHighList(chartStockQuoteList)
        val lowPriceList = ChartItem.valueLowList(chartStockQuoteList)
        val closePriceList = ChartItem.valueCloseList(chartStockQuoteList)

        // Inclusive end index for TA-Lib, so the whole list is processed.
        val endIndex = chartStockQuoteList.size - 1
        val outBegIdx = MInteger()
        val outNbElement = MInteger()
        // Sized to the full input, which always gives room for however many values TA-Lib writes.
        var outReal = DoubleArray(chartStockQuoteList.size) {0.0}

        // The return code of the call is not checked. The output counters are read as they are
        // left.
        talib.cci( 0, endIndex, highPriceList, lowPriceList, closePriceList, period, outBegIdx, outNbElement, outReal)

        return mapOf("startIndex" to outBegIdx.value, "itemCount" to outNbElement.value, "cciOutputList" to outReal)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartStockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        // `toTaOutput` builds its own item list from the same quotes, so both lists line up index
        // for index.
        val taOutput = toTaOutput(stockQuote)

        // These casts rely on the key names and value types chosen in `toTaOutput`. A renamed key
        // makes the cast fail on null.
        val cciOutputList = taOutput["cciOutputList"] as DoubleArray
        val chartStartIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.Line
        chartData.name = "CCI"
        // Receives the start index and count so that each CCI value can be placed against the
        // quote it belongs to.
        chartData.chartItemList = ChartItem.buildChartItemList(
                chartStockQuoteList, cciOutputList, chartStartIndex, itemCount)
        chartData.color = this.color
        chartData.startIndex = chartStartIndex
        chartDataList += chartData

        return chartDataList
    }

    /**
     * Produces two threshold markers over the same CCI series. One fires above 100 and is labelled
     * bearish "Overbought". The other fires below -100 and is labelled bullish "Oversold". Each
     * `TrendData` builds its items from the shared `chartItemList`.
     */
    override fun toTrendDataList(stockQuote: StockQuote): List<TrendData> {
        val chartTrendList = mutableListOf<TrendData>()
        val chartStockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val cciOutputList = taOutput["cciOutputList"] as DoubleArray
        val chartStartIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        val chartItemList = ChartItem.buildChartItemList(
                chartStockQuoteList, cciOutputList, chartStartIndex, itemCount)

        val overboughtData = TrendData()
        overboughtData.compareValue = 100.0
        overboughtData.noteworthyType = ChartNoteworthyType.Above
        overboughtData.noteworthyTrendType = ChartTrendType.Bearish
        overboughtData.noteworthyText = "Overbought"
        overboughtData.buildTrendItemList(chartItemList)
        chartTrendList += overboughtData

        val oversoldData = TrendData()
        oversoldData.compareValue = -100.0
        oversoldData.noteworthyType = ChartNoteworthyType.Below
        oversoldData.noteworthyTrendType = ChartTrendType.Bullish
        oversoldData.noteworthyText = "Oversold"
        oversoldData.buildTrendItemList(chartItemList)
        chartTrendList += oversoldData

        return chartTrendList
    }

    /**
     * With the default period this gives "CCI (20)". `fromTitleWithParams` expects this "CCI "
     * prefix.
     */
    override fun titleWithParams(): String {
        return "CCI ($period)"
    }

    override fun toChartParamList(): List<ChartParam> {
        val chartParamList = mutableListOf<ChartParam>()
        // The "period" and "color" keys are the same names used by `toDictionary`.
        chartParamList += ChartParam.create("Period", period.toDouble(), "period",  color, "color")
        return chartParamList
    }

    companion object {

        /**
         * Lets `BaseChart.fromDictionary` build the instance, then fills in the CCI-only fields.
         * The cast throws if the base returns a different chart type.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): CciChart {
            val chartItem = BaseChart.fromDictionary(dictionary) as CciChart
            chartItem.period = Util.dictionaryInt(dictionary, "period")
            chartItem.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chartItem
        }

        /**
         * Sets no CCI fields itself, so `period` and `color` are whatever the base factory leaves
         * on the instance.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CciChart {
            return BaseChart.fromCompactDictionary(dictionary) as CciChart
        }

        /**
         * `enabled` defaults to true. `fromTitleWithParams` passes false so that charts parsed
         * from a title start disabled.
         */
        fun defaultChart(
                enabled: Boolean = true
        ): CciChart {
            val chart = CciChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Indicator
            chart.name = "Commodity Channel Index"
            chart.title = "CCI"
            chart.shortName = "CCI"
            chart.period = 20
            // The hex literal is beyond `Int` range, so it is a `Long`. `toInt()` keeps its low 32
            // bits and gives a negative `Int`.
            chart.color = 0xe055a0dc.toInt()
            // CCI values go below zero, for example under the -100 oversold line, so negative
            // values are allowed.
            chart.allowNegativeValue = true
            chart.horizontalGridCount = 3
            chart.horizontalTopOffsetRatio = 0.10
            chart.horizontalBottomOffsetRatio = 0.12
            return chart
        }

        fun fromJson(json: String): CciChart {
            return CciChart.fromDictionary(Util.jsonDecode(json))
        }

        /**
         * Returns null unless the title starts with "CCI " including the space. Every other field
         * comes from `defaultChart(false)`. The call throws if `titleParams` yields no first
         * element, or one that `toInt()` cannot parse.
         */
        fun fromTitleWithParams(title: String): CciChart? {
            if (!title.startsWith("CCI ")) return null
            val titleParams = titleParams(title)
            val chart = defaultChart(false)
            chart.period = titleParams[0].toInt()
            return chart
        }
    }

}
