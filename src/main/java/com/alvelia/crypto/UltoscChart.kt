/*
 * Configures an Ultimate Oscillator indicator chart and turns a quote's price history into a
 * single line series. toChartDataList calls toTaOutput, which feeds high, low and close lists to
 * talib.ultOsc with the three lengths and hands the results back in a map keyed by strings;
 * toChartDataList casts them back under the same keys, so keys and types must stay in step. The
 * lengths and color also round-trip through toDictionary/fromDictionary and through the title
 * string built by titleWithParams and read by fromTitleWithParams.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class UltoscChart : BaseChart() {
    var length1 = 0
    var length2 = 0
    var length3 = 0
    var color = 0

    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary["length1"] = length1
        dictionary["length2"] = length2
        dictionary["length3"] = length3
        dictionary["color"] = colorToString(color)
        return dictionary
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val valueHighList = ChartItem.valueHighList(chartItemList)
        val valueLowList = ChartItem.valueLowList(chartItemList)
        val valueCloseList = ChartItem.valueCloseList(chartItemList)
        val endIndex = chartItemList.size - 1
        // startIndex and itemCount are out-parameters that ultOsc fills in; startIndex is the
        // input bar the first output value belongs to, and itemCount is how many values were
        // written.
        val startIndex = MInteger()
        val itemCount = MInteger()
        // Sized to the full input so the result, which is never longer than the input, always
        // fits; the values are written from index 0, not from startIndex.
        val ultoscOutputList: DoubleArray = DoubleArray(chartItemList.size)
        // The whole history is computed in one call, from bar 0 to the last bar.
        talib.ultOsc(0, endIndex, valueHighList, valueLowList, valueCloseList, length1, length2, length3, startIndex, itemCount, ultoscOutputList)
        return mapOf(Pair("startIndex", startIndex.value), Pair("itemCount", itemCount.value),
                Pair("ultoscOutputList", ultoscOutputList))
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val dataList = ArrayList<ChartData>()
        val chartItemList: List<ChartItem> = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val output = toTaOutput(stockQuote)
        // These casts rely on the exact keys and boxed types put into the map by toTaOutput;
        // renaming a key there gives a null here and the cast throws.
        val ultoscOutputList: DoubleArray = output["ultoscOutputList"] as DoubleArray
        val startIndex: Int = output["startIndex"] as Int
        val itemCount: Int = output["itemCount"] as Int

        val data = ChartData()
        data.chartDrawingType = ChartDrawingType.Line
        data.name = "ULTOSC"
        // startIndex and itemCount are passed along with the raw array so its values, which start
        // at index 0, can be matched to the input bars they were computed for.
        data.chartItemList = ChartItem.buildChartItemList(chartItemList, ultoscOutputList, startIndex, itemCount)
        data.color = color
        data.startIndex = startIndex
        dataList.add(data)
        return dataList
    }

    override fun titleWithParams(): String {
        return "ULTOSC (" + length1 + ", " + length2 + ", " + length3 + ")"
    }

    override fun toChartParamList(): List<ChartParam> {
        val chartParamList = ArrayList<ChartParam>()
        // Only the first parameter carries the color and its key, so the line color is edited
        // together with Length 1; the lengths are turned into Double with * 1.0.
        chartParamList.add(ChartParam.create("Length 1", length1 * 1.0, "length1", color, "color"))
        chartParamList.add(ChartParam.create("Length 2", length2 * 1.0, "length2", 0, ""))
        chartParamList.add(ChartParam.create("Length 3", length3 * 1.0, "length3", 0, ""))
        return chartParamList
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): UltoscChart {
            // The as cast throws ClassCastException if the base factory returns any other chart
            // type for this dictionary.
            val chart = BaseChart.fromDictionary(dictionary) as UltoscChart
            chart.length1 = Util.dictionaryInt(dictionary, "length1")
            chart.length2 = Util.dictionaryInt(dictionary, "length2")
            chart.length3 = Util.dictionaryInt(dictionary, "length3")
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): UltoscChart {
            // Only what the base factory reads is set here; the lengths and color are not read
            // from this dictionary.
            val chart: UltoscChart = BaseChart.fromCompactDictionary(dictionary) as UltoscChart
            return chart
        }

        fun defaultChart(enabled: Boolean = true): UltoscChart {
            val chart = UltoscChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Indicator
            chart.name = "Ultimate Oscillator"
            chart.title = "ULTOSC"
            chart.shortName = "Ultimate Oscillator"
            chart.length1 = 7
            chart.length2 = 14
            chart.length3 = 28
            chart.color = -529630500
            chart.allowNegativeValue = true
            chart.horizontalGridCount = 3
            chart.horizontalTopOffsetRatio = 0.1
            chart.horizontalBottomOffsetRatio = 0.12
            return chart
        }

        fun fromJson(json: String): UltoscChart {
            val dictionary = Util.jsonDecode(json)
            return fromDictionary(dictionary)
        }

        fun fromTitleWithParams(title: String): UltoscChart? {
            var chart: UltoscChart? = null
            // Only titles starting with "ULTOSC " including the space match, anything else gives
            // null. Values are read with toInt, so a non-integer or fewer than three values throws
            // instead of returning null. For "ULTOSC (7, 14, 28)" the chart gets lengths 7, 14 and
            // 28 and starts disabled.
            if (title.startsWith("ULTOSC ")) {
                val params = BaseChart.titleParams(title)
                chart = defaultChart(false)
                chart!!.length1 = params[0].toInt()
                chart!!.length2 = params[1].toInt()
                chart!!.length3 = params[2].toInt()
            }
            return chart
        }
    }
}
