/*
 * Marks High Wave candles in a quote's chart. Price arrays taken from the bars feed
 * talib.cdlHignWave. Its output offset, count and values are handed over in a map to
 * toChartDataList, which passes them with the bars to
 * ChartItem.buildCandlestickPatternChartItemList to make one ChartData. Settings round-trip
 * through dictionaries and JSON, with color added on top of what BaseChart stores.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlhighwaveChart : BaseChart() {
    var color = 0

    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        // colorToString writes color as a string so that stringToColor in fromDictionary can read
        // the same value back.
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

        // Results arrive through the out-parameters: outBegIdx and outNbElement are MInteger
        // holders whose value fields are read after the call returns.
        talib.cdlHignWave(startIdx, endIdx, openList, highList, lowList, closeList, outBegIdx, outNbElement, outputList)

        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdlhighwaveOutputList" to outputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val result = mutableListOf<ChartData>()

        val itemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        val outputList = taOutput["cdlhighwaveOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val chartData = ChartData().apply {
            chartDrawingType = ChartDrawingType.CandlestickPattern
            name = "High Wave Candle"
            // startIndex and itemCount tell the builder which bars the values in outputList belong
            // to, since outputList itself starts at index 0.
            chartItemList = ChartItem.buildCandlestickPatternChartItemList(itemList, outputList, startIndex, itemCount, 1, this@CdlhighwaveChart.shortName)
            color = this@CdlhighwaveChart.color
            this.startIndex = startIndex
        }

        result.add(chartData)

        return result
    }

    override fun titleWithParams(): String = title

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CdlhighwaveChart {
            return (BaseChart.fromDictionary(dictionary) as CdlhighwaveChart).apply {
                color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }
        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlhighwaveChart = BaseChart.fromCompactDictionary(dictionary) as CdlhighwaveChart
        fun defaultChart(enabled: Boolean = true): CdlhighwaveChart {
            return CdlhighwaveChart().apply {
                this.enabled = enabled
                showCrossovers = true
                chartType = StockChartType.CandlestickPattern
                name = "High Wave Candle"
                title = "CDLHIGHWAVE"
                shortName = "High Wave Candle"
                color = -529630500
            }
        }
        
        fun fromJson(json: String): CdlhighwaveChart = fromDictionary(Util.jsonDecode(json))
        fun fromTitleWithParams(title: String): CdlhighwaveChart? {
            // Rebuilds a chart from its title string: an exact "CDLHIGHWAVE" yields a fresh,
            // enabled default chart, and anything else gives null.
            if (title == "CDLHIGHWAVE") return defaultChart()
            return null
        }
    }
}
