/*
 * Produces Harami pattern markers for a StockQuote. Bars from initialChartItemList are split into
 * four price arrays for talib.cdlHarami. Its per-bar integer results and offsets come back as a
 * map, which toChartDataList turns into a single ChartData series. Besides the BaseChart state,
 * only color is kept, and it travels through toDictionary and fromDictionary under the "color"
 * key.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlharamiChart : BaseChart() {
    var color = 0

    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary["color"] = colorToString(color)
        return dictionary
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val itemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val openList = ChartItem.valueOpenList(itemList)
        val highList = ChartItem.valueHighList(itemList)
        val lowList = ChartItem.valueLowList(itemList)
        val closeList = ChartItem.valueCloseList(itemList)

        val startIdx = 0
        val endIdx = itemList.size - 1

        val outBegIdx = MInteger()
        val outNbElement = MInteger()
        val outputList = IntArray(itemList.size)

        talib.cdlHarami(startIdx, endIdx, openList, highList, lowList, closeList, outBegIdx, outNbElement, outputList)

        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdlharamiOutputList" to outputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val result = mutableListOf<ChartData>()

        // Built again here so the bars passed to the item-list builder are the ones toTaOutput
        // indexed; the pattern values line up only if both calls see the same chartStockQuoteList.
        val itemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        val outputList = taOutput["cdlharamiOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val chartData = ChartData().apply {
            chartDrawingType = ChartDrawingType.CandlestickPattern
            name = "Harami"
            chartItemList = ChartItem.buildCandlestickPatternChartItemList(itemList, outputList, startIndex, itemCount, 2, this@CdlharamiChart.shortName)
            // On the right, a plain color would read ChartData's own color, hence the label. On
            // the left below, a plain startIndex would name the local val, hence this.
            color = this@CdlharamiChart.color
            this.startIndex = startIndex
        }

        result.add(chartData)

        return result
    }

    override fun titleWithParams(): String = title

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlharamiChart {
            // The cast throws ClassCastException when the dictionary describes a different chart
            // type; color is then overwritten from its string form.
            return (BaseChart.fromDictionary(dictionary) as CdlharamiChart).apply {
                color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }
        /**
         * No color is read here, so color is whatever the instance returned by
         * BaseChart.fromCompactDictionary already holds.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlharamiChart = BaseChart.fromCompactDictionary(dictionary) as CdlharamiChart
        fun defaultChart(enabled: Boolean = true): CdlharamiChart {
            return CdlharamiChart().apply {
                this.enabled = enabled
                showCrossovers = true
                chartType = StockChartType.CandlestickPattern
                name = "Harami"
                title = "CDLHARAMI"
                shortName = "Harami"
                color = -529630500
            }
        }
        
        fun fromJson(json: String): CdlharamiChart = fromDictionary(Util.jsonDecode(json))
        fun fromTitleWithParams(title: String): CdlharamiChart? {
            if (title == "CDLHARAMI") return defaultChart()
            return null
        }
    }
}
