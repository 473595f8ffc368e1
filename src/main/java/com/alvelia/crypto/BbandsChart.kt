/*
 * Configures and computes a Bollinger Bands overlay from closing prices, turning TA-Lib's band
 * arrays into drawable line series and bullish or bearish trend markers. toTaOutput is the one
 * place that calls TA-Lib. toChartDataList and toTrendDataList each call it again and read its
 * results back by string key, so those keys and casts must match the map it returns. Period,
 * deviation and the three colors are shared state read by the computation, the title, the
 * parameter list and serialization, and toDictionary and fromDictionary must use the same key
 * names. Only the upper and lower bands become series.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MAType
import com.tictactec.ta.lib.MInteger
import com.alvelia.crypto.Util.Companion.dictionaryDouble
import com.alvelia.crypto.Util.Companion.dictionaryInt
import com.alvelia.crypto.Util.Companion.dictionaryString
import com.alvelia.crypto.Util.Companion.jsonDecode

///
/// BBANDS - Bollinger Bands
///
class BbandsChart : BaseChart() {
    var period: Int = 0
    var deviation: Double = 0.0
    var upperBandColor = 0
    var middleBandColor = 0
    var lowerBandColor = 0

    /**
     * Extends the base dictionary with this chart's parameters, writing colors as strings through
     * colorToString so that fromDictionary can read them back with stringToColor under the same
     * keys.
     */
    override fun toDictionary(): JsonObject {
        return super.toDictionary().apply {
            this["period"] = period
            this["deviation"] = deviation
            this["upperBandColor"] = colorToString(upperBandColor)
            this["middleBandColor"] = colorToString(middleBandColor)
            this["lowerBandColor"] = colorToString(lowerBandColor)
        }
    }

    /**
     * There are two names, one for each series built in toChartDataList, in the same
     * upper-then-lower order.
     */
    override fun getOutputSerialNameList(): MutableList<String> {
        return mutableListOf("Upper", "Lower")
    }

    override fun getDefaultSerialName(): String {
        return "Upper"
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val inReal = ChartItem.valueCloseList(chartItemList)
        val endIndex = chartItemList.count() - 1

        // TA-Lib writes valid results from index 0 of each output array, with outBegIdx as the
        // first input bar that has a result and outNbElement as the count. For example, period 20
        // over 100 closes gives startIndex 19 and itemCount 81, so output[0] belongs to bar 19.
        val outBegIdx = MInteger()
        val outNbElement = MInteger()
        val outUpper = DoubleArray(chartItemList.count())
        val outMiddle = DoubleArray(chartItemList.count())
        val outLower = DoubleArray(chartItemList.count())

        // The same deviation is passed as both the upward and downward multiplier, so the bands
        // sit symmetrically around a simple moving average of the closes.
        talib.bbands(0, endIndex, inReal, period, deviation, deviation, MAType.Sma, outBegIdx, outNbElement,
                outUpper, outMiddle, outLower)

        return mapOf("startIndex" to outBegIdx.value,
                "itemCount" to outNbElement.value,
                "upperBandOutputList" to outUpper,
                "middleBandOutputList" to outMiddle,
                "lowerBandOutputList" to outLower)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val outputArray = mutableListOf<ChartData>()
        // These are the bars that the packed band values are aligned back to, using startIndex and
        // itemCount.
        val compareChartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        val upperBandOutputList = taOutput["upperBandOutputList"] as DoubleArray
        val middleBandOutputList = taOutput["middleBandOutputList"] as DoubleArray
        val lowerBandOutputList = taOutput["lowerBandOutputList"] as DoubleArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        // Both series carry the same titleWithParams name and the TA-Lib start index, and differ
        // only in their data and color.
        val upperBandOutputChartData = ChartData().apply {
            this.chartDrawingType = ChartDrawingType.Line
            this.name = titleWithParams()
            this.chartItemList = ChartItem.buildChartItemList(compareChartItemList, upperBandOutputList, startIndex, itemCount)
            this.color = upperBandColor
            this.startIndex = startIndex
        }

        outputArray.add(upperBandOutputChartData)

        val lowerBandOutputChartData = ChartData().apply {
            this.chartDrawingType = ChartDrawingType.Line
            this.name = titleWithParams()
            this.chartItemList = ChartItem.buildChartItemList(compareChartItemList, lowerBandOutputList, startIndex, itemCount)
            this.color = lowerBandColor
            this.startIndex = startIndex
        }

        outputArray.add(lowerBandOutputChartData)

        return outputArray
    }

    override fun toTrendDataList(stockQuote: StockQuote): List<TrendData> {
        val outputArray = mutableListOf<TrendData>()
        val compareChartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        val upperBandOutputList = taOutput["upperBandOutputList"] as DoubleArray
        val middleBandOutputList = taOutput["middleBandOutputList"] as DoubleArray
        val lowerBandOutputList = taOutput["lowerBandOutputList"] as DoubleArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        // The upper band is tagged Above/Bullish and the lower band Below/Bearish, and both
        // compare against the close series with reverseCrossover set.
        val upperBandTrendItemList = ChartItem.buildChartItemList(compareChartItemList, upperBandOutputList, startIndex, itemCount)
        val upperBandTrendData = TrendData().apply {
            this.reverseCrossover = true
            this.compareChartItemList = compareChartItemList
            this.compareValue = -999999999999.0
            this.noteworthyType = ChartNoteworthyType.Above
            this.noteworthyTrendType = ChartTrendType.Bullish
            // This is called last in the block, so the comparison settings above are already
            // assigned when the trend items are built.
            this.buildTrendItemList(upperBandTrendItemList)
        }

        outputArray.add(upperBandTrendData)

        val lowerBandTrendItemList = ChartItem.buildChartItemList(compareChartItemList, lowerBandOutputList, startIndex, itemCount)
        val lowerBandTrendData = TrendData().apply {
            this.reverseCrossover = true
            this.compareChartItemList = compareChartItemList
            this.compareValue = -999999999999.0
            this.noteworthyType = ChartNoteworthyType.Below
            this.noteworthyTrendType = ChartTrendType.Bearish
            this.buildTrendItemList(lowerBandTrendItemList)
        }

        outputArray.add(lowerBandTrendData)

        return outputArray
    }

    override fun titleWithParams(): String {
        return "BBANDS ($period, $deviation)"
    }

    override fun toChartParamList(): List<ChartParam> {
        val resultArray = mutableListOf<ChartParam>()

        // Period is converted to Double to fit ChartParam's value, and each entry binds one band
        // color to its property name.
        resultArray.add(ChartParam.create(text = "Period",
                value = period * 1.0,
                valuePath = "period",
                color = upperBandColor,
                colorPath = "upperBandColor"))

        resultArray.add(ChartParam.create(text = "Deviation",
                value = deviation,
                valuePath = "deviation",
                color = middleBandColor,
                colorPath = "middleBandColor"))

        // This entry carries only the lower band color, and its empty text and valuePath leave no
        // numeric parameter attached to it.
        resultArray.add(ChartParam.create(text = "",
                value = 0.0,
                valuePath = "",
                color = lowerBandColor,
                colorPath = "lowerBandColor"))

        return resultArray
    }

    /**
     * Returns false because the chart emits two series, upper and lower.
     */
    override fun isSingleOutputSerial(): Boolean {
            return false
        }

    companion object {
        /**
         * The base result is cast to BbandsChart, so a dictionary that the base turns into another
         * chart type throws ClassCastException.
         */
        fun fromDictionary(dict: Map<String, Any?>): BbandsChart {
            return (BaseChart.fromDictionary(dict) as BbandsChart).apply {
                this.period = dictionaryInt(dict, "period")
                this.deviation = dictionaryDouble(dict, "deviation")
                this.upperBandColor = stringToColor(dictionaryString(dict, "upperBandColor"))
                this.middleBandColor = stringToColor(dictionaryString(dict, "middleBandColor"))
                this.lowerBandColor = stringToColor(dictionaryString(dict, "lowerBandColor"))
            }
        }

        fun fromCompactDictionary(dict: Map<String, Any?>): BbandsChart {
            return (BaseChart.fromCompactDictionary(dict) as BbandsChart).apply {

            }
        }

        /**
         * Defaults are a 20-period band at 2 deviations, with all three band colors set to the
         * same value.
         */
        fun defaultChart(enabled: Boolean = true): BbandsChart {
            return BbandsChart().apply {
                this.enabled = enabled
                this.showCrossovers = true
                this.chartType = StockChartType.Overlay
                this.name = "Bollinger Bands"
                this.title = "BBANDS"
                this.shortName = "Bollinger Bands"
                this.period = 20
                this.deviation = 2.0
                this.upperBandColor = -525068590
                this.middleBandColor = -525068590
                this.lowerBandColor = -525068590
            }
        }

        fun fromJson(json: String): BbandsChart {
            return fromDictionary(jsonDecode(json))
        }

        /**
         * Reverses titleWithParams by starting from defaultChart, so flags and colors take their
         * defaults, then overriding period and deviation from the first two parsed params. A
         * non-numeric param throws NumberFormatException, fewer than two makes the indexing fail,
         * and titles without the "BBANDS " prefix, trailing space included, return null.
         */
        fun fromTitleWithParams(title: String): BbandsChart? {
            if (title.startsWith("BBANDS ")) {
                val paramList = titleParams(title)
                return defaultChart().apply {
                    this.period = paramList[0].toInt()
                    this.deviation = paramList[1].toDouble()
                }
            }

            return null
        }
    }
}
