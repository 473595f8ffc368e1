/*
 * Describes a double exponential moving average overlay. It serializes its period and color, runs
 * TA-Lib's DEMA over closing values and wraps the result as one line series. toChartDataList
 * depends on the map keys and value types that toTaOutput returns. The companion builds charts
 * from full dictionaries, JSON, defaults or a title such as "DEMA (14)", the format
 * titleWithParams produces.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class DemaChart : BaseChart() {

    override fun toDictionary() : JsonObject { val dict = super.toDictionary()
        dict.put("period", period)
        dict.put("color", colorToString(color))
        return dict
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartStockQuoteList = stockQuote.chartStockQuoteList
        val chartItemList = initialChartItemList(chartStockQuoteList)
        val inReal = ChartItem.valueCloseList(chartItemList)

        val startIndex = MInteger()
        val itemCount = MInteger()
        val demaResultList = DoubleArray(chartItemList.size)

        // TA-Lib writes valid results from position 0 of demaResultList. It sets startIndex to the
        // first input index that has a result and itemCount to how many results there are. DEMA
        // needs 2*(period-1) earlier values, so 100 closes with period 14 give startIndex 26 and
        // itemCount 74.
        talib.dema(0, chartItemList.size - 1, inReal, period, startIndex, itemCount, demaResultList)

        return mapOf("startIndex" to startIndex.value, "itemCount" to itemCount.value, "demaOutputList" to demaResultList)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> { val chartDataList = mutableListOf<ChartData>()
        val chartStockQuoteList = stockQuote.chartStockQuoteList
        val chartItemList = initialChartItemList(chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        // These casts rely on the exact keys and types that toTaOutput puts into the map; a
        // missing key makes the cast throw.
        val demaResultList = taOutput["demaOutputList"] as DoubleArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val demaChartData = ChartData()
        demaChartData.chartDrawingType = ChartDrawingType.Line
        demaChartData.name = "DEMA"
        demaChartData.chartItemList = ChartItem.buildChartItemList(chartItemList, demaResultList, startIndex, itemCount)
        demaChartData.color = color
        demaChartData.startIndex = startIndex
        chartDataList.add(demaChartData)
        return chartDataList
    }

    override fun titleWithParams(): String {
        return "DEMA (${period})"
    }

    override fun toChartParamList(): MutableList<ChartParam> { val chartParamList = mutableListOf<ChartParam>()
        val param1 = ChartParam.create("Period", period.toDouble(), "period", color, "color")
        chartParamList.add(param1)
        return chartParamList
    }

    // properties
    var period = 0
    var color = 0

    companion object {
        /**
         * period and color are read back under the same keys that toDictionary writes, with
         * stringToColor as the counterpart of colorToString.
         */
        fun fromDictionary(dictionary: Map<String, Any?>) : DemaChart { val chart = BaseChart.fromDictionary(dictionary) as DemaChart
            chart.period = Util.dictionaryInt(dictionary, "period")
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>) : DemaChart { val chart = BaseChart.fromCompactDictionary(dictionary) as DemaChart
            return chart
        }

        fun defaultChart(enabled: Boolean = true) : DemaChart { val chart = DemaChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Indicator
            chart.name = "Double Exponential Moving Average"
            chart.title = "DEMA"
            chart.shortName = "DEMA"
            chart.period = 14
            chart.color = 0xE06E7ADC.toInt()
            return chart
        }

        fun fromJson(json: String) : DemaChart { val dictionary = Util.jsonDecode(json)
            return fromDictionary(dictionary)
        }

        fun fromTitleWithParams(title: String): DemaChart? {
            if (title.startsWith("DEMA ")) {
                val params = BaseChart.titleParams(title)
                // The parsed chart starts disabled and keeps the default color, and only the
                // period comes from the title. String.toInt throws if the first parameter is not
                // an integer.
                val defaultChart = defaultChart(false)
                defaultChart.period = params[0].toInt()
                return defaultChart
            }
            return null
        }
    }
}
