/*
 * Detects the tristar candlestick pattern and exposes it as a single chart series, with
 * serialization helpers and a default configuration. toChartDataList gets TA-Lib's raw result from
 * toTaOutput through a string-keyed map, then hands the marked bars to the shared
 * candlestick-pattern builder. color is the chart's only own field, and it is stored in the
 * dictionary as a string.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdltristarChart : BaseChart() {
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
        val endIndex = itemCount - 1
        val outBegIdx = MInteger()
        val outNbElement = MInteger() // — the number of output elements
        // Sized to the full bar count, which is the most TA-Lib can write. Only the first
        // outNbElement slots hold results.
        val outputList = IntArray(itemCount)

        talib.cdlTristar(startIndex, endIndex,
            openList, highList, lowList, closeList,
            outBegIdx, outNbElement, outputList)

        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdltristarOutputList" to outputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val initialChartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        // toTaOutput builds the item list again from the same quotes, so the list above is built
        // twice per call.
        val taOutput = toTaOutput(stockQuote)
        val cdltristarOutputList = taOutput.get("cdltristarOutputList") as IntArray
        val startIndex = taOutput.get("startIndex") as Int
        val itemCount = taOutput.get("itemCount") as Int

        ChartData().apply {
            chartDrawingType = ChartDrawingType.CandlestickPattern
            name = "Tristar Pattern"
            chartItemList = ChartItem.buildCandlestickPatternChartItemList(initialChartItemList, cdltristarOutputList, startIndex, itemCount, 3, this@CdltristarChart.shortName)
            color = this@CdltristarChart.color
            // The local startIndex shadows the ChartData property, so this. is needed to assign
            // the field.
            this.startIndex = startIndex
        }.let { chartDataList.add(it) }
        return chartDataList
    }

    companion object {
        // json
        fun fromDictionary(dictionary: Map<String, Any?>): CdltristarChart {
            // The cast throws if the base parser builds a different chart type. color is then read
            // from the same "color" key that toDictionary writes.
            return (BaseChart.fromDictionary(dictionary) as CdltristarChart).apply {
                color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdltristarChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdltristarChart
        }

        // defaults
        fun defaultChart(enabled: Boolean = true): CdltristarChart {
            return CdltristarChart().apply {
                this.enabled = enabled
                showCrossovers = true
                chartType = StockChartType.CandlestickPattern
                name = "Tristar Pattern"
                title = "CDLTRISTAR"
                shortName = "Tristar"
                // The hex literal is above Int.MAX_VALUE, so Kotlin types it as Long. toInt keeps
                // the low 32 bits and gives a negative Int.
                color = 0xE06E7ADC.toInt()
            }
        }

        // json
        fun fromJson(json: String): CdltristarChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        // baseChart
        fun fromTitleWithParams(title: String): CdltristarChart? {
            return if (title == "CDLTRISTAR") defaultChart() else null
        }
    }

    // override titleWithParams
    override fun titleWithParams(): String {
        return title
    }
}
