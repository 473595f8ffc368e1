/*
 * Finds counterattack candlestick patterns in a quote series and presents them as a single chart
 * series. It also reads and writes its settings as dictionaries or JSON and maps its fixed title
 * back to a default instance. Data flows from the quote list into toTaOutput, which calls TA-Lib's
 * counterattack function on open, high, low and close arrays. toChartDataList unpacks that result
 * map by key and hands the packed pattern codes to ChartItem.buildCandlestickPatternChartItemList.
 * The only setting this class adds to BaseChart is color.
 */
package com.alvelia.crypto

import com.tictactec.ta.lib.MInteger

class CdlcounterattackChart : BaseChart(){

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlcounterattackChart {
            // The `as` cast throws ClassCastException unless the base parser returned a
            // CdlcounterattackChart for this dictionary.
            return (BaseChart.fromDictionary(dictionary = dictionary) as CdlcounterattackChart).also {
                it.color = stringToColor(text = Util.dictionaryString(dictionary = dictionary, fieldName = "color"))
            }
        }
        /**
         * Unlike fromDictionary, this path reads no "color" field, so the chart keeps a color of
         * 0.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlcounterattackChart {
            return (BaseChart.fromCompactDictionary(dictionary = dictionary) as CdlcounterattackChart)
        }
        fun defaultChart(enabled: Boolean = true): CdlcounterattackChart {
            return CdlcounterattackChart().also {
                it.enabled = enabled
                it.showCrossovers = true
                it.chartType = StockChartType.CandlestickPattern
                it.name = "Counterattack"
                it.shortName = "Counterattack"
                it.title = "CDLCOUNTERATTACK"
                // The literal exceeds Int's range and is therefore a Long; toInt truncates it to
                // the low 32 bits, a negative value.
                it.color = 0xE06E7ADC.toInt()
            }
        }
        fun fromJson(json: String): CdlcounterattackChart {
            return CdlcounterattackChart.fromDictionary(dictionary = Util.jsonDecode(json = json))
        }
        fun fromTitleWithParams(title: String): CdlcounterattackChart? {
            // This accepts just the string that titleWithParams produces; every other title yields
            // null, so callers can try several chart classes in turn.
            return when (title) {
                "CDLCOUNTERATTACK" -> CdlcounterattackChart.defaultChart()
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
        // The end index is inclusive, so 0 through size - 1 covers every item; an empty series
        // gives -1.
        val endDateIndex = chartItemList.size - 1
        val outputStartIndex = MInteger()
        val outputSize = MInteger()
        // One slot per input item. TA-Lib writes outputSize codes starting at slot 0, aligned to
        // input index outputStartIndex rather than 0, and the slots it does not write stay 0.
        val cdlcounterattackOutputList = IntArray(chartItemList.size)
        talib.cdlCounterAttack(0, endDateIndex, inputList, highList, lowList, priceList, outputStartIndex, outputSize, cdlcounterattackOutputList)
        return mapOf("startIndex" to outputStartIndex.value, "itemCount" to outputSize.value, "cdlcounterattackOutputList" to cdlcounterattackOutputList)
    }
    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        return mutableListOf<ChartData>().also {
            val chartItemList = initialChartItemList(stockQuoteList = stockQuote.chartStockQuoteList)
            val taOutput = this.toTaOutput(stockQuote = stockQuote)
            val cdlcounterattackOutputList = taOutput["cdlcounterattackOutputList"] as IntArray
            // The casts rely on toTaOutput storing plain Int values from the MInteger
            // out-parameters under these exact keys.
            val outputStartIndex = taOutput["startIndex"] as Int
            val outputSize = taOutput["itemCount"] as Int
            it.add(ChartData().also {
                it.chartDrawingType = ChartDrawingType.CandlestickPattern
                it.name = "Counterattack"
                // lookbackCount is fixed at 2 for this pattern, while the concealing-baby-swallow
                // and doji charts pass 1.
                it.chartItemList = ChartItem.buildCandlestickPatternChartItemList(initialChartItemList = chartItemList, valueList = cdlcounterattackOutputList, startIndex = outputStartIndex, itemCount = outputSize, lookbackCount = 2, patternName = this.shortName)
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
