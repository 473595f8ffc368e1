/*
 * Configures a Pearson correlation indicator that measures, over a sliding window of period bars,
 * how closely each bar's high tracks its low. toChartDataList runs toTaOutput through TA-Lib and
 * wraps the result as a single line series. toDictionary, fromDictionary and fromJson persist
 * period and color on top of the base chart fields, and titleWithParams and fromTitleWithParams
 * round-trip the period through a title such as "CORREL (20)".
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CorrelChart : BaseChart() {

    /// Period
    var period = 0

    /// Color
    var color = 0

    /// To JSON dictionary
    override fun toDictionary(): JsonObject {
        val dict =  super.toDictionary()
        dict["period"] = period
        // Color is stored as a string by colorToString, which fromDictionary reverses with
        // stringToColor.
        dict["color"] = colorToString(color)
        return dict
    }

    /// To TA lib output
    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val high = ChartItem.valueHighList(chartItemList)
        val low = ChartItem.valueLowList(chartItemList)
        val endIndex = chartItemList.count() - 1
        val startIndex = MInteger()
        val endedIndex = MInteger()
        // The output array is sized to the full input because TA-Lib never writes more results
        // than there are bars.
        val values = DoubleArray(chartItemList.count())
        // TA-Lib packs results from index 0 of values, and reports the first input bar covered in
        // startIndex and the number of results in endedIndex. With period 20 and 30 bars, the
        // first result belongs to bar 19 and 11 values are filled, leaving the rest of the array
        // at zero.
        talib.correl(0, endIndex, high, low, period, startIndex, endedIndex, values)
        return mapOf("startIndex" to startIndex.value, "itemCount" to endedIndex.value, "correlOutputList" to values)
    }

    /// To chart data list
    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        var chartDataList = ArrayList<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val correlOutputList  = taOutput["correlOutputList"] as DoubleArray
        val startIndex = taOutput["startIndex"] as Int
        val endedIndex = taOutput["itemCount"] as Int
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.Line
        chartData.name = "CORREL"
        // startIndex and endedIndex are passed along so the packed output can be placed against
        // the bars it came from.
        chartData.chartItemList = ChartItem.buildChartItemList(chartItemList, correlOutputList, startIndex, endedIndex)
        chartData.color = color
        chartData.startIndex = startIndex
        chartDataList.add(chartData)
        return chartDataList
    }

    /// title
    override fun titleWithParams(): String {
        return "CORREL ($period)"
    }

    /// chart param list
    override fun toChartParamList(): List<ChartParam> {
        var chartParamList = ArrayList<ChartParam>()
        chartParamList.add(ChartParam.create("Period", period.toDouble(), "period", color, "color"))
        return chartParamList
    }

    companion object {

        /// from dictionary
        fun fromDictionary(dictionary: Map<String, Any?>): CorrelChart {
            var chart = BaseChart.fromDictionary(dictionary) as CorrelChart
            chart.period = Util.dictionaryInt(dictionary, "period")
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        /// from compact dictionary
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CorrelChart {
            return BaseChart.fromCompactDictionary(dictionary) as CorrelChart
        }

        /// default chart
        fun defaultChart(enabled: Boolean = true): CorrelChart {
            var chart = CorrelChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Indicator
            chart.name = "Pearson's Correlation Coefficient"
            chart.title = "CORREL"
            chart.shortName = "CORREL"
            chart.period = 20
            // The hex literal is above Int's signed range as written, so toInt keeps its bit
            // pattern as a negative Int.
            chart.color = 0xE06E7ADC.toInt()
            chart.allowNegativeValue = true
            chart.horizontalGridCount = 3
            chart.horizontalTopOffsetRatio = 0.1
            chart.horizontalBottomOffsetRatio = 0.12
            return chart
        }

        /// json decode
        fun fromJson(json: String): CorrelChart {
            val dict = Util.jsonDecode(json)
            return fromDictionary(dict)
        }

        /// from title with params
        fun fromTitleWithParams(title: String): CorrelChart? {
            if (title.startsWith("CORREL ")) {
                val params = BaseChart.titleParams(title)
                // Only the period is read back from the title. The chart starts disabled, with
                // default color and layout, and a first parameter that is not an integer makes
                // toInt throw.
                val chart = defaultChart(false)
                chart.period = params[0].toInt()
                return chart
            }
            return null
        }
    }
}
