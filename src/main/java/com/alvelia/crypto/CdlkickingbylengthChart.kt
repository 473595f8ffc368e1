/*
 * Marks bars that fit the TA-Lib Kicking by length candlestick pattern and stores a color for the
 * series. The flow starts in toChartDataList, which calls toTaOutput to split the quotes into
 * open, high, low and close arrays and run talib.cdlKickingByLength over every bar. toTaOutput
 * returns the start index, count and result array in a map with string keys. toChartDataList reads
 * those keys back and builds a single ChartData named "Kicking - Bull/Bear". The companion
 * rebuilds charts from dictionaries, JSON or the title "CDLKICKINGBYLENGTH", and toDictionary
 * stores the color that fromDictionary reads back.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlkickingbylengthChart: BaseChart() {

    /**
     * Packed int color; it is 0 until set, and serialization goes through colorToString and
     * stringToColor.
     */
    var color = 0

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()
        dict["color"] = colorToString(color)
        return dict
    }

    // Technical Analysis

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {

        // out inputs
        val quoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val outOpenList = ChartItem.valueOpenList(quoteList)
        val outHighList = ChartItem.valueHighList(quoteList)
        val outLowList = ChartItem.valueLowList(quoteList)
        val outCloseList = ChartItem.valueCloseList(quoteList)
        // Passed as TA-Lib's end index so the full list is scanned; 100 quotes give the range
        // 0..99.
        val optInTimePeriod = quoteList.size - 1

        // out output
        var outputStartIndex = MInteger()
        var outputItemCount = MInteger()
        // One entry per quote; results start at array position 0 and belong to bars from
        // outputStartIndex onward.
        var cdlkickingbylengthOutputList = IntArray(quoteList.size)

        talib.cdlKickingByLength(
            0, optInTimePeriod, outOpenList, outHighList, outLowList, outCloseList, outputStartIndex,
            outputItemCount, cdlkickingbylengthOutputList)

        return mapOf("startIndex" to outputStartIndex.value,
            "itemCount" to outputItemCount.value,
            "cdlkickingbylengthOutputList" to cdlkickingbylengthOutputList)

    }

    // ChartData

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {

        val chartDataList = mutableListOf<ChartData>()

        // outputs
        val quoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // The key must equal the one written in toTaOutput; otherwise null reaches the cast and it
        // throws.
        val cdlkickingbylengthOutputList = taOutput["cdlkickingbylengthOutputList"] as IntArray
        val outputStartIndex = taOutput["startIndex"] as Int
        val outputItemCount = taOutput["itemCount"] as Int

        // build chart data
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Kicking - Bull/Bear"
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(
            quoteList, cdlkickingbylengthOutputList, outputStartIndex, outputItemCount,
                2, shortName)
        chartData.color = color
        // Same start index as passed to the builder, so the series and its items refer to the same
        // first bar.
        chartData.startIndex = outputStartIndex
        chartDataList.add(chartData)

        return chartDataList
    }

    // titleWithParams

    override fun titleWithParams(): String {
        // No parameters exist, so the title alone is returned, matching what fromTitleWithParams
        // accepts.
        return title
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdlkickingbylengthChart {
            // BaseChart.fromDictionary must produce a CdlkickingbylengthChart, or this cast throws
            // before color is restored.
            val chart = BaseChart.fromDictionary(dictionary) as CdlkickingbylengthChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlkickingbylengthChart {
            // Color is not read here, so it stays at whatever value the chart has after
            // BaseChart.fromCompactDictionary.
            return BaseChart.fromCompactDictionary(dictionary) as CdlkickingbylengthChart
        }

        fun defaultChart(enabled: Boolean = true): CdlkickingbylengthChart {
            val chart = CdlkickingbylengthChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Kicking - Bull/Bear"
            chart.title = "CDLKICKINGBYLENGTH"
            // Shares the short name "Kicking" with the Kicking chart, while name and title still
            // tell the two apart.
            chart.shortName = "Kicking"
            chart.color = -529630500
            return chart
        }

        fun fromJson(json: String): CdlkickingbylengthChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): CdlkickingbylengthChart? {
            // Only this exact string yields a chart, which is the enabled default; every other
            // title returns null.
            when (title) {
                "CDLKICKINGBYLENGTH" -> return defaultChart()
            }
            return null
        }

    }
}
