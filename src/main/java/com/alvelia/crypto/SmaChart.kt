/*
 * Computes a simple moving average of closing prices with TA-Lib's sma, then turns the result into
 * a line overlay and a crossover trend entry. It also saves its period and color to a dictionary
 * and rebuilds a chart from a dictionary, JSON or a title such as "SMA (10)". toChartDataList and
 * toTrendDataList each call toTaOutput on the list that initialChartItemList returns. They read
 * its result back through the map keys startIndex, itemCount and smaOutputList.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

/*
 SMA Chart
 */

class SmaChart : BaseChart() {

    var period = 0
    var color = 0

    /**
     * Adds the period and color to the base dictionary. The color goes through colorToString, and
     * fromDictionary reads it back with stringToColor.
     */
    override fun toDictionary(): JsonObject {
        return super.toDictionary().apply {
            put("period", period)
            put("color", colorToString(color))
        }
    }

    /**
     * TA-Lib writes the averages packed from index 0 of the output array and reports where they
     * begin in outBegIdx. With period 10 and 30 closes, outBegIdx is 9, outNbElement is 21, and
     * slots 0 to 20 hold the values.
     */
    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartStockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)

        val inReal = ChartItem.valueCloseList(chartStockQuoteList)

        val startIdx = 0
        val endIdx = chartStockQuoteList.count() - 1
        val period = period
        val outBegIdx = MInteger()
        val outNbElement = MInteger()
        // The array is sized to the whole input, but only the first outNbElement slots are filled.
        // The remaining slots keep DoubleArray's default of 0.0.
        val smaOutputList = DoubleArray(chartStockQuoteList.count())

        talib.sma(startIdx, endIdx, inReal, period, outBegIdx, outNbElement, smaOutputList)

        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "smaOutputList" to smaOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        // The same list is rebuilt here so that the items match the closes that toTaOutput
        // averaged.
        val chartStockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)

        val dic = toTaOutput(stockQuote)
        // These casts depend on the key names and value types set in toTaOutput. A renamed key or
        // a changed type fails at runtime.
        val smaOutputList = dic["smaOutputList"] as DoubleArray
        val startIndex = dic["startIndex"] as Int
        val length = dic["itemCount"] as Int

        val chartData = ChartData().apply {
            chartDrawingType = ChartDrawingType.Line
            name = titleWithParams()
            // The packed values are passed together with their offset and count, so they can be
            // paired with the quotes that have an average.
            this.chartItemList = ChartItem.buildChartItemList(
                initialChartItemList = chartStockQuoteList,
                valueList = smaOutputList,
                startIndex = startIndex,
                itemCount = length
            )
            // Inside apply, a bare color would refer to ChartData's own property, so the chart's
            // color needs the qualified receiver.
            color = this@SmaChart.color
            this.startIndex = startIndex
        }
        chartDataList.add(chartData)

        return chartDataList
    }

    override fun toTrendDataList(stockQuote: StockQuote): MutableList<TrendData> {
        val trendDataList = mutableListOf<TrendData>()
        val chartStockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        val dic = toTaOutput(stockQuote)
        val smaOutputList = dic["smaOutputList"] as DoubleArray
        val startIndex = dic["startIndex"] as Int
        val length = dic["itemCount"] as Int

        val trendItemList = ChartItem.buildChartItemList(
            initialChartItemList = chartStockQuoteList,
            valueList = smaOutputList,
            startIndex = startIndex,
            itemCount = length
        )

        // crossover
        val trendData = TrendData().apply {
            // The quote items are set as the comparison series for the SMA items built above.
            compareChartItemList = chartStockQuoteList
            reverseCrossover = true
            compareValue = -999999999999.0
            noteworthyType = ChartNoteworthyType.Crossover
            noteworthyTrendType = ChartTrendType.Bullish
            noteworthyText = "Bullish:Bearish"
            // This call comes after every field above has been assigned.
            buildTrendItemList(chartItemList = trendItemList)
        }
        trendDataList.add(trendData)

        return trendDataList
    }

    /**
     * Produces, for example, "SMA (10)". fromTitleWithParams parses this format back.
     */
    override fun titleWithParams(): String = "SMA ($period)"

    /**
     * Exposes one editable parameter. Its valuePath and colorPath match the dictionary keys
     * "period" and "color".
     */
    override fun toChartParamList(): MutableList<ChartParam> {
        val chartParamList = mutableListOf<ChartParam>()
        chartParamList.add(
            ChartParam.create(
                text = "Period",
                value = period.toDouble(),
                valuePath = "period",
                color = color,
                colorPath = "color"
            )
        )
        return chartParamList
    }

    companion object {
        /**
         * The cast assumes the base factory builds an SmaChart for this dictionary. Otherwise it
         * throws ClassCastException.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): SmaChart {
            return (BaseChart.fromDictionary(dictionary) as SmaChart).apply {
                period = Util.dictionaryInt(dictionary, "period")
                color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): SmaChart {
            return (BaseChart.fromCompactDictionary(dictionary) as SmaChart).apply {

            }
        }

        fun fromJson(json: String): SmaChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        /**
         * "SMA (20)" gives a default chart with period 20. A title without the "SMA " prefix
         * returns null. A first parameter that is not numeric throws from toInt.
         */
        fun fromTitleWithParams(title: String): SmaChart? {
            if (title.startsWith("SMA ")) {
                val paramList = titleParams(title)
                return defaultChart().apply {
                    period = paramList[0].toInt()
                }
            }
            return null
        }

        /**
         * Defaults used for new charts and by fromTitleWithParams: an overlay that shows
         * crossovers, with period 10.
         */
        fun defaultChart(enabled: Boolean = true): SmaChart {
            return SmaChart().apply {
                this.enabled = enabled
                showCrossovers = true
                chartType = StockChartType.Overlay
                name = "Simple Moving Average"
                title = "SMA"
                shortName = "SMA"
                period = 10
                color = -529630500
            }
        }
    }
}
