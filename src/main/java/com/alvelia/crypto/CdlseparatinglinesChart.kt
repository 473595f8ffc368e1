/*
 * Detects the separating lines candlestick pattern with TA-Lib and turns the result into a single
 * chart series for drawing. toChartDataList calls toTaOutput, which pulls open, high, low and
 * close arrays from the quote's chart items and runs the library over them. A map with fixed keys
 * passes the start index, count and pattern array back. Color is the one setting added to the base
 * chart, and the dictionary methods keep it.
 */
package com.alvelia.crypto

import com.tictactec.ta.lib.MInteger

class CdlseparatinglinesChart : BaseChart() {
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
        // Covers every item, from 0 to the last index; TA-Lib sets outBegIdx to the first input
        // index it scored and outNbElement to how many values it wrote, starting at output[0].
        val endIndex = chartItemList.size - 1
        val outBegIdx = MInteger()
        val outNbElement: MInteger = MInteger()
        val output = IntArray(chartItemList.size)
        talib.cdlSeperatingLines(0, endIndex, open, high, low, close, outBegIdx, outNbElement, output)
        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdlseparatinglinesOutputList" to output
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val list = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // Must match the key written in toTaOutput, or the lookup returns null and the cast
        // throws.
        val output = taOutput["cdlseparatinglinesOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Separating Lines"
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(
            chartItemList,
            output,
            startIndex,
            itemCount,
            2,
            shortName
        )
        chartData.color = color
        chartData.startIndex = startIndex
        list.add(chartData)
        return list
    }

    companion object {
        /**
         * Works only if BaseChart.fromDictionary built this subclass for the dictionary; otherwise
         * the cast throws. Color is then read from its string form.
         */
        fun fromDictionary(dictionary: Map<String, Any?>) =
            (BaseChart.fromDictionary(dictionary) as CdlseparatinglinesChart).apply {
                val colorString: String = Util.dictionaryString(dictionary, "color")
                color = colorString.stringToColor()
            }

        fun fromCompactDictionary(dictionary: Map<String, Any?>) =
            BaseChart.fromCompactDictionary(dictionary) as CdlseparatinglinesChart

        fun defaultChart(enabled: Boolean = true) = CdlseparatinglinesChart().also {
            it.enabled = enabled
            it.showCrossovers = true
            it.chartType = StockChartType.CandlestickPattern
            it.name = "Separating Lines"
            it.title = "CDLSEPARATINGLINES"
            it.shortName = "Separating Lines"
            it.color = 0xE06E7ADCu.toInt()
        }

        fun fromJson(json: String) = fromDictionary(Util.jsonDecode(json))

        fun fromTitleWithParams(title: String): CdlseparatinglinesChart? {
            // Exact, case-sensitive match; any other title gives null.
            if (title == "CDLSEPARATINGLINES") {
                return CdlseparatinglinesChart.defaultChart()
            }
            return null
        }
    }

    override fun titleWithParams(): String {
        return title
    }
}
