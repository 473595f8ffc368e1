/*
 * Flags gravestone doji candles across a quote series with TA-Lib and exposes them as one pattern
 * chart series, along with the persistence hooks the chart framework calls. toChartDataList
 * depends on toTaOutput's map keys and value types: "startIndex" and "itemCount" hold Ints and the
 * flag key holds an IntArray. Besides the base fields, only color is saved. Compact dictionaries
 * rely entirely on the base factory.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlgravestonedojiChart: BaseChart() {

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
        // Covers the last quote; an empty list gives -1 here.
        val endIndex = chartStockQuoteList.size - 1
        val outBeginIndex = MInteger()
        val outNBElement = MInteger()
        // Result i refers to quote outBeginIndex + i. If outBeginIndex is 0 and outNBElement
        // equals the list size, every quote gets a flag.
        val outReal = IntArray(size = chartStockQuoteList.size)
        // The call's return code is discarded, and the two MInteger holders carry the valid range
        // out.
        talib.cdlGravestoneDoji(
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
            "cdlgravestonedojiOutputList" to outReal
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // Pulling these values with casts means any change to the key names or value types in
        // toTaOutput must be mirrored here.
        val outReal = taOutput["cdlgravestonedojiOutputList"] as IntArray
        val outBeginIndex = taOutput["startIndex"] as Int
        val outNBElement = taOutput["itemCount"] as Int

        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Gravestone Doji"
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(
            chartStockQuoteList,
            outReal,
            outBeginIndex,
            outNBElement,
            1,
            shortName
        )
        chartData.color = color
        // startIndex is copied from the pattern output, so it marks the first quote that has a
        // computed flag.
        chartData.startIndex = outBeginIndex
        chartDataList.add(chartData)

        return chartDataList
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdlgravestonedojiChart {
            // Throws ClassCastException if the base factory yields another chart class for this
            // dictionary.
            return (BaseChart.fromDictionary(dictionary) as CdlgravestonedojiChart).apply {
                color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlgravestonedojiChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdlgravestonedojiChart
        }

        fun defaultChart(enabled: Boolean = true): CdlgravestonedojiChart {
            return CdlgravestonedojiChart().apply {
                this.enabled        = enabled
                this.showCrossovers = true
                this.chartType      = StockChartType.CandlestickPattern
                this.name           = "Gravestone Doji"
                this.title          = "CDLGRAVESTONEDOJI"
                this.shortName      = "Gravestone Doji"
                // This Long hex literal does not fit in an Int, so toInt() wraps it to a negative
                // value.
                this.color          = 0xE06E7ADC.toInt()
            }
        }

        fun fromJson(json: String) = fromDictionary(Util.jsonDecode(json))

        fun fromTitleWithParams(title: String): CdlgravestonedojiChart? {
            when (title) {
                "CDLGRAVESTONEDOJI" -> return defaultChart()
            }
            return null
        }
    }

    /**
     * The bare title is the only form fromTitleWithParams maps back to a chart.
     */
    override fun titleWithParams(): String {
        return title
    }
}
