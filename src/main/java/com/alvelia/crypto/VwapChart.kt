/*
 * Computes a running volume-weighted average price from each bar's typical price, (high + low +
 * close) / 3, and exposes it as a single line overlay. toChartDataList gets its numbers through
 * toTaOutput. toTaOutput calls VWAP and packs the array, a start index and a count into a map with
 * string keys, which toChartDataList unpacks by the same keys.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class VwapChart : BaseChart() {
    var color = 0

    companion object {
        fun fromDictionary(dictionary: Dictionary): VwapChart {
            val instance = BaseChart.fromDictionary(dictionary) as VwapChart
            instance.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return instance
        }

        fun fromCompactDictionary(dictionary: Dictionary): VwapChart =
            BaseChart.fromCompactDictionary(dictionary) as VwapChart

        fun defaultChart(enabled: Boolean = true): VwapChart = VwapChart().apply {
            this@apply.enabled = enabled
            chartType = StockChartType.Overlay
            name = "Volume Weighted Average Price"
            title = "VWAP"
            shortName = "VWAP"
            color = 0xE0FFA86C.toInt()
        }

        fun fromJson(json: String): VwapChart =
            fromDictionary(Util.jsonDecode(json))

        fun fromTitleWithParams(title: String): VwapChart? {
            if (title == "VWAP") {
                return defaultChart()
            }

            return null
        }
    }

    override fun toDictionary(): JsonObject = super.toDictionary().apply {
        put("color", colorToString(color))
    }

    // MARK: - Helpers

    fun VWAP(stockQuoteList: List<StockQuote>): DoubleArray {
        val chartItemList = BaseChart.initialChartItemList(stockQuoteList)
        val closeInput = ChartItem.valueCloseList(chartItemList)
        val highInput = ChartItem.valueHighList(chartItemList)
        val lowInput = ChartItem.valueLowList(chartItemList)
        val volumeInput = ChartItem.valueVolumeList(chartItemList)
        val output = DoubleArray(chartItemList.size)
        // The sums start at the first bar and are never reset, so each output is the average over
        // every bar up to and including i.
        var vap = 0.0
        var vol = 0.0
        for (i in chartItemList.indices) {
            val appr: Double = (closeInput[i] + highInput[i] + lowInput[i]) / 3
            val typicalVolume = volumeInput[i]
            // Bars with zero or negative volume add nothing; until some bar has positive volume,
            // the output falls back to that bar's own typical price.
            if (typicalVolume > 0) {
                vap += typicalVolume * appr
                vol += typicalVolume
            }
            // Example: typical price 11 at volume 100 gives 1100 / 100 = 11; a next bar with
            // typical price 14 at volume 300 gives (1100 + 4200) / 400 = 13.25.
            output[i] = if (vol > 0) vap / vol else appr
        }
        return output
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val outBegIdx = MInteger()
        val vwapOutputList = VWAP(stockQuote.chartStockQuoteList)
        // itemCount is the full bar count because VWAP yields a value for every bar; these keys
        // must match the casts in toChartDataList.
        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to chartItemList.size,
            "vwapOutputList" to vwapOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)

        // These casts throw if toTaOutput renames a key or changes a value's type.
        val vwapOutputList = taOutput["vwapOutputList"] as DoubleArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int
        val vwapChartData = ChartData().apply {
            chartDrawingType = ChartDrawingType.Line
            name = "VWAP"
            this@apply.chartItemList = ChartItem.buildChartItemList(chartItemList, vwapOutputList, startIndex, itemCount)
            color = this@VwapChart.color
            this@apply.startIndex = startIndex
        }
        chartDataList.add(vwapChartData)

        return chartDataList
    }

    override fun titleWithParams(): String =
        "VWAP (HLC/3)"
}
