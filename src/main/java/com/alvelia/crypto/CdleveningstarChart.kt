/*
 * Detects the evening star candlestick pattern over a quote series and turns the result into one
 * drawable chart series, and also saves and restores the chart's settings. toTaOutput builds open,
 * high, low and close arrays and runs the TA-Lib pattern function over the full range.
 * toChartDataList reads that result back by map key and passes it to the shared pattern item
 * builder. Penetration and color are the per-chart state, kept in dictionaries.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdleveningstarChart: BaseChart() {

    /**
     * Held as a packed Int, written to dictionaries through colorToString and read back through
     * stringToColor.
     */
    var color = 0

    /**
     * Passed unchanged to cdlEveningStar on every toTaOutput call.
     */
    public var penetration = 0.0

    // MARK: Dictionary

    override fun toDictionary(): JsonObject {
        val jsonObject = super.toDictionary()
        jsonObject["penetration"] = penetration
        jsonObject["color"] = colorToString(color)
        return jsonObject
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val openList = ChartItem.valueOpenList(chartStockQuoteList)
        val highList = ChartItem.valueHighList(chartStockQuoteList)
        val lowList = ChartItem.valueLowList(chartStockQuoteList)
        val closeList = ChartItem.valueCloseList(chartStockQuoteList)
        val startIndex = 0
        // An empty quote list makes this -1, while outReal gets length 0.
        val endIndex = chartStockQuoteList.size - 1
        val outBeginIndex = MInteger()
        val outNBElement = MInteger()
        // Filled from index 0, so entry i belongs to quote outBeginIndex + i. With 10 quotes,
        // outBeginIndex 4 and outNBElement 6, entries 0 to 5 cover quotes 4 to 9 and entries 6 to
        // 9 stay 0.
        val outReal = IntArray(size = chartStockQuoteList.size)
        // The returned code is not read, so outBeginIndex and outNBElement are the only record of
        // how much of outReal was written.
        talib.cdlEveningStar(
            startIndex,
            endIndex,
            openList,
            highList,
            lowList,
            closeList,
            penetration,
            outBeginIndex,
            outNBElement,
            outReal
        )

        return mapOf(
            "startIndex" to outBeginIndex.value,
            "itemCount" to outNBElement.value,
            "cdleveningstarOutputList" to outReal
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        // These keys and types must match the map built in toTaOutput, or the casts fail at
        // runtime.
        val outReal = taOutput["cdleveningstarOutputList"] as IntArray
        val outBeginIndex = taOutput["startIndex"] as Int
        val outNBElement = taOutput["itemCount"] as Int

        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = "Evening Star"
        chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(
            chartStockQuoteList,
            outReal,
            outBeginIndex,
            outNBElement,
            3,
            shortName
        )
        chartData.color = color
        chartData.startIndex = outBeginIndex
        chartDataList.add(chartData)

        return chartDataList
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): CdleveningstarChart {
            // The cast throws ClassCastException unless the base factory built this class.
            // Penetration and color from the dictionary then overwrite its values.
            return (BaseChart.fromDictionary(dictionary) as CdleveningstarChart).apply {
                penetration = Util.dictionaryDouble(dictionary, "penetration")
                color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdleveningstarChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdleveningstarChart
        }

        fun defaultChart(enabled: Boolean = true): CdleveningstarChart {
            return CdleveningstarChart().apply {
                this.enabled        = enabled
                this.showCrossovers = true
                this.chartType      = StockChartType.CandlestickPattern
                this.name           = "Evening Star"
                this.title          = "CDLEVENINGSTAR"
                this.shortName      = "Evening Star"
                // Default penetration of 0.3 is used whenever a chart is made from its title.
                this.penetration    = 0.3
                // The literal is a Long, so toInt() keeps its low 32 bits and gives a negative
                // Int.
                this.color          = 0xE06E7ADC.toInt()
            }
        }

        fun fromJson(json: String) = fromDictionary(Util.jsonDecode(json))

        fun fromTitleWithParams(title: String): CdleveningstarChart? {
            when (title) {
                "CDLEVENINGSTAR" -> return defaultChart()
            }
            return null
        }
    }

    /**
     * Returns only the bare title, without penetration, which is the one string
     * fromTitleWithParams accepts.
     */
    override fun titleWithParams(): String {
        return title
    }
}
