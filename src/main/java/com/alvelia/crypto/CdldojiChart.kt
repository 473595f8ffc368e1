/*
 * Flags doji candles in a quote series and exposes them as one chart series. It also provides
 * conversions of its settings to and from dictionaries, JSON and the fixed title "CDLDOJI". The
 * quote list is mapped to chart items, split into open, high, low and close arrays, and passed to
 * TA-Lib's doji function in toTaOutput. toChartDataList repeats the item mapping, unpacks the
 * result map by key, and builds a ChartData colored with this chart's color. color is the only
 * setting layered on top of BaseChart.
 */
package com.alvelia.crypto

import com.tictactec.ta.lib.MInteger

class CdldojiChart : BaseChart(){

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdldojiChart {
            // Throws ClassCastException through `as` if the base parser yields an instance of a
            // different BaseChart subclass.
            return (BaseChart.fromDictionary(dictionary = dictionary) as CdldojiChart).also {
                it.color = stringToColor(text = Util.dictionaryString(dictionary = dictionary, fieldName = "color"))
            }
        }
        /**
         * Unlike fromDictionary, this path reads no "color" field, so the chart keeps a color of
         * 0.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdldojiChart {
            return (BaseChart.fromCompactDictionary(dictionary = dictionary) as CdldojiChart)
        }
        fun defaultChart(enabled: Boolean = true): CdldojiChart {
            return CdldojiChart().also {
                it.enabled = enabled
                it.showCrossovers = true
                it.chartType = StockChartType.CandlestickPattern
                it.name = "Doji"
                it.shortName = "Doji"
                it.title = "CDLDOJI"
                // The Long literal is narrowed to Int by toInt, which keeps only the low 32 bits
                // and gives a negative number.
                it.color = 0xE06E7ADC.toInt()
            }
        }
        fun fromJson(json: String): CdldojiChart {
            return CdldojiChart.fromDictionary(dictionary = Util.jsonDecode(json = json))
        }
        fun fromTitleWithParams(title: String): CdldojiChart? {
            // Returns a default chart only for the exact string "CDLDOJI"; any other title,
            // including different case, returns null.
            return when (title) {
                "CDLDOJI" -> CdldojiChart.defaultChart()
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
        // The inclusive range starts at 0 and ends at the last item; an empty series makes this
        // -1.
        val endDateIndex = chartItemList.size - 1
        val outputStartIndex = MInteger()
        val outputSize = MInteger()
        // Allocated at full input length. TA-Lib places its first result at element 0,
        // corresponding to input item outputStartIndex, and fills outputSize elements.
        val cdldojiOutputList = IntArray(chartItemList.size)
        talib.cdlDoji(0, endDateIndex, inputList, highList, lowList, priceList, outputStartIndex, outputSize, cdldojiOutputList)
        return mapOf("startIndex" to outputStartIndex.value, "itemCount" to outputSize.value, "cdldojiOutputList" to cdldojiOutputList)
    }
    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        return mutableListOf<ChartData>().also {
            val chartItemList = initialChartItemList(stockQuoteList = stockQuote.chartStockQuoteList)
            val taOutput = this.toTaOutput(stockQuote = stockQuote)
            // The keys and casts must stay in step with the map built by toTaOutput, or the lookup
            // fails at runtime.
            val cdldojiOutputList = taOutput["cdldojiOutputList"] as IntArray
            val outputStartIndex = taOutput["startIndex"] as Int
            val outputSize = taOutput["itemCount"] as Int
            it.add(ChartData().also {
                it.chartDrawingType = ChartDrawingType.CandlestickPattern
                it.name = "Doji"
                // lookbackCount is passed as a fixed 1 for this pattern.
                it.chartItemList = ChartItem.buildCandlestickPatternChartItemList(initialChartItemList = chartItemList, valueList = cdldojiOutputList, startIndex = outputStartIndex, itemCount = outputSize, lookbackCount = 1, patternName = this.shortName)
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
