/*
 * Configures a TA-Lib relative strength index over closing prices, drawn as one line with
 * reference lines, plus overbought and oversold trend markers. Instances come from defaultChart,
 * from dictionaries or JSON, or from a title such as "RSI (14)". toTaOutput runs the TA-Lib call
 * and returns a keyed map that both toChartDataList and toTrendDataList unpack, so each call
 * recomputes the index and all three must agree on the keys.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class RsiChart: BaseChart() {
    var period = 0
    var color = 0

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): RsiChart {
            // The cast assumes the shared base factory built an RsiChart; any other subclass makes
            // it throw ClassCastException.
            val result = BaseChart.fromDictionary(dictionary) as RsiChart
            result.period = Util.dictionaryInt(dictionary, "period")
            result.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return result
        }
        fun fromCompactDictionary(dictionary: Map<String, Any?>): RsiChart {
            return BaseChart.fromCompactDictionary(dictionary) as RsiChart
        }
        fun defaultChart(enabled: Boolean = true): RsiChart {
            val result = RsiChart()
            result.enabled = enabled
            result.showCrossovers = true
            result.chartType = StockChartType.Indicator
            result.name = "Relative Strength Index"
            result.title = "RSI"
            result.shortName = "RSI"
            // The 30 and 70 lines match the thresholds written into toTrendDataList, so changing
            // only one set makes the drawn lines and the flagged crossings disagree.
            result.horizontalValueList = mutableListOf(30.0, 50.0, 70.0)
            result.period = 14
            result.color = -529630500
            return result
        }
        fun fromJson(json: String): RsiChart {
            return fromDictionary(Util.jsonDecode(json))
        }
        /**
         * Anything not starting with "RSI " yields null; a matching title whose first parameter is
         * missing or not an integer throws from the index or from toInt.
         */
        fun fromTitleWithParams(title: String): RsiChart? {
            if (!title.startsWith("RSI ")) {
                return null
            }
            val paramList = BaseChart.titleParams(title)
            val result = defaultChart()
            result.period = paramList[0].toInt()
            return result
        }
    }

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()
        dict["period"] = period
        dict["color"] = colorToString(color)
        return dict
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val priceList = ChartItem.valueCloseList (chartItemList)
        val startIndex = 0
        val endIndex = chartItemList.size - 1
        // With 100 closes, period 14 and no unstable period set, TA-Lib reports outBegIdx 14 and
        // outNBElement 86 and packs the values from slot 0, leaving the last 14 slots at 0.0;
        // buildChartItemList gets both counts to place the values against their quotes.
        val outBegIdx = MInteger ()
        val outNBElement = MInteger ()
        val rsiOutputList = DoubleArray(chartItemList.size)
        talib.rsi(startIndex, endIndex, priceList, period, outBegIdx, outNBElement, rsiOutputList)

        return mapOf (
                "startIndex" to outBegIdx.value,
                "itemCount" to outNBElement.value,
                "rsiOutputList" to rsiOutputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = ArrayList<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput (stockQuote)
        val rsiOutputList = taOutput["rsiOutputList"] as DoubleArray
        val outBegIdx = taOutput["startIndex"] as Int
        val outNBElement = taOutput["itemCount"] as Int
        val chartData = ChartData ()
        chartData.chartDrawingType = ChartDrawingType.Line
        chartData.name = "RSI"
        chartData.chartItemList = ChartItem.buildChartItemList(chartItemList, rsiOutputList, outBegIdx, outNBElement)
        chartData.color = color
        chartData.startIndex = outBegIdx
        chartDataList.add(chartData)
        return chartDataList
    }

    /**
     * Builds two independent trend series from the same RSI items: values above 70 are marked
     * bearish as overbought, and values below 30 are marked bullish as oversold. Selection happens
     * inside buildTrendItemList, so each compare value and noteworthy type must be set before that
     * call.
     */
    override fun toTrendDataList(stockQuote: StockQuote): List<TrendData>  {
        val trendDataList = ArrayList<TrendData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val rsiOutputList = taOutput["rsiOutputList"] as DoubleArray
        val outBegIdx = taOutput["startIndex"] as Int
        val outNBElement = taOutput["itemCount"] as Int
        val rsiChartItemList = ChartItem.buildChartItemList(chartItemList, rsiOutputList, outBegIdx, outNBElement)

        val overboughtTrendData = TrendData()
        overboughtTrendData.compareValue = 70.0
        overboughtTrendData.noteworthyType = ChartNoteworthyType.Above
        overboughtTrendData.noteworthyTrendType = ChartTrendType.Bearish
        overboughtTrendData.noteworthyText = "Overbought"
        overboughtTrendData.buildTrendItemList(rsiChartItemList)
        trendDataList.add(overboughtTrendData)

        val oversoldTrendData = TrendData()
        oversoldTrendData.compareValue = 30.0
        oversoldTrendData.noteworthyType = ChartNoteworthyType.Below
        oversoldTrendData.noteworthyTrendType = ChartTrendType.Bullish
        oversoldTrendData.noteworthyText = "Oversold"
        oversoldTrendData.buildTrendItemList(rsiChartItemList)
        trendDataList.add(oversoldTrendData)
        return trendDataList
    }

    override fun titleWithParams(): String {
        return "RSI (" + period + ")"
    }

    override fun toChartParamList(): List<ChartParam> {
        val chartParamList = ArrayList<ChartParam>()
        chartParamList.add(ChartParam.create("Period", period.toDouble(), "period", color, "color"))
        return chartParamList
    }
}
