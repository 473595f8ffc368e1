/*
 * Runs TA-Lib's unique-three-river candlestick detector over the quote series and turns its output
 * into one chart series. toTaOutput splits the bars into open, high, low and close arrays,
 * evaluates all bars, and returns start index, count and raw results in a map. toChartDataList
 * unpacks that map, and the companion object builds instances from dictionaries, JSON or the
 * title.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class Cdlunique3riverChart : BaseChart() {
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
        val outputList = IntArray(itemCount)

        // TA-Lib fills outputList from index 0, and each entry i belongs to input bar outBegIdx +
        // i. For 8 bars and outBegIdx 2, entries 0 to 5 cover bars 2 to 7.
        talib.cdlUnique3River(startIndex, endIndex,
            openList, highList, lowList, closeList,
            outBegIdx, outNbElement, outputList)

        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdlunique3riverOutputList" to outputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val initialChartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        val cdlunique3riverOutputList = taOutput.get("cdlunique3riverOutputList") as IntArray
        // These casts depend on the exact keys and types put into the map by toTaOutput; a
        // mismatch throws here instead of failing at compile time.
        val startIndex = taOutput.get("startIndex") as Int
        val itemCount = taOutput.get("itemCount") as Int

        ChartData().apply {
            chartDrawingType = ChartDrawingType.CandlestickPattern
            name = "Unique 3 River"
            chartItemList = ChartItem.buildCandlestickPatternChartItemList(initialChartItemList, cdlunique3riverOutputList, startIndex, itemCount, 3, this@Cdlunique3riverChart.shortName)
            color = this@Cdlunique3riverChart.color
            this.startIndex = startIndex
        }.let { chartDataList.add(it) }
        return chartDataList
    }

    companion object {
        // json
        fun fromDictionary(dictionary: Map<String, Any?>): Cdlunique3riverChart {
            return (BaseChart.fromDictionary(dictionary) as Cdlunique3riverChart).apply {
                color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): Cdlunique3riverChart {
            // color is not read in this path, so it keeps whatever value the returned object
            // already holds.
            return BaseChart.fromCompactDictionary(dictionary) as Cdlunique3riverChart
        }

        // defaults
        fun defaultChart(enabled: Boolean = true): Cdlunique3riverChart {
            return Cdlunique3riverChart().apply {
                this.enabled = enabled
                showCrossovers = true
                chartType = StockChartType.CandlestickPattern
                name = "Unique 3 River"
                title = "CDLUNIQUE3RIVER"
                shortName = "Unique 3 River"
                color = 0xE06E7ADC.toInt()
            }
        }

        // json
        fun fromJson(json: String): Cdlunique3riverChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        // baseChart
        fun fromTitleWithParams(title: String): Cdlunique3riverChart? {
            // The match is exact and case-sensitive. Since titleWithParams returns only the title,
            // the default chart's own title maps back to a fresh default chart.
            return if (title == "CDLUNIQUE3RIVER") defaultChart() else null
        }
    }

    // override titleWithParams
    override fun titleWithParams(): String {
        // The chart has no parameters to append, so the bare title is the whole key that
        // fromTitleWithParams matches.
        return title
    }
}
