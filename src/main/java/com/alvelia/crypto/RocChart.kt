/*
 * Rate-of-change indicator chart. It runs TA-Lib's ROC over the closes of the quote's chart items
 * with a configurable period and turns the result into one line series. toChartDataList reads
 * toTaOutput's map back by key and cast, so both must stay in step. period and color survive
 * dictionary serialization and a title string such as "ROC (14)", which fromTitleWithParams parses
 * back.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class RocChart : BaseChart() {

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
        // Results are packed from index 0 of outputList, and element 0 belongs to input index
        // startIndex. With 100 closes and period 14, startIndex is 14 and itemCount is 86. Each
        // value is ((close / close 14 bars earlier) - 1) * 100, so 110 after 100 gives 10.
        talib.roc(0, endIndex, inputValueList, period, startIndex, outputSize, outputList)
        return mapOf("startIndex" to startIndex.value, "itemCount" to outputSize.value, "rocOutputList" to outputList)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val list = mutableListOf<ChartData>()

        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val outputDict = toTaOutput(stockQuote)
        // These casts depend on the key names and value types written by toTaOutput.
        val outputList = outputDict["rocOutputList"] as DoubleArray
        val outputStartIndex = outputDict["startIndex"] as Int
        val outputItemCount = outputDict["itemCount"] as Int

        val data = ChartData().apply {
            chartDrawingType = ChartDrawingType.Line
            name = "ROC"
            this.chartItemList = ChartItem.buildChartItemList(chartItemList, outputList, outputStartIndex, outputItemCount)
            color = this@RocChart.color
            startIndex = outputStartIndex
        }
        list.add(data)

        return list
    }

    override fun titleWithParams() = "ROC (" + (period) + ")"

    override fun toChartParamList(): List<ChartParam> {
        val list = mutableListOf<ChartParam>()
        // The period is passed as a Double, while the value is stored as an Int.
        list.add(ChartParam.create("Period", (period * 1.0), "period", color, "color"))
        return list
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): RocChart {
            // The cast assumes the base factory built a RocChart for this dictionary, and throws
            // ClassCastException otherwise.
            return (BaseChart.fromDictionary(dictionary) as RocChart).apply {
                this.period = Util.dictionaryInt(dictionary, "period")
                this.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): RocChart {
            return BaseChart.fromCompactDictionary(dictionary) as RocChart
        }

        fun defaultChart(enabled: Boolean = true): RocChart {
            return RocChart().apply {
                this.enabled = enabled
                this.showCrossovers = true
                this.chartType = StockChartType.Indicator
                this.name = "Rate of Change"
                this.title = "ROC"
                this.shortName = "ROC"
                this.period = 14
                this.color = 0xE06E7ADC.toInt()
                // ROC drops below zero whenever the close falls, so the scale must allow
                // negatives.
                this.allowNegativeValue = true
                this.horizontalGridCount = 3
                this.horizontalTopOffsetRatio = 0.1
                this.horizontalBottomOffsetRatio = 0.12
            }
        }

        fun fromJson(json: String): RocChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): RocChart? {
            // The trailing space keeps ROCP titles out, since "ROCP (14)" has P rather than a
            // space after ROC.
            if (title.startsWith("ROC ")) {
                val params = BaseChart.titleParams(title)
                return defaultChart().apply {
                    // Only the period comes from the title, and every other setting is the default
                    // chart's. A first parameter that is not an integer makes toInt throw
                    // NumberFormatException.
                    period = params[0].toInt()
                }
            }
            return null
        }
    }
}
