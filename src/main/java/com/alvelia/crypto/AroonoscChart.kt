/*
 * Configures and computes the Aroon Oscillator, a single line that TA-Lib derives from the quotes'
 * highs and lows over period bars. The period and color are mutable fields, round-tripped through
 * dictionaries and JSON and encoded in a title such as "AROONOSC (14)". toChartDataList runs
 * toTaOutput and unpacks its keyed map into one line series that starts at the reported
 * startIndex.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class AroonoscChart : BaseChart() {

    /**
     * Passed unchanged to TA-Lib as the lookback; it stays 0 unless defaultChart or fromDictionary
     * sets it.
     */
    var period: Int = 0
    var color: Int = 0


    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()
        dict["period"] = period
        // Stored as a string so that fromDictionary can restore it with stringToColor.
        dict["color"] = color.colorToString()
        return dict
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val highList = ChartItem.valueHighList(chartItemList)
        val lowList = ChartItem.valueLowList(chartItemList)

        val startIndex = MInteger()
        val itemCount = MInteger()

        // Full-length buffer; TA-Lib fills only the first itemCount slots and leaves the rest at
        // 0.0.
        val aroonOscillatorOutputList = DoubleArray(chartItemList.count())

        // Example: 50 quotes with period 14 give startIndex 14 and itemCount 36.
        talib.aroonOsc(0, chartItemList.count() - 1, highList, lowList, period, startIndex, itemCount, aroonOscillatorOutputList)

        return mapOf(
            "startIndex" to startIndex.value,
            "itemCount" to itemCount.value,
            "aroonOscillatorOutputList" to aroonOscillatorOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val outputDict = toTaOutput(stockQuote)
        // These keys and casts have to match the map built in toTaOutput; a missing key makes the
        // cast throw.
        val aroonOscillatorOutputList = outputDict["aroonOscillatorOutputList"] as DoubleArray
        val startIndex = outputDict["startIndex"] as Int
        val itemCount = outputDict["itemCount"] as Int

        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.Line
        chartData.name = "Aroon Oscillator"
        // startIndex and itemCount tie the packed output values to the quote items they belong to.
        chartData.chartItemList = ChartItem.buildChartItemList(chartItemList, aroonOscillatorOutputList, startIndex, itemCount)
        chartData.color = color
        chartData.startIndex = startIndex
        chartDataList.add(chartData)

        return chartDataList
    }

    override fun titleWithParams(): String {
        return "AROONOSC (${period})"
    }

    override fun toChartParamList(): MutableList<ChartParam> {
        val chartParamList = mutableListOf<ChartParam>()
        // A single editable entry holds both the period, converted to a Double, and the line
        // color.
        chartParamList.add(ChartParam.create("Period", period * 1.0, "period", color, "color"))
        return chartParamList
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): AroonoscChart {
            // The cast requires the base factory to have produced an AroonoscChart; otherwise it
            // throws ClassCastException.
            val chart = BaseChart.fromDictionary(dictionary) as AroonoscChart
            chart.period = Util.dictionaryInt(dictionary, "period")
            chart.color = Util.dictionaryString(dictionary, "color").stringToColor()
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): AroonoscChart {
            return BaseChart.fromCompactDictionary(dictionary) as AroonoscChart
        }

        fun defaultChart(enabled: Boolean = true): AroonoscChart {
            val chart = AroonoscChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Indicator
            chart.name = "Aroon Oscillator"
            chart.title = "Aroon Oscillator"
            chart.shortName = "Aroon Oscillator"
            // These are reference lines at -50, 0 and 50. The oscillator is the Up line minus the
            // Down line, so it can go negative, which is why allowNegativeValue is set.
            chart.horizontalValueList = mutableListOf(-50.0, 0.0, 50.0)
            chart.period = 14
            chart.color = 0xe06e7adc.toInt()
            chart.allowNegativeValue = true
            return chart
        }

        fun fromJson(json: String): AroonoscChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): AroonoscChart? {
            // The prefix includes the trailing space, so "AROON (25)" is not matched here.
            if (title.startsWith("AROONOSC ")) {
                val params = BaseChart.titleParams(title)
                val chart = AroonoscChart.defaultChart()
                // Only the period comes from the title; the color and reference lines keep their
                // default values.
                chart.period = params[0].toInt()
                return chart
            }
            return null
        }

    }


}
