/*
 * Configures an ADXR indicator chart on top of BaseChart, with a period and a line color that it
 * saves to and loads from dictionaries, JSON and titles like "ADXR (14)". toTaOutput feeds the
 * bars' high, low and close arrays to TA-Lib's adxr and returns the output array with its start
 * index and count in a map. toChartDataList reads that map by key and wraps the values in a single
 * line ChartData.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class AdxrChart : BaseChart() {
    var period = 0

    var color = 0x00000000

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): AdxrChart {
            // The as cast throws ClassCastException if the base factory builds any other chart
            // type.
            var typeInst = BaseChart.fromDictionary(dictionary) as AdxrChart
            typeInst.period = Util.dictionaryInt(dictionary, "period")
            typeInst.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return typeInst
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): AdxrChart {
            return BaseChart.fromCompactDictionary(dictionary) as AdxrChart
        }

        fun defaultChart(enabled: Boolean = true): AdxrChart {
            val chart = AdxrChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Indicator
            chart.name = "Average Directional Movement Index Rating"
            chart.title = "ADXR"
            chart.shortName = "ADXR"
            chart.period = 14
            // The literal does not fit in Int, so it is a Long. toInt keeps the low 32 bits as a
            // negative Int color.
            chart.color = 0xe06e7adc.toInt()
            return chart
        }

        fun fromJson(json: String): AdxrChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): AdxrChart? {
            // "ADXR (20)" matches and sets the period to 20, while "ADX (20)" does not. All other
            // fields come from defaultChart(false), so a parsed chart starts disabled.
            if (title.startsWith("ADXR ")) {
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
        val begIdx = MInteger()
        val nbElement = MInteger()
        // The array is sized for every bar, but only the first nbElement slots are filled,
        // starting at index 0. begIdx gives the bar that slot 0 lines up with.
        val adxrOutputList = DoubleArray(chartItemList.size)
        talib.adxr(startIdx, endIdx, highList, lowList, closeList, period, begIdx, nbElement, adxrOutputList)
        return mapOf(
                "startIndex" to begIdx.value,
                "itemCount" to nbElement.value,
                "adxrOutputList" to adxrOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val rt = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val adxrOutputList = taOutput["adxrOutputList"] as DoubleArray
        val begIdx = taOutput["startIndex"] as Int
        val nbElement = taOutput["itemCount"] as Int
        val chartDataAdxr = ChartData()
        chartDataAdxr.chartDrawingType = ChartDrawingType.Line
        chartDataAdxr.name = "ADXR"
        // The offset and the count go along with the source items so that the values can be lined
        // up with their bars.
        chartDataAdxr.chartItemList = ChartItem.buildChartItemList(chartItemList, adxrOutputList, begIdx, nbElement)
        chartDataAdxr.color = color
        chartDataAdxr.startIndex = begIdx
        rt.add(chartDataAdxr)
        return rt
    }

    override fun titleWithParams(): String {
        return "ADXR ($period)"
    }

    override fun toChartParamList(): ChartParamList {
        val paramList = ChartParamList()
        // The keys "period" and "color" are the same ones toDictionary writes.
        paramList.add(ChartParam.create("Period", period.toDouble(), "period", color, "color"))
        return paramList
    }

}
