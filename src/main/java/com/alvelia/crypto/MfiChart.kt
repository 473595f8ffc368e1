/*
 * Money Flow Index indicator with a period and a line color. toTaOutput runs TA-Lib's MFI over the
 * high, low, close and volume series of the quote. toChartDataList wraps that output in a single
 * line series. The companion builds charts from dictionaries, JSON, defaults or a title like "MFI
 * (14)". toDictionary and fromDictionary round-trip period and color, with color stored as a
 * string.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

//region MfiChart
class MfiChart : BaseChart() {
    var period = 0
    var color = 0

    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary["period"] = period
        dictionary["color"] = colorToString(color)
        return dictionary
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val inHigh = ChartItem.valueHighList(chartItemList)
        val inLow = ChartItem.valueLowList(chartItemList)
        val inClose = ChartItem.valueCloseList(chartItemList)
        val inVolume = ChartItem.valueVolumeList(chartItemList)

        val startIndex = 0
        // The whole history is processed, from index 0 to the last item.
        val endIndex = chartItemList.size - 1
        val outBegIdx = MInteger()
        val outNBElement = MInteger()
        // Sized to the full input, which is enough room for any output count TA-Lib returns.
        val outputList = DoubleArray(chartItemList.size)

        // TA-Lib writes results from outputList[0]. outBegIdx tells which input index that value
        // belongs to, and outNBElement tells how many values are valid. With 100 items and period
        // 14, the values are 14 and 86.
        talib.mfi(startIndex, endIndex, inHigh, inLow, inClose, inVolume, period, outBegIdx, outNBElement, outputList)

        return mapOf("startIndex" to outBegIdx.value, "itemCount" to outNBElement.value, "mfiOutputList" to outputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        // toTaOutput builds the item list again from the same quote, so both lists must match for
        // startIndex to line up.
        val outputMap = toTaOutput(stockQuote)
        val mfiOutputList: DoubleArray = outputMap["mfiOutputList"] as DoubleArray
        val startIndex: Int = outputMap["startIndex"] as Int
        val itemCount: Int = outputMap["itemCount"] as Int

        val mfiChartData = ChartData()
        mfiChartData.chartDrawingType = ChartDrawingType.Line
        mfiChartData.name = "MFI"
        // startIndex and itemCount are passed along because mfiOutputList[0] belongs to
        // chartItemList[startIndex], not to item 0.
        mfiChartData.chartItemList = ChartItem.buildChartItemList(chartItemList, mfiOutputList, startIndex, itemCount)
        mfiChartData.color = color
        mfiChartData.startIndex = startIndex
        chartDataList.add(mfiChartData)

        return chartDataList
    }

    override fun titleWithParams(): String {
        return "MFI ($period)"
    }

    override fun toChartParamList(): List<ChartParam> {
        val chartParamList = mutableListOf<ChartParam>()
        // The period is passed as a Double by multiplying by 1.0.
        chartParamList.add(ChartParam.create("Period", period * 1.0, "period", color, "color"))
        return chartParamList
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): MfiChart {
            // The cast throws ClassCastException if BaseChart.fromDictionary returns another chart
            // type.
            var chart = BaseChart.fromDictionary(dictionary) as MfiChart
            chart.period = Util.dictionaryInt(dictionary, "period")
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): MfiChart {
            // Only the base fields are read here; period and color are not set by this method.
            return BaseChart.fromCompactDictionary(dictionary) as MfiChart
        }

        fun defaultChart(enabled: Boolean = true): MfiChart {
            var chart = MfiChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Indicator
            chart.name = "Money Flow Index"
            chart.title = "MFI"
            chart.shortName = "Money Flow Index"
            // Reference lines at 20, 50 and 80.
            chart.horizontalValueList = mutableListOf(20.0, 50.0, 80.0)
            chart.period = 14
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): MfiChart {
            val dictionary = Util.jsonDecode(json)
            return fromDictionary(dictionary)
        }

        /**
         * Only titles starting with "MFI " match, and all other defaults are kept. A non-numeric
         * first parameter throws NumberFormatException, and an empty parameter list throws
         * IndexOutOfBoundsException.
         */
        fun fromTitleWithParams(title: String): MfiChart? {
            if (title.startsWith("MFI ")) {
                val params = BaseChart.titleParams(title)
                val chart = defaultChart()
                chart.period = params[0].toInt()
                return chart
            }
            return null
        }
    }
} //endregion
