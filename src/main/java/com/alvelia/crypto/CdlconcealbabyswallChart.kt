/*
 * Finds concealing-baby-swallow candlestick patterns in a quote series and turns the result into
 * one drawable chart series. It also converts the chart's settings to and from dictionaries, JSON
 * and a title string. toChartDataList drives the work: it calls toTaOutput, which runs the TA-Lib
 * pattern function over open, high, low and close values, then reads that call's result map back
 * by fixed keys. The companion factories build on BaseChart's parsers or on defaultChart, and
 * toDictionary writes the same "color" key that fromDictionary reads.
 */
package com.alvelia.crypto

import com.tictactec.ta.lib.MInteger

class CdlconcealbabyswallChart : BaseChart(){

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlconcealbabyswallChart {
            // The cast assumes BaseChart.fromDictionary built this subclass for the given
            // dictionary; if it returns any other type, `as` throws ClassCastException.
            return (BaseChart.fromDictionary(dictionary = dictionary) as CdlconcealbabyswallChart).also {
                it.color = stringToColor(text = Util.dictionaryString(dictionary = dictionary, fieldName = "color"))
            }
        }
        /**
         * Adds nothing to the base result, so color is not read from the dictionary here and keeps
         * the field default of 0.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlconcealbabyswallChart {
            return (BaseChart.fromCompactDictionary(dictionary = dictionary) as CdlconcealbabyswallChart)
        }
        fun defaultChart(enabled: Boolean = true): CdlconcealbabyswallChart {
            return CdlconcealbabyswallChart().also {
                it.enabled = enabled
                it.showCrossovers = true
                it.chartType = StockChartType.CandlestickPattern
                it.name = "Concealing Baby Swallow"
                it.shortName = "Concealing Baby Swallow"
                it.title = "CDLCONCEALBABYSWALL"
                // The hex literal is too large for Int, so Kotlin types it as Long; toInt keeps
                // its low 32 bits, which yields a negative Int.
                it.color = 0xE06E7ADC.toInt()
            }
        }
        fun fromJson(json: String): CdlconcealbabyswallChart {
            return CdlconcealbabyswallChart.fromDictionary(dictionary = Util.jsonDecode(json = json))
        }
        /**
         * Only the exact title matches, and titleWithParams returns that same title, so a default
         * chart round-trips through its title; any other text gives null.
         */
        fun fromTitleWithParams(title: String): CdlconcealbabyswallChart? {
            return when (title) {
                "CDLCONCEALBABYSWALL" -> CdlconcealbabyswallChart.defaultChart()
                else -> null
            }
        }
    }
    override fun toDictionary(): com.beust.klaxon.JsonObject {
        return super.toDictionary().also {
            it["color"] = colorToString(color)
        }
    }
    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuoteList = stockQuote.chartStockQuoteList)
        val inputList = ChartItem.valueOpenList(initialChartItemList = chartItemList)
        val highList = ChartItem.valueHighList(initialChartItemList = chartItemList)
        val lowList = ChartItem.valueLowList(initialChartItemList = chartItemList)
        val priceList = ChartItem.valueCloseList(initialChartItemList = chartItemList)
        // The scan covers the whole series, from index 0 through the last item; for an empty list
        // this value is -1.
        val endDateIndex = chartItemList.size - 1
        val outputStartIndex = MInteger()
        val outputSize = MInteger()
        // Sized to the input count, the most results the call can write. TA-Lib fills the array
        // from index 0, and element 0 belongs to input index outputStartIndex.
        val cdlconcealbabyswallOutputList = IntArray(chartItemList.size)
        talib.cdlConcealBabysWall(0, endDateIndex, inputList, highList, lowList, priceList, outputStartIndex, outputSize, cdlconcealbabyswallOutputList)
        // These key names must match the lookups in toChartDataList, which casts each value back
        // to IntArray or Int.
        return mapOf("startIndex" to outputStartIndex.value, "itemCount" to outputSize.value, "cdlconcealbabyswallOutputList" to cdlconcealbabyswallOutputList)
    }
    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        return mutableListOf<ChartData>().also {
            // Built again here because toTaOutput keeps its own list local; both lists come from
            // the same quote list.
            val chartItemList = initialChartItemList(stockQuoteList = stockQuote.chartStockQuoteList)
            val taOutput = this.toTaOutput(stockQuote = stockQuote)
            val cdlconcealbabyswallOutputList = taOutput["cdlconcealbabyswallOutputList"] as IntArray
            val outputStartIndex = taOutput["startIndex"] as Int
            val outputSize = taOutput["itemCount"] as Int
            it.add(ChartData().also {
                it.chartDrawingType = ChartDrawingType.CandlestickPattern
                it.name = "Concealing Baby Swallow"
                it.chartItemList = ChartItem.buildCandlestickPatternChartItemList(initialChartItemList = chartItemList, valueList = cdlconcealbabyswallOutputList, startIndex = outputStartIndex, itemCount = outputSize, lookbackCount = 1, patternName = this.shortName)
                it.color = this.color
                it.startIndex = outputStartIndex
            })
        }
    }
    override fun titleWithParams(): String {
        return this.title
    }
    var color: Int = 0
}
