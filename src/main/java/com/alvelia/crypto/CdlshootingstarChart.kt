/*
 * Runs TA-Lib's shooting star candlestick check over a quote's chart items and presents the hits
 * as one candlestick pattern series. toTaOutput builds the four price arrays and calls the
 * library. toChartDataList reads its map back by key, then hands the output, start index and count
 * to the shared pattern item builder. The companion holds the factories for defaults,
 * dictionaries, JSON and titles.
 */
package com.alvelia.crypto

import com.tictactec.ta.lib.MInteger

class CdlshootingstarChart : BaseChart() {
    var color = 0
    /**
     * Stores color as a string beside the base entries; fromDictionary reads the same key and
     * converts it back, so the key names must agree.
     */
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
        // Sized to the whole input, which is enough for any count the library can write into it.
        val output = IntArray(chartItemList.size)
        talib.cdlShootingStar(0, endIndex, open, high, low, close, outBegIdx, outNbElement, output)
        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdlshootingstarOutputList" to output
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val list = mutableListOf<ChartData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val output = taOutput["cdlshootingstarOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Shooting Star"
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
            (BaseChart.fromDictionary(dictionary) as CdlshootingstarChart).apply {
                val colorString: String = Util.dictionaryString(dictionary, "color")
                color = colorString.stringToColor()
            }

        fun fromCompactDictionary(dictionary: Map<String, Any?>) =
            BaseChart.fromCompactDictionary(dictionary) as CdlshootingstarChart

        fun defaultChart(enabled: Boolean = true) = CdlshootingstarChart().also {
            it.enabled = enabled
            it.showCrossovers = true
            it.chartType = StockChartType.CandlestickPattern
            it.name = "Shooting Star"
            it.title = "CDLSHOOTINGSTAR"
            it.shortName = "Shooting Star"
            // An unsigned literal is needed because this hex value exceeds Int.MAX_VALUE; toInt
            // keeps the same 32 bits, so the stored Int is negative.
            it.color = 0xE06E7ADCu.toInt()
        }

        fun fromJson(json: String) = fromDictionary(Util.jsonDecode(json))

        fun fromTitleWithParams(title: String): CdlshootingstarChart? {
            if (title == "CDLSHOOTINGSTAR") {
                return CdlshootingstarChart.defaultChart()
            }
            return null
        }
    }

    /**
     * The chart takes no parameters, so the title alone is returned; fromTitleWithParams maps it
     * back only while title still equals its default.
     */
    override fun titleWithParams(): String {
        return title
    }
}
