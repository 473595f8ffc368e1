/*
 * Computes an oscillator from the close prices with TA-Lib's apo and keeps its fast period, slow
 * period and line color as the chart's own settings. The settings go to and from dictionaries
 * (toDictionary, fromDictionary, fromJson) and to and from titles such as "APO (12, 26)"
 * (titleWithParams, fromTitleWithParams). toTaOutput runs the calculation and returns the output
 * array, its start index and its count in a map. toChartDataList turns that map into one line
 * series and toTrendDataList into zero-crossing trend data, and each of them runs the calculation
 * again.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MAType
import com.tictactec.ta.lib.MInteger

/**
 * APO
 * Absolute Price Oscillator: fast moving average minus slow moving average of the close
 */
class ApoChart : BaseChart() {
    /**
     * Passed to talib.apo as its fast and slow periods; both are zero until fromDictionary,
     * defaultChart or fromTitleWithParams sets them.
     */
    var fastPeriod: Int = 0
    var slowPeriod: Int = 0
    /**
     * Color of the drawn line and of the first settings row; dictionaries store it as text through
     * colorToString and read it back with stringToColor.
     */
    var color: Int = 0

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): ApoChart {
            // The cast only holds if BaseChart.fromDictionary builds an ApoChart for this
            // dictionary.
            val chart = BaseChart.fromDictionary(dictionary) as ApoChart
            // These keys are the ones toDictionary writes, so a dictionary round trip keeps the
            // periods and the color.
            chart.fastPeriod = Util.dictionaryInt(dictionary, "fastPeriod")
            chart.slowPeriod = Util.dictionaryInt(dictionary, "slowPeriod")
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        /**
         * Reads no APO keys of its own, so the periods and the color are only what
         * BaseChart.fromCompactDictionary sets.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): ApoChart {
            return BaseChart.fromCompactDictionary(dictionary) as ApoChart
        }

        /**
         * The fast average can fall below the slow one, which is why allowNegativeValue is on.
         */
        fun defaultChart(enabled: Boolean = true): ApoChart {
            return ApoChart().apply {
                this.enabled = enabled
                showCrossovers = true
                chartType = StockChartType.Indicator
                name = "Absolute Price Oscillator"
                title = "APO"
                shortName = "APO"
                fastPeriod = 12
                slowPeriod = 26
                color = -529630500
                allowNegativeValue = true
                horizontalGridCount = 3
                horizontalTopOffsetRatio = 0.1
                horizontalBottomOffsetRatio = 0.12
            }
        }

        fun fromJson(json: String): ApoChart {
            // A JSON string written from toDictionary's keys gives back the same settings.
            return fromDictionary(Util.jsonDecode(json))
        }

        /**
         * Parses titles like "APO (12, 26)"; any other prefix returns null.
         */
        fun fromTitleWithParams(title: String): ApoChart? {
            var chart: ApoChart? = null
            if (title.startsWith("APO ")) {
                val titleParams = BaseChart.titleParams(title)
                // The chart is built disabled, and only the two periods come from the title; the
                // color and the other fields stay at their defaults.
                chart = defaultChart(false)
                // The first two entries of titleParams are read as the fast and the slow period,
                // in that order.
                chart.fastPeriod = titleParams[0].toInt()
                chart.slowPeriod = titleParams[1].toInt()
            }
            return chart
        }
    }

    override fun toDictionary(): JsonObject {
        return super.toDictionary().apply {
            this["fastPeriod"] = fastPeriod
            this["slowPeriod"] = slowPeriod
            this["color"] = colorToString(color)
        }
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val closeInputList = ChartItem.valueCloseList(chartStockQuoteList)
        // The calculation covers the whole list, from index 0 to the last index.
        val endIndex = chartStockQuoteList.size - 1
        val listBegin = MInteger()
        val outputListLength = MInteger()
        // TA-Lib fills outputListLength values from index zero; listBegin is the input index of
        // the first one (slowPeriod - 1 with the simple moving average).
        val apoOutputList = DoubleArray(chartStockQuoteList.size)
        // Both averages are simple moving averages, whatever the other settings are.
        talib.apo(0, endIndex, closeInputList, fastPeriod, slowPeriod, MAType.Sma, listBegin, outputListLength, apoOutputList)
        return mapOf(
                "startIndex" to listBegin.value,
                "itemCount" to outputListLength.value,
                "apoOutputList" to apoOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = ArrayList<ChartData>()
        val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        // The item list and the calculation both start from the same quote, so listBegin indexes
        // into chartStockQuoteList.
        val taOutputMap = toTaOutput(stockQuote)
        val apoOutputList = taOutputMap["apoOutputList"] as DoubleArray
        val listBegin = taOutputMap["startIndex"] as Int
        val outputListLength = taOutputMap["itemCount"] as Int

        ChartData().apply {
            chartDrawingType = ChartDrawingType.Line
            name = "APO"
            // The output values are paired with the quote items from listBegin onwards, and
            // startIndex tells the drawing where the line begins.
            chartItemList = ChartItem.buildChartItemList(chartStockQuoteList, apoOutputList, listBegin, outputListLength)
            color = this@ApoChart.color
            startIndex = listBegin
        }.also { chartDataList.add(it) }

        return chartDataList
    }

    /**
     * The oscillator crossing zero is the fast average crossing the slow one: up is a buy signal,
     * down a sell signal.
     */
    override fun toTrendDataList(stockQuote: StockQuote): List<TrendData> {
        val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutputMap = toTaOutput(stockQuote)
        val apoOutputList = taOutputMap["apoOutputList"] as DoubleArray
        val listBegin = taOutputMap["startIndex"] as Int
        val outputListLength = taOutputMap["itemCount"] as Int
        val apoChartItemList = ChartItem.buildChartItemList(chartStockQuoteList, apoOutputList, listBegin, outputListLength)

        val trendData = TrendData()
        // A compare value of 0.0 makes each crossover a crossing of zero.
        trendData.compareValue = 0.0
        trendData.noteworthyType = ChartNoteworthyType.Crossover
        trendData.noteworthyTrendType = ChartTrendType.Bullish
        trendData.noteworthyText = "Buy Signal:Sell Signal"
        trendData.buildTrendItemList(apoChartItemList.toMutableList())
        return mutableListOf(trendData)
    }

    override fun titleWithParams(): String {
        // fromTitleWithParams parses this format, so a chart with periods 5 and 20 gives "APO (5,
        // 20)" and reads back the same periods.
        return "APO ($fastPeriod, $slowPeriod)"
    }

    override fun toChartParamList(): List<ChartParam> {
        val list = ArrayList<ChartParam>()
        // Only the first row carries the color; the second row passes 0 and an empty key, so it
        // has no color of its own.
        list.add(ChartParam.create("Fast Period", fastPeriod.toDouble(), "fastPeriod", color, "color"))
        list.add(ChartParam.create("Slow Period", slowPeriod.toDouble(), "slowPeriod", 0, ""))
        return list
    }
}
