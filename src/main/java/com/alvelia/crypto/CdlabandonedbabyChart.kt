/*
 * Finds the Abandoned Baby candlestick pattern in a quote series, passing a penetration setting to
 * talib.cdlAbandonedBaby, and turns the matches into one chart series. toTaOutput builds open,
 * high, low and close arrays from the quote items. It collects the routine's output array, start
 * index and count in a map, which toChartDataList reads to build candlestick pattern items.
 * penetration and color are the chart's own state: toDictionary and fromDictionary save and
 * restore both next to BaseChart's fields, while the title form carries neither.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlabandonedbabyChart: BaseChart() {

    override fun toDictionary(): JsonObject {
        val dict = super.toDictionary()

        // The penetration is stored as a raw Double, unlike the color, which is converted to a
        // string first.
        dict["penetration"] = penetration
        dict["color"] = colorToString(color)

        return dict
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdlabandonedbabyChart {
            // The cast requires BaseChart.fromDictionary to return this class, or it throws
            // ClassCastException before either field is read.
            val chart = BaseChart.fromDictionary(dictionary) as CdlabandonedbabyChart

            // It is read with Util.dictionaryDouble under the same key toDictionary writes, so a
            // saved penetration replaces the starting value on load.
            chart.penetration = Util.dictionaryDouble(dictionary, "penetration")
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))

            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlabandonedbabyChart {
            // The compact form restores neither penetration nor color here; both keep whatever
            // BaseChart.fromCompactDictionary leaves, or their starting values.
            return BaseChart.fromCompactDictionary(dictionary) as CdlabandonedbabyChart
        }

        fun defaultChart(enabled: Boolean = true): CdlabandonedbabyChart {
            val baseChart = CdlabandonedbabyChart()
            baseChart.enabled = enabled
            baseChart.showCrossovers = true
            baseChart.chartType = StockChartType.CandlestickPattern
            baseChart.name = "Abandoned Baby"
            baseChart.title = "CDLABANDONEDBABY"
            baseChart.shortName = "Abandoned Baby"
            // The default chart uses 0.3, while a chart built by the constructor alone starts
            // with 0.0.
            baseChart.penetration = 0.3
            baseChart.color = -529630500

            return baseChart
        }

        fun fromJson(json: String): CdlabandonedbabyChart {
            val chartJSON = Util.jsonDecode(json)
            return fromDictionary(chartJSON)
        }

        /**
         * The title carries no penetration, so this always yields the default of 0.3 even if the
         * chart it was taken from used another value.
         */
        fun fromTitleWithParams(title: String): CdlabandonedbabyChart? {
            return when(title) {
                "CDLABANDONEDBABY" -> {
                    defaultChart()
                }
                else -> null
            }
        }
    }

    override fun titleWithParams(): String {
        // The title is returned without the penetration, so two charts with different penetrations
        // share one title string.
        return title
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val open = ChartItem.valueOpenList(chartItemList)
        val high = ChartItem.valueHighList(chartItemList)
        val low = ChartItem.valueLowList(chartItemList)
        val close = ChartItem.valueCloseList(chartItemList)
        val endIndex = chartItemList.size - 1
        // The field is read at each call, so changing penetration affects the next run without
        // rebuilding the chart.
        val optInPenetration = penetration
        val startIndex = MInteger()
        val itemCount = MInteger()
        // One output slot per input item; startIndex and itemCount, filled through MInteger
        // out-parameters, mark which results are valid.
        val outputList = IntArray(chartItemList.size)

        talib.cdlAbandonedBaby(0, endIndex, open, high, low, close, optInPenetration, startIndex, itemCount, outputList)

        val outputDict: Map<String, Any> = mapOf(
            "startIndex" to startIndex.value,
            "itemCount" to itemCount.value,
            "cdlabandonedbabyOutputList" to outputList
        )

        return outputDict
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = arrayListOf<ChartData>()
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        // toTaOutput is called with the same quote, so its output array lines up index by index
        // with the item list built just above.
        val taOutput = toTaOutput(stockQuote)
        val cdlabandonedbabyOutputList = taOutput["cdlabandonedbabyOutputList"] as IntArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val patternChartData = ChartData()
        patternChartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        patternChartData.name = "Abandoned Baby"
        patternChartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, cdlabandonedbabyOutputList, startIndex, itemCount, 3, this.shortName)
        patternChartData.color = color
        // The routine's start index is carried onto the series so drawing can begin where results
        // start.
        patternChartData.startIndex = startIndex

        chartDataList.add(patternChartData)

        return chartDataList
    }

    /**
     * Within this class, only defaultChart and fromDictionary set this field; toTaOutput passes it
     * straight to the pattern routine.
     */
    var penetration = 0.0
    var color = 0

}
