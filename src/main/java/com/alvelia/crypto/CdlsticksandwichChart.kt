/*
 * Turns TA-Lib's stick sandwich detector into a BaseChart subclass that can be saved, restored and
 * drawn. toTaOutput builds price arrays from the quote's chart items, calls the detector over the
 * full range and returns the start index, result count and per-bar codes in a map. toChartDataList
 * calls toTaOutput and repackages those values as a single candlestick-pattern ChartData carrying
 * this chart's color. The companion object builds instances from dictionaries, JSON, a default
 * preset or the bare title.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlsticksandwichChart : BaseChart() {
    /**
     * The one field this chart adds to BaseChart; toDictionary and fromDictionary keep it as text.
     */
    var color: Int = 0

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()
        dict["color"] = colorToString(color)
        return dict
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartStockQuoteList = stockQuote.chartStockQuoteList
        val initialChartItemList = BaseChart.Companion.initialChartItemList(chartStockQuoteList)
        val openList = ChartItem.Companion.valueOpenList(initialChartItemList)
        val highList = ChartItem.Companion.valueHighList(initialChartItemList)
        val lowList = ChartItem.Companion.valueLowList(initialChartItemList)
        val closeList = ChartItem.Companion.valueCloseList(initialChartItemList)
        // The last valid index, so every bar is scanned; an empty quote list makes this -1.
        val endIndex = initialChartItemList.count() - 1
        val outBegIdx = MInteger()
        val outNbElement = MInteger()
        // TA-Lib writes results packed from slot 0, so slot i lines up with input index outBegIdx
        // plus i.
        val cdlsticksandwichOutputList = IntArray(initialChartItemList.count())

        talib.cdlStickSandwhich(0, endIndex, openList, highList, lowList, closeList, outBegIdx, outNbElement, cdlsticksandwichOutputList)

        return mapOf<String, Any>(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdlsticksandwichOutputList" to cdlsticksandwichOutputList,
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val returnValue = mutableListOf<ChartData>()
        val chartStockQuoteList = stockQuote.chartStockQuoteList
        val initialChartItemList = BaseChart.Companion.initialChartItemList(chartStockQuoteList)
        val chartOutput = this.toTaOutput(stockQuote)
        // The keys must stay in step with toTaOutput; a missing key yields null and the cast
        // throws.
        val cdlsticksandwichOutputList = chartOutput["cdlsticksandwichOutputList"] as IntArray
        val startIndex = chartOutput["startIndex"] as Int
        val itemCount = chartOutput["itemCount"] as Int

        run {
            val chartData = ChartData()
            chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
            chartData.name = "Stick Sandwich"
            // startIndex and itemCount tell the builder which slots of the output array hold real
            // results.
            chartData.chartItemList = ChartItem.Companion.buildCandlestickPatternChartItemList(initialChartItemList, cdlsticksandwichOutputList, startIndex, itemCount, 3, shortName)
            chartData.color = color
            chartData.startIndex = startIndex
            returnValue.add(chartData)
        }
        return returnValue
    }

    override fun titleWithParams(): String {
        return title
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlsticksandwichChart {
            val instance = BaseChart.Companion.fromDictionary(dictionary) as CdlsticksandwichChart
            instance.color = stringToColor(Util.Companion.dictionaryString(dictionary, "color"))
            return instance
        }

        /**
         * Unlike fromDictionary, this method sets no color itself and relies entirely on the base
         * factory.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlsticksandwichChart {
            return BaseChart.Companion.fromCompactDictionary(dictionary) as CdlsticksandwichChart
        }

        fun defaultChart(enabled: Boolean = true): CdlsticksandwichChart {
            val instance = CdlsticksandwichChart()
            instance.enabled = enabled
            instance.showCrossovers = true
            instance.chartType = StockChartType.CandlestickPattern
            instance.name = "Stick Sandwich"
            instance.title = "CDLSTICKSANDWICH"
            instance.shortName = "Stick Sandwich"
            instance.color = -529630500
            return instance
        }

        fun fromJson(json: String): CdlsticksandwichChart {
            return fromDictionary(Util.Companion.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): CdlsticksandwichChart? {
            // The title must equal the exact string set in defaultChart; anything else returns
            // null.
            if (title == "CDLSTICKSANDWICH") {
                return defaultChart()
            }
            return null
        }
    }
}
