/*
 * Finds spinning top candles with TA-Lib over a quote's chart items and returns them as one
 * candlestick pattern series. toTaOutput does the computation and returns a map. toChartDataList
 * calls it, reads each value back by key and builds the drawable item list with the shared pattern
 * builder. The companion creates instances with default settings, from saved dictionaries or JSON,
 * or from the title string.
 */
package com.alvelia.crypto

import com.tictactec.ta.lib.MInteger

class CdlspinningtopChart : BaseChart() {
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
        talib.cdlSpinningTop(0, endIndex, open, high, low, close, outBegIdx, outNbElement, output)
        // This key is upper case, unlike the lower-case keys of the other pattern charts;
        // toChartDataList reads it with exactly the same spelling.
        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "CDLSPINNINGTOPOutputList" to output
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val list = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val output = taOutput["CDLSPINNINGTOPOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        // outNbElement counts results written from output[0], not from startIndex, and both values
        // go to the builder.
        val itemCount = taOutput["itemCount"] as Int
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Spinning Top"
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(
            chartItemList,
            output,
            startIndex,
            itemCount,
            1,
            shortName
        )
        chartData.color = color
        chartData.startIndex = startIndex
        list.add(chartData)
        return list
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>) =
            (BaseChart.fromDictionary(dictionary) as CdlspinningtopChart).apply {
                // Util.dictionaryString supplies the stored color text, and stringToColor turns it
                // into the Int kept in color.
                val colorString: String = Util.dictionaryString(dictionary, "color")
                color = colorString.stringToColor()
            }

        fun fromCompactDictionary(dictionary: Map<String, Any?>) =
            BaseChart.fromCompactDictionary(dictionary) as CdlspinningtopChart

        fun defaultChart(enabled: Boolean = true) = CdlspinningtopChart().also {
            it.enabled = enabled
            it.showCrossovers = true
            it.chartType = StockChartType.CandlestickPattern
            it.name = "Spinning Top"
            it.title = "CDLSPINNINGTOP"
            it.shortName = "Spinning Top"
            it.color = 0xE06E7ADCu.toInt()
        }

        fun fromJson(json: String) = fromDictionary(Util.jsonDecode(json))

        fun fromTitleWithParams(title: String): CdlspinningtopChart? {
            // Only the exact upper-case title yields a chart; any other string, such as a
            // lowercase one, returns null.
            if (title == "CDLSPINNINGTOP") {
                return CdlspinningtopChart.defaultChart()
            }
            return null
        }
    }

    override fun titleWithParams(): String {
        return title
    }
}
