/*
 * Defines the KAMA overlay indicator, which stores a period and a color and computes its values
 * with TA-Lib's kama over the quote's close prices. toTaOutput runs the calculation.
 * toChartDataList turns its output into one line series, and toTrendDataList turns it into
 * crossover trend items against the price. Settings round-trip through dictionaries, and
 * fromTitleWithParams rebuilds a chart from a title such as the one titleWithParams produces.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class KamaChart : BaseChart() {

    var period = 0
    var color = 0

    /**
     * The color is stored as a string through colorToString, and fromDictionary reads it back with
     * stringToColor.
     */
    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary["period"] = period
        dictionary["color"] = colorToString(color)
        return dictionary
    }

    /**
     * TA-Lib fills kamaOutput from slot 0 with outNBElement values, the first of which belongs to
     * input index outBegIdx. The output array is sized to the full input, so it always has room.
     */
    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartStockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        val inClose: DoubleArray = ChartItem.valueCloseList(chartStockQuoteList)
        val startIdx = 0
        val endIdx = chartStockQuoteList.count() - 1
        val outBegIdx = MInteger()
        val outNBElement = MInteger()
        val kamaOutput = DoubleArray(chartStockQuoteList.count())

        talib.kama(
            startIdx, endIdx,
            inClose, period,
            outBegIdx, outNBElement, kamaOutput
        )

        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNBElement.value,
            "kamaOutputList" to kamaOutput
        )
    }

    /**
     * Pairs the TA output with the quote items through ChartItem.buildChartItemList, and records
     * in startIndex where the values begin.
     */
    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList: MutableList<ChartData> = mutableListOf()
        val chartStockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        val kamaOutputList = taOutput["kamaOutputList"] as DoubleArray
        val outBegIdx = taOutput["startIndex"] as Int
        val outNBElement = taOutput["itemCount"] as Int

        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.Line

        chartData.name = titleWithParams()
        chartData.chartItemList =
            ChartItem.buildChartItemList(chartStockQuoteList, kamaOutputList, outBegIdx, outNBElement)
        chartData.color = color
        chartData.startIndex = outBegIdx
        chartDataList.add(chartData)

        return chartDataList
    }

    /**
     * Runs the calculation again instead of reusing toChartDataList's result. It then builds one
     * crossover trend that compares the KAMA items with the price items, flagged as reversed and
     * bullish.
     */
    override fun toTrendDataList(stockQuote: StockQuote): List<TrendData> {

        val trendDataList: MutableList<TrendData> = mutableListOf()

        val chartStockQuoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)

        val kamaOutputList = taOutput["kamaOutputList"] as DoubleArray
        val outBegIdx = taOutput["startIndex"] as Int
        val outNBElement = taOutput["itemCount"] as Int

        val kamaChartItemList = ChartItem.buildChartItemList(chartStockQuoteList, kamaOutputList, outBegIdx, outNBElement)
        var trendData = TrendData()

        /* crossOverPrice   */
        trendData.reverseCrossover = true
        trendData.compareChartItemList = chartStockQuoteList
        trendData.compareValue = -9.99999999999E11
        trendData.noteworthyType = ChartNoteworthyType.Crossover
        trendData.noteworthyTrendType = ChartTrendType.Bullish
        trendData.noteworthyText = "Bullish:Bearish"
        trendData.buildTrendItemList(kamaChartItemList)
        trendDataList.add(trendData)

        return trendDataList
    }

    override fun titleWithParams(): String {
        return "KAMA (${period})"
    }

    /**
     * The chart has one editable parameter, its period, and that parameter carries the line color
     * bound to the "color" key.
     */
    override fun toChartParamList(): List<ChartParam> {
        val chartParamList: MutableList<ChartParam> = mutableListOf()
        chartParamList.add(ChartParam.create("Period", period.toDouble(), "period", color, "color"))
        return chartParamList
    }


    companion object {
        /**
         * The cast assumes BaseChart.fromDictionary returned a KamaChart for this dictionary and
         * throws if it did not; period and color are then read on top.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): KamaChart {
            val chart = BaseChart.fromDictionary(dictionary) as KamaChart
            chart.period = Util.dictionaryInt(dictionary, "period")
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        /**
         * The compact form reads nothing beyond what BaseChart.fromCompactDictionary handles.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): KamaChart {
            return BaseChart.fromCompactDictionary(dictionary) as KamaChart
        }

        /**
         * Starting settings: a period of 10, crossovers shown, drawn as an overlay, enabled unless
         * the caller passes false.
         */
        fun defaultChart(enabled: Boolean = true): KamaChart {
            val chart = KamaChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Overlay
            chart.name = "Kaufman Adaptive Moving Average"
            chart.title = "KAMA"
            chart.shortName = "Kaufman Adaptive Moving Average"
            chart.period = 10
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): KamaChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        /**
         * Only titles starting with "KAMA " match, and anything else returns null. The first value
         * from titleParams becomes the period, with the remaining settings from defaultChart. A
         * non-integer value throws NumberFormatException, and an empty parameter list throws on
         * params[0].
         */
        fun fromTitleWithParams(title: String): KamaChart? {
            if (title.startsWith("KAMA ")) {
                val params = titleParams(title)
                val chart = defaultChart()
                chart.period = params[0].toInt()
                return chart
            }
            return null
        }
    }

}
