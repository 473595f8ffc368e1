/*
 * Detects the upside-gap-two-crows candlestick pattern and draws each hit as a marker series on
 * the quote chart. toTaOutput runs TA-Lib over the whole bar range and returns its raw integer
 * results with the first result bar and the result count. toChartDataList feeds those into the
 * shared pattern builder together with this chart's shortName and color. Dictionary and JSON
 * loading go through BaseChart and then restore color.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class Cdlupsidegap2crowsChart : BaseChart() {
    // param
    var color = 0

    // define chart
    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary["color"] = colorToString(color)
        return dictionary
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val initialChartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val openList = ChartItem.valueOpenList(initialChartItemList)
        val highList = ChartItem.valueHighList(initialChartItemList)
        val lowList = ChartItem.valueLowList(initialChartItemList)
        val closeList = ChartItem.valueCloseList(initialChartItemList)
        val itemCount = initialChartItemList.count()

        val startIndex = 0
        // An empty list makes this -1. TA-Lib rejects that range without writing, so outNbElement
        // stays 0 and the built series has no results.
        val endIndex = itemCount - 1
        val outBegIdx = MInteger()
        val outNbElement = MInteger() // — the number of output elements
        val outputList = IntArray(itemCount)

        talib.cdlUpsideGap2Crows(startIndex, endIndex,
            openList, highList, lowList, closeList,
            outBegIdx, outNbElement, outputList)

        // "startIndex" carries TA-Lib's outBegIdx rather than the 0 passed in, because results
        // begin at the first bar the detector can evaluate.
        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdlupsidegap2crowsOutputList" to outputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val initialChartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        val cdlupsidegap2crowsOutputList = taOutput.get("cdlupsidegap2crowsOutputList") as IntArray
        val startIndex = taOutput.get("startIndex") as Int
        val itemCount = taOutput.get("itemCount") as Int

        ChartData().apply {
            chartDrawingType = ChartDrawingType.CandlestickPattern
            name = "Upside Gap Two Crows"
            // The 3 is passed to the builder unchanged. The chart's shortName and color need the
            // this@ label because apply makes ChartData the receiver.
            chartItemList = ChartItem.buildCandlestickPatternChartItemList(initialChartItemList, cdlupsidegap2crowsOutputList, startIndex, itemCount, 3, this@Cdlupsidegap2crowsChart.shortName)
            color = this@Cdlupsidegap2crowsChart.color
            this.startIndex = startIndex
        }.let { chartDataList.add(it) }
        return chartDataList
    }

    companion object {
        // json
        fun fromDictionary(dictionary: Map<String, Any?>): Cdlupsidegap2crowsChart {
            // The base parser has to create this chart type, or the cast throws. color is then
            // read from the "color" key, overriding whatever the base left.
            return (BaseChart.fromDictionary(dictionary) as Cdlupsidegap2crowsChart).apply {
                color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): Cdlupsidegap2crowsChart {
            return BaseChart.fromCompactDictionary(dictionary) as Cdlupsidegap2crowsChart
        }

        // defaults
        fun defaultChart(enabled: Boolean = true): Cdlupsidegap2crowsChart {
            return Cdlupsidegap2crowsChart().apply {
                this.enabled = enabled
                showCrossovers = true
                chartType = StockChartType.CandlestickPattern
                name = "Upside Gap Two Crows"
                title = "CDLUPSIDEGAP2CROWS"
                shortName = "Upside Gap Two Crows"
                color = 0xE06E7ADC.toInt()
            }
        }

        // json
        fun fromJson(json: String): Cdlupsidegap2crowsChart {
            // Decodes the text into a map and then follows the same path as fromDictionary,
            // including its cast and color lookup.
            return fromDictionary(Util.jsonDecode(json))
        }

        // baseChart
        fun fromTitleWithParams(title: String): Cdlupsidegap2crowsChart? {
            return if (title == "CDLUPSIDEGAP2CROWS") defaultChart() else null
        }
    }

    // override titleWithParams
    override fun titleWithParams(): String {
        return title
    }
}
