/*
 * Configures and computes the two-line Aroon indicator. The period and the down and up colors are
 * mutable fields, saved to and restored from dictionaries, JSON and a title such as "AROON (25)".
 * To draw, toChartDataList calls toTaOutput, which runs TA-Lib's aroon over the quotes' highs and
 * lows. It then unpacks that keyed map into a Down line and an Up line that share one startIndex.
 * fromTitleWithParams starts from defaultChart and overrides only the parsed period.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class AroonChart : BaseChart() {

    /**
     * Lookback length handed unchanged to TA-Lib; it stays 0 unless defaultChart or fromDictionary
     * sets it.
     */
    var period: Int = 0
    var downColor: Int = 0
    var upColor: Int = 0

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()
        dict["period"] = period
        // Colors are saved as strings and read back with stringToColor in fromDictionary, so the
        // two conversions have to stay inverse to each other.
        dict["downColor"] = downColor.colorToString()
        dict["upColor"] = upColor.colorToString()
        return dict
    }

    override fun getOutputSerialNameList() : List<String> {
        // These names match the ChartData names given to the two series in toChartDataList.
        return mutableListOf("Down", "Up")
    }

    override fun getDefaultSerialName(): String {
        return "Down"
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val highList = ChartItem.valueHighList(chartItemList)
        val lowList = ChartItem.valueLowList(chartItemList)

        val startIndex = MInteger()
        val itemCount = MInteger()

        // Both buffers are sized for the whole quote list, but TA-Lib packs its itemCount results
        // from index 0, so the tail of each array stays 0.0.
        val downOutputList = DoubleArray(chartItemList.count())
        val upOutputList = DoubleArray(chartItemList.count())

        // Example: 100 quotes with period 25 give startIndex 25 and itemCount 75, because Aroon
        // needs 25 earlier bars before its first value.
        talib.aroon(0, chartItemList.count() - 1, highList, lowList, period, startIndex, itemCount, downOutputList, upOutputList)

        // toChartDataList reads these keys back with casts, so renaming a key here makes the cast
        // there fail.
        return mapOf(
            "startIndex" to startIndex.value,
            "itemCount" to itemCount.value,
            "downOutputList" to downOutputList,
            "upOutputList" to upOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val outputDict = toTaOutput(stockQuote)
        val downOutputList = outputDict["downOutputList"] as DoubleArray
        val upOutputList = outputDict["upOutputList"] as DoubleArray
        val startIndex = outputDict["startIndex"] as Int
        val itemCount = outputDict["itemCount"] as Int

        val downChartData = ChartData()
        downChartData.chartDrawingType = ChartDrawingType.Line
        downChartData.name = "Down"
        // The same startIndex and itemCount from the single TA-Lib call are used for both lines,
        // so Down and Up begin at the same quote.
        downChartData.chartItemList = ChartItem.buildChartItemList(chartItemList, downOutputList, startIndex, itemCount)
        downChartData.color = downColor
        downChartData.startIndex = startIndex
        chartDataList.add(downChartData)

        val upChartData = ChartData()
        upChartData.chartDrawingType = ChartDrawingType.Line
        upChartData.name = "Up"
        upChartData.chartItemList = ChartItem.buildChartItemList(chartItemList, upOutputList, startIndex, itemCount)
        upChartData.color = upColor
        upChartData.startIndex = startIndex
        chartDataList.add(upChartData)

        return chartDataList
    }

    override fun titleWithParams(): String {
        return "AROON (${period})"
    }

    override fun toChartParamList(): MutableList<ChartParam> {
        val chartParamList = mutableListOf<ChartParam>()
        // The period entry also carries downColor. The second entry has an empty label, a 0.0
        // value and an empty key, so it contributes only upColor.
        chartParamList.add(ChartParam.create("Period", period * 1.0, "period", downColor, "downColor"))
        chartParamList.add(ChartParam.create("", 0.0, "", upColor, "upColor"))
        return chartParamList
    }

    override fun isSingleOutputSerial(): Boolean {
        return false
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): AroonChart {
            // The cast requires BaseChart.fromDictionary to have built an AroonChart for this
            // dictionary; otherwise it throws ClassCastException.
            val chart = BaseChart.fromDictionary(dictionary) as AroonChart
            chart.period = Util.dictionaryInt(dictionary, "period")
            chart.downColor = Util.dictionaryString(dictionary, "downColor").stringToColor()
            chart.upColor = Util.dictionaryString(dictionary, "upColor").stringToColor()
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): AroonChart {
            // No period or color keys are read on this path; only what the base factory restores
            // is applied.
            return BaseChart.fromCompactDictionary(dictionary) as AroonChart
        }

        fun defaultChart(enabled: Boolean = true): AroonChart {
            val chart = AroonChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Indicator
            chart.name = "Aroon"
            chart.title = "Aroon"
            chart.shortName = "Aroon"
            // Defaults are period 25, crossovers shown and three horizontal grid lines.
            chart.period = 25
            chart.downColor = 0xe06e7adc.toInt()
            chart.upColor = 0xe0b416d2.toInt()
            chart.allowNegativeValue = true
            chart.horizontalGridCount = 3
            chart.horizontalTopOffsetRatio = 0.1
            chart.horizontalBottomOffsetRatio = 0.12
            return chart
        }

        fun fromJson(json: String): AroonChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): AroonChart? {
            // The trailing space keeps "AROONOSC (14)" from matching, because its sixth character
            // is O, not a space.
            if (title.startsWith("AROON ")) {
                val params = BaseChart.titleParams(title)
                // Colors and layout come from the defaults, and only the period is taken from the
                // title. The first title parameter must convert to an integer.
                val chart = AroonChart.defaultChart()
                chart.period = params[0].toInt()
                return chart
            }
            return null
        }

    }


}
