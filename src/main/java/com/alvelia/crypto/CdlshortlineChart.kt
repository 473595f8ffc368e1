/*
 * Scores the short line candle pattern through TA-Lib for every chart item of a quote and packs
 * the scores into one pattern series for drawing. Data moves from the quote's chart items into
 * open, high, low and close arrays, through the library call, and out as a keyed map that
 * toChartDataList unpacks. Beyond the base chart's fields, only color is stored, and it survives a
 * toDictionary and fromDictionary round trip.
 */
package com.alvelia.crypto

import com.tictactec.ta.lib.MInteger

class CdlshortlineChart : BaseChart() {
    var color = 0
    override fun toDictionary() = super.toDictionary().apply {
        put("color", color.colorToString())
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val open = ChartItem.valueOpenList(chartItemList)
        val high = ChartItem.valueHighList(chartItemList)
        val low = ChartItem.valueLowList(chartItemList)
        val close = ChartItem.valueCloseList(chartItemList)
        val endIndex = chartItemList.size - 1
        val outBegIdx = MInteger()
        val outNbElement: MInteger = MInteger()
        val output = IntArray(chartItemList.size)
        talib.cdlShortLine(0, endIndex, open, high, low, close, outBegIdx, outNbElement, output)
        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdlshortlineOutputList" to output
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val list = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        // toTaOutput rebuilds its own item list from the same quotes, so the list handed to the
        // builder below is a separate one.
        val taOutput = toTaOutput(stockQuote)
        val output = taOutput["cdlshortlineOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Short Line Candle"
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(
            chartItemList,
            output,
            startIndex,
            itemCount,
            1,
            shortName
        )
        chartData.color = color
        // Taken from outBegIdx, so it is the first item index the library produced a score for.
        chartData.startIndex = startIndex
        list.add(chartData)
        return list
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>) =
            (BaseChart.fromDictionary(dictionary) as CdlshortlineChart).apply {
                val colorString: String = Util.dictionaryString(dictionary, "color")
                color = colorString.stringToColor()
            }

        /**
         * Everything comes from BaseChart.fromCompactDictionary; unlike fromDictionary, this
         * method reads no color key itself.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>) =
            BaseChart.fromCompactDictionary(dictionary) as CdlshortlineChart

        fun defaultChart(enabled: Boolean = true) = CdlshortlineChart().also {
            it.enabled = enabled
            // enabled is the only setting a caller can choose; all the others are fixed defaults.
            it.showCrossovers = true
            it.chartType = StockChartType.CandlestickPattern
            it.name = "Short Line Candle"
            it.title = "CDLSHORTLINE"
            it.shortName = "Short Line Candle"
            it.color = 0xE06E7ADCu.toInt()
        }

        fun fromJson(json: String) = fromDictionary(Util.jsonDecode(json))

        fun fromTitleWithParams(title: String): CdlshortlineChart? {
            if (title == "CDLSHORTLINE") {
                return CdlshortlineChart.defaultChart()
            }
            return null
        }
    }

    override fun titleWithParams(): String {
        return title
    }
}
