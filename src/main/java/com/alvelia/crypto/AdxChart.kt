/*
 * Configures an ADX indicator chart on top of BaseChart: it keeps a lookback period and a line
 * color, stores and restores them through dictionaries, JSON and a title string such as "ADX
 * (14)", and turns a quote's bars into one line series. toChartDataList calls toTaOutput, which
 * pulls high, low and close arrays and runs TA-Lib's adx over all bars. The map it returns is read
 * back by string keys, so both methods must agree on those keys.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class AdxChart : BaseChart() {
    var period = 0

    var color = 0x00000000

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): AdxChart {
            // The base factory's result is cast with as, so a ClassCastException follows if it
            // returns anything other than an AdxChart.
            var typeInst = BaseChart.fromDictionary(dictionary) as AdxChart
            typeInst.period = Util.dictionaryInt(dictionary, "period")
            typeInst.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return typeInst
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): AdxChart {
            return BaseChart.fromCompactDictionary(dictionary) as AdxChart
        }

        fun defaultChart(enabled: Boolean = true): AdxChart {
            val chart = AdxChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Indicator
            chart.name = "Average Directional Movement"
            chart.title = "ADX"
            chart.shortName = "ADX"
            chart.period = 14
            // The hex literal exceeds Int.MAX_VALUE, so it is a Long. toInt keeps its low 32 bits,
            // which gives a negative Int.
            chart.color = 0xe06e7adc.toInt()
            return chart
        }

        fun fromJson(json: String): AdxChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): AdxChart? {
            // The trailing space keeps "ADXR (14)" from matching, because its fourth character is
            // R. On a match only the period is taken from the title, and the chart starts
            // disabled.
            if (title.startsWith("ADX ")) {
                val params = titleParams(title)
                val chart = defaultChart(false)
                chart.period = params[0].toInt()
                return chart
            }
            return null
        }
    }

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()
        dict["period"] = period
        dict["color"] = colorToString(color)
        return dict
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val highList = ChartItem.valueHighList(chartItemList)
        val lowList = ChartItem.valueLowList(chartItemList)
        val closeList = ChartItem.valueCloseList(chartItemList)
        val startIdx = 0
        val endIdx = chartItemList.size - 1
        // begIdx and nbElement are out-params. adx writes its values from index 0 of the output
        // array, and begIdx names the input bar the first value belongs to, because the leading
        // bars lack enough history.
        val begIdx = MInteger()
        val nbElement = MInteger()
        val adxOutputList = DoubleArray(chartItemList.size)
        talib.adx(startIdx, endIdx, highList, lowList, closeList, period, begIdx, nbElement, adxOutputList)
        return mapOf(
                "startIndex" to begIdx.value,
                "itemCount" to nbElement.value,
                "adoscOutputList" to adxOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val rt = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // This key must match the one toTaOutput writes, or the cast fails on a missing entry.
        val adxOutputList = taOutput["adoscOutputList"] as DoubleArray
        val begIdx = taOutput["startIndex"] as Int
        val nbElement = taOutput["itemCount"] as Int
        val chartDataAdx = ChartData()
        chartDataAdx.chartDrawingType = ChartDrawingType.Line
        chartDataAdx.name = "ADOSC"
        chartDataAdx.chartItemList = ChartItem.buildChartItemList(chartItemList, adxOutputList, begIdx, nbElement)
        chartDataAdx.color = color
        chartDataAdx.startIndex = begIdx
        rt.add(chartDataAdx)
        return rt
    }

    override fun titleWithParams(): String {
        return "ADX ($period)"
    }

    override fun toChartParamList(): ChartParamList {
        val paramList = ChartParamList()
        paramList.add(ChartParam.create("Period", period.toDouble(), "period", color, "color"))
        return paramList
    }

}
