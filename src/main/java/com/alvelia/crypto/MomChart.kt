/*
 * Computes the momentum oscillator over a quote's closing prices with TA-Lib's mom function, then
 * turns it into a drawable line series and a crossover trend entry. toTaOutput does the
 * calculation and returns a map keyed "startIndex", "itemCount" and "momOutputList".
 * toChartDataList and toTrendDataList each call it again and read those keys back with casts, so
 * the keys and value types must stay in step. The period and color settings round-trip through the
 * dictionary form, the "MOM (period)" title and the editable parameter list.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

/**
 * Momentum
 * A technical oscillator used to show the rate of rising/falling prices
 */
class MomChart : BaseChart() {

    // values

    var period = 0
    var color = 0

    // convert

    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        // The dictionary holds the period as an Int; fromDictionary reads it back under the same
        // key.
        dictionary["period"] = this.period
        dictionary["color"] = colorToString(this.color)
        return dictionary
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItems = initialChartItemList(stockQuote.chartStockQuoteList)
        val closeList = ChartItem.valueCloseList(chartItems)
        // TA-Lib takes an inclusive end index, so the whole series is 0 through count - 1.
        val endIndex = chartItems.count() - 1
        val startIndexReference = MInteger()
        val itemCountReference = MInteger()
        // Sized to the full input because mom never writes more values than there are inputs.
        val momentumOutputList = DoubleArray(chartItems.count())
        // TA-Lib writes momentum as close[i] - close[i - period], packed from index 0 of the
        // output array, and reports the first input index it covers and how many values it wrote.
        // For example, 15 closes with period 10 give startIndex 10, itemCount 5 and values in
        // slots 0 to 4.
        talib.mom(0, endIndex, closeList, this.period, startIndexReference, itemCountReference, momentumOutputList)
        return mapOf("startIndex" to startIndexReference.value, "itemCount" to itemCountReference.value, "momOutputList" to momentumOutputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItems = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val momentumOutputList = taOutput["momOutputList"] as DoubleArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        val momentumChartData = ChartData()
        momentumChartData.chartDrawingType = ChartDrawingType.Line
        momentumChartData.name = "MOM"
        // The items, the packed output and the reported offset and count are passed on together so
        // each value can be matched to the price item it belongs to.
        momentumChartData.chartItemList = ChartItem.buildChartItemList(chartItems, momentumOutputList, startIndex, itemCount)
        momentumChartData.color = this.color
        // The series also keeps startIndex, so it still carries the offset where momentum values
        // begin.
        momentumChartData.startIndex = startIndex
        chartDataList.add(momentumChartData)
        return chartDataList
    }

    override fun toTrendDataList(stockQuote: StockQuote): List<TrendData> {
        val trendDataList = mutableListOf<TrendData>()
        val chartItems = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val momentumOutputList = taOutput["momOutputList"] as DoubleArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        // The same momentum items as the line series are built here, since each method runs the
        // calculation on its own.
        val momentumChartItems = ChartItem.buildChartItemList(chartItems, momentumOutputList, startIndex, itemCount)
        val momentumTrendData = TrendData()
        momentumTrendData.noteworthyType = ChartNoteworthyType.Crossover
        momentumTrendData.noteworthyTrendType = ChartTrendType.Bullish
        momentumTrendData.noteworthyText = "Buy Signal" + ":" + "Sell Signal"
        momentumTrendData.buildTrendItemList(momentumChartItems)
        trendDataList.add(momentumTrendData)
        return trendDataList
    }

    // view

    override fun titleWithParams(): String {
        return "MOM" + " (" + period + ")"
    }

    override fun toChartParamList(): List<ChartParam> {
        val chartParamList = mutableListOf<ChartParam>()
        // The Int period becomes a Double for ChartParam.create; "period" and "color" are the keys
        // the edited values map back to.
        chartParamList.add(ChartParam.create("Period", 1.0 * period, "period", color, "color"))
        return chartParamList
    }

    companion object {

        // convert

        fun fromDictionary(dictionary: Map<String, Any?>): MomChart {
            // The cast requires BaseChart.fromDictionary to return a MomChart for this dictionary;
            // any other chart type throws ClassCastException.
            val chart = BaseChart.fromDictionary(dictionary) as MomChart
            chart.period = Util.dictionaryInt(dictionary, "period")
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): MomChart {
            return BaseChart.fromCompactDictionary(dictionary) as MomChart
        }

        fun fromJson(json: String): MomChart {
            val dictionary = Util.jsonDecode(json)
            return fromDictionary(dictionary)
        }

        /**
         * Sets the preset every new momentum chart starts from, including a period of 10 and
         * allowing negative values, since momentum falls below zero when prices drop.
         */
        fun defaultChart(enabled: Boolean = true): MomChart {
            val chart = MomChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Indicator
            chart.name = "Momentum"
            chart.title = "MOM"
            chart.shortName = "Momentum"
            chart.period = 10
            chart.color = -529630500
            chart.allowNegativeValue = true
            chart.horizontalGridCount = 3
            chart.horizontalTopOffsetRatio = 0.1
            chart.horizontalBottomOffsetRatio = 0.12
            return chart
        }

        /**
         * Returns null unless the title starts with "MOM ". For "MOM (14)" the result is a default
         * chart with period 14. A first parameter that is not an integer makes toInt throw.
         */
        fun fromTitleWithParams(title: String): MomChart? {
            var chart: MomChart? = null
            if (title.startsWith("MOM" + " ")) {
                val params = titleParams(title)
                chart = defaultChart()
                chart.period = params[0].toInt()
            }
            return chart
        }
    }
}
