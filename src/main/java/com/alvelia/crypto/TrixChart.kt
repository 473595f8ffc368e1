/*
 * Computes TA-Lib's TRIX on closing prices and shows it as a separate indicator panel whose values
 * may go below zero. Building and saving follow TrimaChart: dictionary, JSON, compact dictionary
 * and "TRIX (n)" titles come in, and toDictionary and titleWithParams go out. toChartDataList and
 * toTrendDataList each rerun toTaOutput on the packed output. They build one line, named plainly
 * "TRIX", and one crossover trend series.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class TrixChart: BaseChart() {
    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): TrixChart {
            val chart = BaseChart.fromDictionary(dictionary) as TrixChart
            chart.period = Util.dictionaryInt(dictionary, "period")
            chart.color = Util.dictionaryString(dictionary, "color").stringToColor()
            return chart
        }
        fun fromCompactDictionary(dictionary: Map<String, Any?>): TrixChart {
            return BaseChart.fromCompactDictionary(dictionary) as TrixChart
        }
        /**
         * allowNegativeValue is on because TRIX, a rate of change of a triple-smoothed average,
         * swings above and below zero.
         */
        fun defaultChart(enabled: Boolean = true): TrixChart {
            val chart = TrixChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Indicator
            chart.name = "TRIX"
            chart.title = "TRIX"
            chart.shortName = "TRIX"
            chart.period = 10
            chart.color = -529630500
            chart.allowNegativeValue = true
            chart.horizontalGridCount = 3
            chart.horizontalTopOffsetRatio = 0.1
            chart.horizontalBottomOffsetRatio = 0.12
            return chart
        }
        fun fromJson(json: String): TrixChart {
            return fromDictionary(Util.jsonDecode(json))
        }
        /**
         * Matches only titles starting "TRIX " with the space. The first title parameter becomes
         * the period of a disabled default chart, and a non-numeric one throws
         * NumberFormatException.
         */
        fun fromTitleWithParams(title: String): TrixChart? {
            if (title.startsWith("TRIX ")) {
                val paramList = BaseChart.titleParams(title)
                val chart = defaultChart(enabled = false)
                chart.period = paramList[0].toInt()
                return chart
            }
            return null
        }
    }

    // params
    var period = 0
    var color = 0

    // Util
    override fun toDictionary(): JsonObject {
        return super.toDictionary().apply {
            set("period", period)
            set("color", color.colorToString())
        }
    }
    /**
     * Requests the full range 0..count-1 into an array with one slot per quote. TA-Lib fills
     * values from slot 0 and reports in beginIndex the first quote index that has one and in
     * endRealIndex how many there are. So with 30 quotes and a beginIndex of 28, itemCount is 2,
     * and slots 0..1 map to quotes 28..29.
     */
    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val stockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        val valueList = ChartItem.valueCloseList(stockQuoteList)
        val startIndex = 0
        val endIndex = stockQuoteList.count() - 1
        val beginIndex = MInteger()
        val endRealIndex = MInteger()
        val trixOutputList = DoubleArray(stockQuoteList.count())
        talib.trix(startIndex, endIndex, valueList, period, beginIndex, endRealIndex, trixOutputList)
        return mapOf("startIndex" to beginIndex.value, "itemCount" to endRealIndex.value, "trixOutputList" to trixOutputList)
    }
    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = arrayListOf<ChartData>()
        val stockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val trixOutputList: DoubleArray = taOutput["trixOutputList"] as DoubleArray
        val offsetIndex: Int = taOutput["startIndex"] as Int
        val itemCount: Int = taOutput["itemCount"] as Int
        chartDataList.add(ChartData().apply {
            chartDrawingType = ChartDrawingType.Line
            // Unlike TrimaChart, the line is named without the period.
            name = "TRIX"
            chartItemList = ChartItem.buildChartItemList(stockQuoteList, trixOutputList, offsetIndex, itemCount)
            color = this@TrixChart.color
            startIndex = offsetIndex
        })
        return chartDataList
    }
    /**
     * Unlike TrimaChart, this sets no comparison list, compareValue or reverseCrossover, so those
     * stay as a new TrendData holds them. buildTrendItemList is called last, once the labels are
     * set.
     */
    override fun toTrendDataList(stockQuote: StockQuote): List<TrendData> {
        val trendDataList = arrayListOf<TrendData>()
        val stockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val trixOutputList: DoubleArray = taOutput["trixOutputList"] as DoubleArray
        val offsetIndex: Int = taOutput["startIndex"] as Int
        val itemCount: Int = taOutput["itemCount"] as Int
        val yoyChartItemList = ChartItem.buildChartItemList(stockQuoteList, trixOutputList, offsetIndex, itemCount)
        trendDataList.add(TrendData().apply {
            noteworthyType = ChartNoteworthyType.Crossover
            noteworthyTrendType = ChartTrendType.Bullish
            noteworthyText = "Buy Signal:Sell Signal"
            buildTrendItemList(yoyChartItemList)
        })
        return trendDataList
    }
    override fun titleWithParams(): String {
        return "TRIX ($period)"
    }
    /**
     * One editable parameter carries both the period and the color, each with the dictionary key
     * it is saved under.
     */
    override fun toChartParamList(): List<ChartParam> {
        return arrayListOf<ChartParam>().apply {
            add(ChartParam.create("Period", period.toDouble(), "period", color, "color"))
        }
    }
}
