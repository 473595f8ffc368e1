/*
 * Detects dark-cloud-cover candlestick patterns in a quote series and renders them as one chart
 * series, with a penetration threshold passed through to TA-Lib. toChartDataList calls toTaOutput,
 * which extracts open, high, low and close arrays and runs TA-Lib's dark-cloud-cover function with
 * the current penetration. It then wraps the packed integer codes in a ChartData. Settings persist
 * through toDictionary and fromDictionary under the "penetration" and "color" keys.
 * fromTitleWithParams and titleWithParams link the fixed title to a default instance.
 */
package com.alvelia.crypto

import com.tictactec.ta.lib.MInteger

class CdldarkcloudcoverChart : BaseChart(){

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdldarkcloudcoverChart {
            return (BaseChart.fromDictionary(dictionary = dictionary) as CdldarkcloudcoverChart).also {
                // Reads back the same key that toDictionary writes, so a serialized chart keeps
                // its custom penetration.
                it.penetration = Util.dictionaryDouble(dictionary = dictionary, fieldName = "penetration")
                it.color = stringToColor(text = Util.dictionaryString(dictionary = dictionary, fieldName = "color"))
            }
        }
        /**
         * Neither penetration nor color is read on this path, so both stay at their field defaults
         * of 0.0 and 0.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdldarkcloudcoverChart {
            return (BaseChart.fromCompactDictionary(dictionary = dictionary) as CdldarkcloudcoverChart)
        }
        fun defaultChart(enabled: Boolean = true): CdldarkcloudcoverChart {
            return CdldarkcloudcoverChart().also {
                it.enabled = enabled
                it.showCrossovers = true
                it.chartType = StockChartType.CandlestickPattern
                it.name = "Dark Cloud Cover"
                it.shortName = "Dark Cloud Cover"
                it.title = "CDLDARKCLOUDCOVER"
                // Default threshold used by defaultChart; a chart built directly with the
                // constructor starts at 0.0 instead.
                it.penetration = 0.5
                it.color = 0xE06E7ADC.toInt()
            }
        }
        fun fromJson(json: String): CdldarkcloudcoverChart {
            return CdldarkcloudcoverChart.fromDictionary(dictionary = Util.jsonDecode(json = json))
        }
        fun fromTitleWithParams(title: String): CdldarkcloudcoverChart? {
            // The title carries no penetration, so a chart rebuilt from it always gets the default
            // 0.5, whatever value the saved chart used.
            return when (title) {
                "CDLDARKCLOUDCOVER" -> CdldarkcloudcoverChart.defaultChart()
                else -> null
            }
        }
    }
    override fun toDictionary(): com.beust.klaxon.JsonObject {
        return super.toDictionary().also {
            it["penetration"] = penetration
            it["color"] = colorToString(color)
        }
    }
    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuoteList = stockQuote.chartStockQuoteList)
        val inputList = ChartItem.valueOpenList(initialChartItemList = chartItemList)
        val highList = ChartItem.valueHighList(initialChartItemList = chartItemList)
        val lowList = ChartItem.valueLowList(initialChartItemList = chartItemList)
        val priceList = ChartItem.valueCloseList(initialChartItemList = chartItemList)
        // Inclusive last index, covering the full series; with no items this is -1.
        val endDateIndex = chartItemList.size - 1
        val outputStartIndex = MInteger()
        val outputSize = MInteger()
        // Holds at most one code per input item. Element 0 matches input index outputStartIndex,
        // and only the first outputSize elements receive results.
        val cdldarkcloudcoverOutputList = IntArray(chartItemList.size)
        // penetration is read at call time, so changing the field changes the next computation
        // without rebuilding the chart.
        talib.cdlDarkCloudCover(0, endDateIndex, inputList, highList, lowList, priceList, penetration, outputStartIndex, outputSize, cdldarkcloudcoverOutputList)
        return mapOf("startIndex" to outputStartIndex.value, "itemCount" to outputSize.value, "cdldarkcloudcoverOutputList" to cdldarkcloudcoverOutputList)
    }
    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        return mutableListOf<ChartData>().also {
            val chartItemList = initialChartItemList(stockQuoteList = stockQuote.chartStockQuoteList)
            val taOutput = this.toTaOutput(stockQuote = stockQuote)
            val cdldarkcloudcoverOutputList = taOutput["cdldarkcloudcoverOutputList"] as IntArray
            // These lookups depend on the exact key strings and value types put into the map by
            // toTaOutput.
            val outputStartIndex = taOutput["startIndex"] as Int
            val outputSize = taOutput["itemCount"] as Int
            it.add(ChartData().also {
                it.chartDrawingType = ChartDrawingType.CandlestickPattern
                it.name = "Dark Cloud Cover"
                // lookbackCount is passed as a fixed 2 for this pattern.
                it.chartItemList = ChartItem.buildCandlestickPatternChartItemList(initialChartItemList = chartItemList, valueList = cdldarkcloudcoverOutputList, startIndex = outputStartIndex, itemCount = outputSize, lookbackCount = 2, patternName = this.shortName)
                it.color = this.color
                it.startIndex = outputStartIndex
            })
        }
    }
    override fun titleWithParams(): String {
        return this.title
    }
    var penetration: Double = 0.0
    var color: Int = 0
}
