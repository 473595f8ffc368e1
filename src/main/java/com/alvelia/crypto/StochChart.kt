/*
 * Defines a slow stochastic indicator chart. TA-Lib's stoch runs over the quote's high, low and
 * close series, using kPeriod as the %K lookback and dPeriod as the SMA length both for smoothing
 * %K and for %D. toTaOutput does the calculation, and toChartDataList and toTrendDataList each
 * call it afresh. They turn its output into two line series or into overbought/oversold markers on
 * %K. The periods and colors travel through dictionaries, a title string such as "STOCH %K(15)
 * %D(5)" and editable chart params.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MAType
import com.tictactec.ta.lib.MInteger

class StochChart : BaseChart() {

    /**
     * Both periods stay zero until defaultChart, fromDictionary or fromTitleWithParams sets them,
     * and both feed talib.stoch and the title.
     */
    var kPeriod: Int = 0
    var dPeriod: Int = 0

    var kSerialColor: Int = 0
    var dSerialColor: Int = 0

    /**
     * Adds the periods and colors to the base fields. Colors are written with colorToString and
     * read back with stringToColor in fromDictionary.
     */
    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary.put("kPeriod", kPeriod)
        dictionary.put("dPeriod", dPeriod)
        dictionary.put("kSerialColor", colorToString(kSerialColor))
        dictionary.put("dSerialColor", colorToString(dSerialColor))
        return dictionary
    }

    /**
     * The order matches the two ChartData entries built in toChartDataList.
     */
    override fun getOutputSerialNameList(): List<String>
        = mutableListOf("%K", "%D")

    override fun getDefaultSerialName(): String
        = "%K"

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemListSrc = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val highList = ChartItem.valueHighList(chartItemListSrc)
        val lowList = ChartItem.valueLowList(chartItemListSrc)
        val closeList = ChartItem.valueCloseList(chartItemListSrc)

        val startIndex = 0
        // The range covers the whole series. The output arrays match the input length, so they can
        // hold every value TA-Lib writes.
        val endIndex = chartItemListSrc.size - 1
        val outputStartIndex = MInteger()
        val outputItemCount = MInteger()
        val kSerialOutputList = DoubleArray(chartItemListSrc.size)
        val dSerialOutputList = DoubleArray(chartItemListSrc.size)
        // Results are packed from index 0 of each array, and outputStartIndex is the first input
        // bar that has a value. With kPeriod 15 and dPeriod 5 the lookback is 14 + 4 + 4 = 22, so
        // 100 bars give a startIndex of 22 and an itemCount of 78.
        talib.stoch(startIndex, endIndex, highList, lowList, closeList, kPeriod, dPeriod, MAType.Sma, dPeriod, MAType.Sma, outputStartIndex, outputItemCount, kSerialOutputList, dSerialOutputList)

        // These keys must match the casts in toChartDataList and toTrendDataList.
        return mapOf ("startIndex" to outputStartIndex.value,
                "itemCount" to outputItemCount.value,
                "kSerialOutputList" to kSerialOutputList,
                "dSerialOutputList" to dSerialOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartItemListSrc = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

        val outputMap = toTaOutput(stockQuote)
        val kSerialOutputList = outputMap["kSerialOutputList"] as DoubleArray
        val dSerialOutputList = outputMap["dSerialOutputList"] as DoubleArray
        val outputStartIndex = outputMap["startIndex"] as Int
        val outputItemCount = outputMap["itemCount"] as Int

        val kChartData = ChartData ()
        kChartData.chartDrawingType = ChartDrawingType.Line
        kChartData.name = "%K"
        // buildChartItemList lines the packed output up with the source bars using the start index
        // and the count.
        kChartData.chartItemList = ChartItem.buildChartItemList(chartItemListSrc, kSerialOutputList, outputStartIndex, outputItemCount)
        kChartData.color = kSerialColor
        kChartData.startIndex = outputStartIndex
        chartDataList.add(kChartData)

        val dChartData = ChartData ()
        dChartData.chartDrawingType = ChartDrawingType.Line
        dChartData.name = "%D"
        dChartData.chartItemList = ChartItem.buildChartItemList(chartItemListSrc, dSerialOutputList, outputStartIndex, outputItemCount)
        dChartData.color = dSerialColor
        dChartData.startIndex = outputStartIndex
        chartDataList.add(dChartData)

        return chartDataList
    }

    override fun toTrendDataList(stockQuote: StockQuote): List<TrendData> {
        val trendList = mutableListOf<TrendData>()

        val chartItemListSrc = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

        // Recomputes the oscillator instead of reusing the result from toChartDataList.
        val outputMap = toTaOutput(stockQuote)
        val kSerialOutputList = outputMap["kSerialOutputList"] as DoubleArray
        val dSerialOutputList = outputMap["dSerialOutputList"] as DoubleArray
        val outputStartIndex = outputMap["startIndex"] as Int
        val outputItemCount = outputMap["itemCount"] as Int

        // Trend markers are built from the %K series only.
        val chartItemList = ChartItem.buildChartItemList(chartItemListSrc, kSerialOutputList, outputStartIndex, outputItemCount)

        // Flags %K above 80 as an overbought, bearish signal, and the next block flags %K below 20
        // as oversold and bullish.
        val overboughtTrendData = TrendData ()
        overboughtTrendData.compareValue = 80.0
        overboughtTrendData.noteworthyType = ChartNoteworthyType.Above
        overboughtTrendData.noteworthyTrendType = ChartTrendType.Bearish
        overboughtTrendData.noteworthyText = "Overbought"
        overboughtTrendData.buildTrendItemList(chartItemList)
        trendList.add(overboughtTrendData)

        val oversoldTrendData = TrendData ()
        oversoldTrendData.compareValue = 20.0
        oversoldTrendData.noteworthyType = ChartNoteworthyType.Below
        oversoldTrendData.noteworthyTrendType = ChartTrendType.Bullish
        oversoldTrendData.noteworthyText = "Oversold"
        oversoldTrendData.buildTrendItemList(chartItemList)
        trendList.add(oversoldTrendData)

        return trendList
    }

    /**
     * Returns false because two series, %K and %D, are produced.
     */
    override fun isSingleOutputSerial(): Boolean
        = false

    override fun titleWithParams(): String {
        return "STOCH %K($kPeriod) %D($dPeriod)"
    }

    override fun toChartParamList(): List<ChartParam> {
        val chartParamList = mutableListOf<ChartParam>()
        // Periods are widened to Double for ChartParam, and each one is paired with its line color
        // and the dictionary keys for both.
        chartParamList.add(ChartParam.create("%K Period", kPeriod * 1.0, "kPeriod", kSerialColor, "kSerialColor"))
        chartParamList.add(ChartParam.create("%D Period", dPeriod * 1.0, "dPeriod", dSerialColor, "dSerialColor"))
        return chartParamList
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): StochChart {
            // The base parser must build a StochChart for this dictionary or the cast throws. The
            // stochastic fields are then read on top of it.
            val chart = BaseChart.fromDictionary(dictionary) as StochChart
            chart.kPeriod = Util.dictionaryInt(dictionary, "kPeriod")
            chart.dPeriod = Util.dictionaryInt(dictionary, "dPeriod")
            chart.kSerialColor = stringToColor(Util.dictionaryString(dictionary, "kSerialColor"))
            chart.dSerialColor = stringToColor(Util.dictionaryString(dictionary, "dSerialColor"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): StochChart {
            // Only the base compact form is read, so the periods and colors keep their zero
            // defaults.
            return BaseChart.fromCompactDictionary(dictionary) as StochChart
        }

        fun defaultChart(enabled: Boolean = true): StochChart {
            val stochChart = StochChart ()
            stochChart.enabled = enabled
            stochChart.showCrossovers = true
            stochChart.chartType = StockChartType.Indicator
            stochChart.name = "Slow Stochastic"
            stochChart.title = "Slow Stochastic"
            stochChart.shortName = "Slow Stochastic"
            // The guide lines at 20 and 80 match the oversold and overbought thresholds in
            // toTrendDataList.
            stochChart.horizontalValueList = mutableListOf(20.0, 50.0, 80.0)
            stochChart.kPeriod = 15
            stochChart.dPeriod = 5
            stochChart.kSerialColor = 0xe06e7adc.toInt()
            stochChart.dSerialColor = 0xe0b416d2.toInt()
            return stochChart
        }

        fun fromJson(json: String): StochChart {
            val dictionary = Util.jsonDecode(json)
            return fromDictionary(dictionary)
        }

        fun fromTitleWithParams(title: String): StochChart? {
            // Titles that do not start with "STOCH " give null. Other titles start from
            // defaultChart, so colors and flags keep their defaults.
            if (title.startsWith("STOCH ") == false) {
                return null
            }
            val paramList = BaseChart.titleParams(title)
            val defaultChart = StochChart.defaultChart()
            // Takes the first two title params as the %K and %D periods. toInt throws on
            // non-numeric text, and indexing throws if there are fewer than two params.
            defaultChart.kPeriod = paramList[0].toInt()
            defaultChart.dPeriod = paramList[1].toInt()
            return defaultChart
        }
    }
}
