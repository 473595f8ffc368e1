/*
 * Rate-of-change-percentage indicator chart. It feeds the quote's closes to TA-Lib's ROCP with a
 * configurable period and wraps the output as one line series. toTaOutput returns a keyed map that
 * toChartDataList unpacks with casts, so the key "rocpOutputList" and the value types must match
 * on both sides. period and color round-trip through dictionaries and through a title like "ROCP
 * (14)", which fromTitleWithParams reads back.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class RocpChart : BaseChart() {

    var period = 0
    var color = 0

    override fun toDictionary(): JsonObject {
        return super.toDictionary().apply {
            this["period"] = period
            this["color"] = colorToString(color)
        }
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val inputValueList = ChartItem.valueCloseList(chartItemList)
        val endIndex = chartItemList.size - 1
        val startIndex = MInteger()
        val outputSize = MInteger()
        val outputList = DoubleArray(chartItemList.size)
        // The output starts at index 0 of outputList, and its first value matches input index
        // startIndex. For 100 closes and period 14, startIndex is 14 and itemCount is 86. Each
        // value is (close - close 14 bars earlier) / close 14 bars earlier, so 110 after 100 gives
        // 0.1, a fraction rather than ROC's 10.
        talib.rocP(0, endIndex, inputValueList, period, startIndex, outputSize, outputList)
        return mapOf("startIndex" to startIndex.value, "itemCount" to outputSize.value, "rocpOutputList" to outputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val list = mutableListOf<ChartData>()

        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val outputDict = toTaOutput(stockQuote)
        // The casts rely on the keys and types produced by toTaOutput just above.
        val outputList = outputDict["rocpOutputList"] as DoubleArray
        val outputStartIndex = outputDict["startIndex"] as Int
        val outputItemCount = outputDict["itemCount"] as Int

        val data = ChartData().apply {
            chartDrawingType = ChartDrawingType.Line
            name = "ROCP"
            this.chartItemList = ChartItem.buildChartItemList(chartItemList, outputList, outputStartIndex, outputItemCount)
            color = this@RocpChart.color
            startIndex = outputStartIndex
        }
        list.add(data)

        return list
    }

    override fun titleWithParams() = "ROCP (" + (period) + ")"

    override fun toChartParamList(): List<ChartParam> {
        val list = mutableListOf<ChartParam>()
        // The Int period is widened to a Double for the parameter entry.
        list.add(ChartParam.create("Period", (period * 1.0), "period", color, "color"))
        return list
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): RocpChart {
            // Relies on the base factory returning a RocpChart here, and throws ClassCastException
            // if it does not.
            return (BaseChart.fromDictionary(dictionary) as RocpChart).apply {
                this.period = Util.dictionaryInt(dictionary, "period")
                this.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): RocpChart {
            return BaseChart.fromCompactDictionary(dictionary) as RocpChart
        }

        fun defaultChart(enabled: Boolean = true): RocpChart {
            return RocpChart().apply {
                this.enabled = enabled
                this.showCrossovers = true
                this.chartType = StockChartType.Indicator
                this.name = "Rate of Change Percentage"
                this.title = "ROCP"
                this.shortName = "ROCP"
                this.period = 14
                this.color = 0xE06E7ADC.toInt()
                // A falling close makes ROCP negative, so negative values must stay on the scale.
                this.allowNegativeValue = true
                this.horizontalGridCount = 3
                this.horizontalTopOffsetRatio = 0.1
                this.horizontalBottomOffsetRatio = 0.12
            }
        }

        fun fromJson(json: String): RocpChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): RocpChart? {
            // "ROC (14)" lacks this prefix, so ROC and ROCP titles never match each other's
            // parser.
            if (title.startsWith("ROCP ")) {
                val params = BaseChart.titleParams(title)
                return defaultChart().apply {
                    // Only the period is taken from the title, and the rest stays at the defaults.
                    // A first parameter that is not an integer makes toInt throw
                    // NumberFormatException.
                    period = params[0].toInt()
                }
            }
            return null
        }
    }
}
