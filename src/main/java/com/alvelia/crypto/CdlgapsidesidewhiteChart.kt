/*
 * Runs the TA-Lib up/down-gap side-by-side white lines detector over a whole quote series and
 * wraps its flags as a single candlestick-pattern chart series. toTaOutput builds open, high, low
 * and close arrays and collects the function's outputs into a keyed map. toChartDataList unpacks
 * that map and passes it to the shared pattern item builder. Color is the only setting this class
 * adds, and it round-trips through toDictionary and fromDictionary as a string.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlgapsidesidewhiteChart: BaseChart() {

    var color = 0

    // MARK: Dictionary

    override fun toDictionary(): JsonObject {
        val jsonObject = super.toDictionary()
        jsonObject["color"] = colorToString(color)
        return jsonObject
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val openList = ChartItem.valueOpenList(chartStockQuoteList)
        val highList = ChartItem.valueHighList(chartStockQuoteList)
        val lowList = ChartItem.valueLowList(chartStockQuoteList)
        val closeList = ChartItem.valueCloseList(chartStockQuoteList)
        val startIndex = 0
        // With no quotes this is -1 and the output array is empty.
        val endIndex = chartStockQuoteList.size - 1
        val outBeginIndex = MInteger()
        val outNBElement = MInteger()
        // Sized to the whole input, though only the first outNBElement entries are written by the
        // call. The rest keep the IntArray default of 0.
        val outReal = IntArray(size = chartStockQuoteList.size)
        // This detector takes no tuning parameter, so only the price arrays and the range are
        // passed in.
        talib.cdlGapSideSideWhite(
            startIndex,
            endIndex,
            openList,
            highList,
            lowList,
            closeList,
            outBeginIndex,
            outNBElement,
            outReal
        )

        return mapOf(
            "startIndex" to outBeginIndex.value,
            "itemCount" to outNBElement.value,
            "cdlgapsidesidewhiteOutputList" to outReal
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // Casting relies on toTaOutput storing an IntArray and two Ints under exactly these keys.
        val outReal = taOutput["cdlgapsidesidewhiteOutputList"] as IntArray
        val outBeginIndex = taOutput["startIndex"] as Int
        val outNBElement = taOutput["itemCount"] as Int

        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Up/Down Gap Side-by-Side White Lines"
        // The builder gets both the full quote list and the offset results, so it can place each
        // flag on quote outBeginIndex + i.
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(
            chartStockQuoteList,
            outReal,
            outBeginIndex,
            outNBElement,
            2,
            shortName
        )
        chartData.color = color
        chartData.startIndex = outBeginIndex
        chartDataList.add(chartData)

        return chartDataList
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdlgapsidesidewhiteChart {
            // The cast only succeeds when BaseChart.fromDictionary returns this class; color is
            // then read from the same dictionary.
            return (BaseChart.fromDictionary(dictionary) as CdlgapsidesidewhiteChart).apply {
                color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlgapsidesidewhiteChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdlgapsidesidewhiteChart
        }

        fun defaultChart(enabled: Boolean = true): CdlgapsidesidewhiteChart {
            return CdlgapsidesidewhiteChart().apply {
                this.enabled        = enabled
                this.showCrossovers = true
                this.chartType      = StockChartType.CandlestickPattern
                this.name           = "Up/Down Gap Side-by-Side White Lines"
                this.title          = "CDLGAPSIDESIDEWHITE"
                this.shortName      = "Up/Down Gap Side-by-Side White Lines"
                // Converting the Long literal with toInt() keeps its low 32 bits, so the stored
                // value is negative.
                this.color          = 0xE06E7ADC.toInt()
            }
        }

        fun fromJson(json: String) = fromDictionary(Util.jsonDecode(json))

        /**
         * Any title other than the exact bare string gives null.
         */
        fun fromTitleWithParams(title: String): CdlgapsidesidewhiteChart? {
            when (title) {
                "CDLGAPSIDESIDEWHITE" -> return defaultChart()
            }
            return null
        }
    }

    override fun titleWithParams(): String {
        return title
    }
}
