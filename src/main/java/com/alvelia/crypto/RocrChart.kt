/*
 * Configures a TA-Lib rate-of-change ratio indicator over closing prices and turns its output into
 * one line series for the chart. Instances come from defaultChart, from dictionaries or JSON, or
 * from a display title such as "ROCR (14)"; toDictionary and titleWithParams write those forms
 * back. toTaOutput runs the TA-Lib call and packs the results into a keyed map, which
 * toChartDataList unpacks, so both must agree on the keys.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class RocrChart: BaseChart() {
    var period = 0
    var color = 0

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): RocrChart {
            // The cast assumes the shared base factory built an RocrChart; any other subclass
            // makes it throw ClassCastException.
            val result = BaseChart.fromDictionary(dictionary) as RocrChart
            result.period = Util.dictionaryInt(dictionary, "period")
            result.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return result
        }
        fun fromCompactDictionary(dictionary: Map<String, Any?>): RocrChart {
            return BaseChart.fromCompactDictionary(dictionary) as RocrChart
        }
        fun defaultChart(enabled: Boolean = true): RocrChart {
            val result = RocrChart()
            result.enabled = enabled
            result.showCrossovers = true
            result.chartType = StockChartType.Indicator
            result.name = "Rate of Change Percentage Ratio"
            result.title = "ROCR"
            result.shortName = "ROCR"
            result.period = 14
            result.color = -529630500
            result.allowNegativeValue = true
            result.horizontalGridCount = 3
            result.horizontalTopOffsetRatio = 0.1
            result.horizontalBottomOffsetRatio = 0.12
            return result
        }
        fun fromJson(json: String): RocrChart {
            return fromDictionary(Util.jsonDecode(json))
        }
        /**
         * Accepts titles in the form titleWithParams produces. Anything not starting with "ROCR "
         * yields null, while a matching title whose first parameter is missing or not an integer
         * throws from the index or from toInt.
         */
        fun fromTitleWithParams(title: String): RocrChart? {
            if (!title.startsWith("ROCR ")) {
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
        // TA-Lib fills these holders: outBegIdx is the input index of the first result and
        // outNBElement the result count, with values packed from slot 0 of the output array. With
        // 100 closes and period 14, outBegIdx is 14 and outNBElement is 86, so slots 86 to 99 stay
        // 0.0.
        val outBegIdx = MInteger ()
        val outNBElement = MInteger ()
        val rocrOutputList = DoubleArray(chartItemList.size)
        talib.rocR(startIndex, endIndex, priceList, period, outBegIdx, outNBElement, rocrOutputList)

        return mapOf (
                "startIndex" to outBegIdx.value,
        "itemCount" to outNBElement.value,
        "rocrOutputList" to rocrOutputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = ArrayList<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput (stockQuote)
        // These casts rely on the exact keys and types toTaOutput puts in its map; renaming a key
        // there breaks the lookup here.
        val rocrOutputList = taOutput["rocrOutputList"] as DoubleArray
        val outBegIdx = taOutput["startIndex"] as Int
        val outNBElement = taOutput["itemCount"] as Int
        val chartData = ChartData ()
        chartData.chartDrawingType = ChartDrawingType.Line
        chartData.name = "ROCR"
        chartData.chartItemList = ChartItem.buildChartItemList(chartItemList, rocrOutputList, outBegIdx, outNBElement)
        chartData.color = color
        chartData.startIndex = outBegIdx
        chartDataList.add(chartData)
        return chartDataList
    }

    override fun titleWithParams(): String {
        return "ROCR (" + period + ")"
    }

    override fun toChartParamList(): List<ChartParam> {
        val chartParamList = ArrayList<ChartParam>()
        chartParamList.add(ChartParam.create("Period", period.toDouble(), "period", color, "color"))
        return chartParamList
    }
}
