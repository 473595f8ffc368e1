/*
 * Computes TA-Lib's time series forecast on closing prices and shows it as an indicator panel that
 * allows negative values. It follows the same pattern as TrimaChart and TrixChart for building
 * from dictionaries, JSON and "TSF (n)" titles, and for writing them back. toChartDataList reruns
 * toTaOutput and draws one line; this class does not override toTrendDataList.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class TsfChart: BaseChart() {
    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): TsfChart {
            val chart = BaseChart.fromDictionary(dictionary) as TsfChart
            chart.period = Util.dictionaryInt(dictionary, "period")
            chart.color = Util.dictionaryString(dictionary, "color").stringToColor()
            return chart
        }
        fun fromCompactDictionary(dictionary: Map<String, Any?>): TsfChart {
            return BaseChart.fromCompactDictionary(dictionary) as TsfChart
        }
        /**
         * The default period is 14, against 10 for TRIMA and TRIX.
         */
        fun defaultChart(enabled: Boolean = true): TsfChart {
            val chart = TsfChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Indicator
            chart.name = "Time Series Forecast"
            chart.title = "TSF"
            chart.shortName = "Time Series Forecast"
            chart.period = 14
            chart.color = -529630500
            chart.allowNegativeValue = true
            chart.horizontalGridCount = 3
            chart.horizontalTopOffsetRatio = 0.1
            chart.horizontalBottomOffsetRatio = 0.12
            return chart
        }
        fun fromJson(json: String): TsfChart {
            return fromDictionary(Util.jsonDecode(json))
        }
        /**
         * Matches only titles starting "TSF " with the space. The first title parameter becomes
         * the period, and a non-numeric one throws NumberFormatException.
         */
        fun fromTitleWithParams(title: String): TsfChart? {
            if (title.startsWith("TSF ")) {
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
     * Same call shape as the other charts: range 0..count-1, one output slot per quote, values
     * packed from slot 0. With 30 quotes and a reported beginIndex of 13, itemCount is 17, and
     * slots 0..16 belong to quotes 13..29.
     */
    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val stockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        val valueList = ChartItem.valueCloseList(stockQuoteList)
        val startIndex = 0
        val endIndex = stockQuoteList.count() - 1
        val beginIndex = MInteger()
        val endRealIndex = MInteger()
        val tsfOutputList = DoubleArray(stockQuoteList.count())
        talib.tsf(startIndex, endIndex, valueList, period, beginIndex, endRealIndex, tsfOutputList)
        return mapOf("startIndex" to beginIndex.value, "itemCount" to endRealIndex.value, "tsfOutputList" to tsfOutputList)
    }
    /**
     * The stock list is rebuilt from chartStockQuoteList here as well as inside toTaOutput. The
     * line is named "TSF" without the period, and startIndex carries the offset reported by
     * TA-Lib.
     */
    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = arrayListOf<ChartData>()
        val stockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val tsfOutputList: DoubleArray = taOutput["tsfOutputList"] as DoubleArray
        val offsetIndex: Int = taOutput["startIndex"] as Int
        val itemCount: Int = taOutput["itemCount"] as Int
        chartDataList.add(ChartData().apply {
            chartDrawingType = ChartDrawingType.Line
            name = "TSF"
            chartItemList = ChartItem.buildChartItemList(stockQuoteList, tsfOutputList, offsetIndex, itemCount)
            color = this@TsfChart.color
            startIndex = offsetIndex
        })
        return chartDataList
    }
    override fun titleWithParams(): String {
        return "TSF ($period)"
    }
    /**
     * A single parameter pairs period and color with the keys they are saved under.
     */
    override fun toChartParamList(): List<ChartParam> {
        return arrayListOf<ChartParam>().apply {
            add(ChartParam.create("Period", period.toDouble(), "period", color, "color"))
        }
    }
}
