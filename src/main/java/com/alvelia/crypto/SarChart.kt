/*
 * Parabolic SAR overlay indicator on top of BaseChart: acceleration and maxAcceleration drive
 * TA-Lib's sar over the quotes' highs and lows. toTaOutput runs the calculation and packs the
 * begin index, element count and output array into a map, which toChartDataList turns into a dot
 * series and toTrendDataList into crossover signals against price; each of the two recomputes the
 * output. Parameters round-trip through dictionaries and through the title string made by
 * titleWithParams and parsed by fromTitleWithParams.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class SarChart: BaseChart()
{
    /**
     * Acceleration factor passed to sar; maxAcceleration caps how far sar lets it grow.
     */
    var acceleration: Double = 0.0
    var maxAcceleration: Double = 0.0
    var color: Int = 0

    override fun toDictionary(): JsonObject
    {
        return super.toDictionary().also {
            it["acceleration"] = acceleration
            it["maxAcceleration"] = maxAcceleration
            // Color is kept as an Int and written as a string through colorToString;
            // fromDictionary reverses it with stringToColor.
            it["color"] = colorToString(color)
        }
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String,Any>
    {
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val highList = ChartItem.valueHighList(chartItemList)
        val lowList = ChartItem.valueLowList(chartItemList)

        val startIndex = 0
        // The whole quote range is computed; sar writes its results from index 0 of the output
        // array, and outBegIdx gives the bar that the first value belongs to.
        val endIndex = chartItemList.size - 1

        val outBegIdx = MInteger()
        val outNBElement = MInteger()
        // Sized to the full item list, which is at least as long as any count sar can return for
        // this range.
        val sarOutputList = DoubleArray(chartItemList.size)
        talib.sar(startIndex, endIndex, highList, lowList, acceleration, maxAcceleration, outBegIdx, outNBElement, sarOutputList)

        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNBElement.value,
            "sarOutputList" to sarOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData>
    {
        val chartDataList = ArrayList<ChartData>()

        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)

        // These casts depend on the keys and types put into the map by toTaOutput; renaming a key
        // or changing a type there fails here at runtime.
        val outputList = taOutput["sarOutputList"] as DoubleArray
        val outBegIdx = taOutput["startIndex"] as Int
        val outNBElement = taOutput["itemCount"] as Int

        val sarChart = ChartData()
        sarChart.chartDrawingType = ChartDrawingType.Dot
        sarChart.name = titleWithParams()
        // buildChartItemList gets the output array with its begin index and count to map the
        // values back onto the bars.
        sarChart.chartItemList = ChartItem.buildChartItemList(chartItemList, outputList, outBegIdx, outNBElement)
        sarChart.color = color
        sarChart.startIndex = outBegIdx

        chartDataList.add(sarChart)

        return chartDataList
    }

    override fun toTrendDataList(stockQuote: StockQuote): List<TrendData>
    {
        val trendDataList = ArrayList<TrendData>()

        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)

        val outputList = taOutput["sarOutputList"] as DoubleArray
        val outBegIdx = taOutput["startIndex"] as Int
        val outNBElement = taOutput["itemCount"] as Int

        val outputChartItemList = ChartItem.buildChartItemList(chartItemList, outputList, outBegIdx, outNBElement)
        val sarTrend = TrendData()
        // The SAR series is compared against the price items in compareChartItemList;
        // noteworthyText holds the buy and sell texts separated by a colon.
        sarTrend.reverseCrossover = true
        sarTrend.compareChartItemList = chartItemList
        sarTrend.compareValue = -9.99999999999E11
        sarTrend.noteworthyType = ChartNoteworthyType.Crossover
        sarTrend.noteworthyTrendType = ChartTrendType.Bullish
        sarTrend.noteworthyText = "Buy Signal:Sell Signal"
        sarTrend.buildTrendItemList(outputChartItemList)

        trendDataList.add(sarTrend)

        return trendDataList
    }

    /**
     * Format parsed back by fromTitleWithParams; the defaults give "PSAR (0.02, 0.2)".
     */
    override fun titleWithParams(): String
    {
        return "PSAR ("+acceleration+", "+maxAcceleration+")"
    }

    override fun toChartParamList(): List<ChartParam>
    {
        return ArrayList<ChartParam>().also {
            // Only the first parameter carries the series color and its dictionary key.
            it.add(ChartParam.create("Acceleration", acceleration, "acceleration", color, "color"))
            it.add(ChartParam.create("Max Acceleration", maxAcceleration, "maxAcceleration", 0, ""))
        }
    }

    companion object
    {
        fun fromDictionary(dictionary: Map<String, Any?>): SarChart
        {
            // The cast expects BaseChart.fromDictionary to build a SarChart for this dictionary;
            // any other type throws ClassCastException.
            return (BaseChart.fromDictionary(dictionary) as SarChart).also {
                it.acceleration = Util.dictionaryDouble(dictionary, "acceleration")
                it.maxAcceleration = Util.dictionaryDouble(dictionary, "maxAcceleration")
                it.color = stringToColor(Util.dictionaryString(dictionary, "color"))
                }
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): SarChart
        {
            // The SAR-specific fields are not set here.
            return BaseChart.fromCompactDictionary(dictionary) as SarChart
        }

        fun defaultChart(enabled: Boolean = true): SarChart
        {
            return SarChart().also {
                it.enabled = enabled
                it.showCrossovers = true
                it.chartType = StockChartType.Overlay
                it.name = "Parabolic SAR"
                it.title = "SAR"
                it.shortName = "Parabolic SAR"
                it.acceleration = 0.02
                it.maxAcceleration = 0.2
                it.color = -522379776
            }
        }

        fun fromJson(json: String): SarChart
        {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): SarChart?
        {
            if (title.startsWith("PSAR ", false))
            {
                val titleParams = titleParams(title)
                return defaultChart().also {
                    it.acceleration = titleParams[0].toDouble()
                    it.maxAcceleration = titleParams[1].toDouble()
                }
            }
            return null
        }
    }

}
