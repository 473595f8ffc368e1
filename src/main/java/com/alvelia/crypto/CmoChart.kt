/*
 * Computes the Chande Momentum Oscillator over closing prices with TA-Lib and exposes it as one
 * line series. `toTaOutput` runs TA-Lib and returns its results in a map keyed by name.
 * `toChartDataList` reads those results back by key, with casts. The companion handles persistence
 * and parses titles such as "CMO (14)".
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CmoChart: BaseChart() {
    var period = 0
    var color = 0

    override fun toDictionary(): JsonObject {
        val map = super.toDictionary()
        map["period"] = period
        map["color"] = colorToString(color)
        return map
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val priceList = ChartItem.valueCloseList(chartItemList)

        // TA-Lib writes into these out-parameters: the first input index that has an output, and
        // how many outputs there are. With no unstable period set and a period of 14, 100 prices
        // give begin index 14 and 86 outputs.
        val startIndex = MInteger()
        val itemCount = MInteger()
        // Sized to the input length, which is enough because TA-Lib never produces more outputs
        // than inputs. Results are written starting at array index 0.
        val cmoOutputList = DoubleArray(chartItemList.size)
        talib.cmo(0, chartItemList.size - 1, priceList,
            period,
            startIndex, itemCount, cmoOutputList)

        return mapOf(
            "startIndex" to startIndex.value,
            "itemCount" to itemCount.value,
            "cmoOutputList" to cmoOutputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taMap = toTaOutput(stockQuote)
        // These keys and cast types must match exactly what `toTaOutput` put in its map.
        val cmoOutputList = taMap["cmoOutputList"] as DoubleArray
        val startIndex = taMap["startIndex"] as Int
        val itemCount = taMap["itemCount"] as Int

        //chartData 1
        val chartData1 = ChartData()
        chartData1.chartDrawingType = ChartDrawingType.Line
        chartData1.name = "CMO"
        // The begin index and output count are passed along so the outputs, which start at array
        // index 0, can be matched to their input positions.
        chartData1.chartItemList = ChartItem.buildChartItemList(
            chartItemList,
            cmoOutputList,
            startIndex,
            itemCount)
        chartData1.color = color
        chartData1.startIndex = startIndex
        chartDataList += chartData1
        return chartDataList
    }

    override fun titleWithParams(): String {
        return "CMO ($period)"
    }

    override fun toChartParamList(): MutableList<ChartParam> {
        val list = mutableListOf<ChartParam>()
        // The field keys "period" and "color" are the same keys that `toDictionary` writes.
        list += ChartParam.create("Period", period.toDouble(), "period",
            color, "color")
        return list
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CmoChart {
            val copyChart = BaseChart.fromDictionary(dictionary) as CmoChart
            copyChart.period = Util.dictionaryInt(dictionary, "period")
            copyChart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return copyChart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CmoChart {
            return BaseChart.fromCompactDictionary(dictionary) as CmoChart
        }

        fun defaultChart(enabled: Boolean = true): CmoChart {
            val defaultChart = CmoChart()
            defaultChart.enabled = enabled
            defaultChart.showCrossovers = true
            defaultChart.chartType = StockChartType.Indicator
            defaultChart.name = "Chande Momentum Oscillator"
            defaultChart.title = "CMO"
            defaultChart.shortName = "Chande Momentum"
            defaultChart.period = 14
            // The ARGB literal is larger than `Int.MAX_VALUE`, so it is a `Long` and must be
            // converted with `toInt()`.
            defaultChart.color = 0xe06e7adc.toInt()
            defaultChart.allowNegativeValue = true
            defaultChart.horizontalGridCount = 3
            defaultChart.horizontalTopOffsetRatio = 0.1
            defaultChart.horizontalBottomOffsetRatio = 0.12
            return defaultChart
        }

        fun fromJson(json: String): CmoChart {
            val jsonDict = Util.jsonDecode(json)
            return fromDictionary(jsonDict)
        }

        fun fromTitleWithParams(title: String): CmoChart? {
            if (title.startsWith("CMO ")) {
                val params = BaseChart.titleParams(title)
                val chart = defaultChart()
                // Throws if the title carries no parameter or the first one is not an integer.
                chart.period = params[0].toInt()
                return chart
            }
            return null
        }
    }
}
