/*
 * Configures a Beta indicator and computes it with TA-Lib from the high and low prices of the same
 * quote list, producing one line series. toTaOutput does the computation and returns its results
 * under string keys that toChartDataList reads back with casts, so those keys must stay in step.
 * Period and color are the state shared by the computation, the title, the parameter list and the
 * dictionary round trip.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger
import com.alvelia.crypto.Util.Companion.dictionaryInt
import com.alvelia.crypto.Util.Companion.dictionaryString
import com.alvelia.crypto.Util.Companion.jsonDecode

///
/// BETA - Beta
///
class BetaChart : BaseChart() {
    var period = 0
    var color = 0

    override fun toDictionary(): JsonObject {
        return super.toDictionary().apply {
            this["period"] = period
            this["color"] = colorToString(color)
        }
    }

    /**
     * Beta is taken with the highs as the first input and the lows as the second, both drawn from
     * the same quotes.
     */
    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val inReal0 = ChartItem.valueHighList(chartItemList)
        val inReal1 = ChartItem.valueLowList(chartItemList)
        val endIndex = chartItemList.count() - 1

        // TA-Lib's beta lookback equals the period, so period 14 over 100 bars gives startIndex 14
        // and itemCount 86, with results packed from index 0 of outReal.
        val outBegIdx = MInteger()
        val outNbElement = MInteger()
        val outReal = DoubleArray(chartItemList.count())

        talib.beta(0, endIndex, inReal0, inReal1, period, outBegIdx, outNbElement, outReal)

        return mapOf("startIndex" to outBegIdx.value,
                "itemCount" to outNbElement.value,
                "betaOutputList" to outReal)
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val outputArray = mutableListOf<ChartData>()
        val compareChartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        val outputList = taOutput["betaOutputList"] as DoubleArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        // Aligns the packed results back to their bars using startIndex and itemCount.
        val chartItemList = ChartItem.buildChartItemList(compareChartItemList, outputList, startIndex, itemCount)
        val chartData = ChartData().apply {
            this.chartDrawingType = ChartDrawingType.Line
            this.name = "BETA"
            this.chartItemList = chartItemList
            // Qualified so that it reads the chart's color rather than ChartData's own color
            // property inside apply.
            this.color = this@BetaChart.color
            this.startIndex = startIndex
        }

        outputArray.add(chartData)

        return outputArray
    }

    override fun titleWithParams(): String {
        return "BETA ($period)"
    }

    override fun toChartParamList(): List<ChartParam> {
        val resultArray = mutableListOf<ChartParam>()

        resultArray.add(ChartParam.create(text = "Period",
                value = period * 1.0,
                valuePath = "period",
                color = color,
                colorPath = "color"))

        return resultArray
    }

    companion object {
        /**
         * The base result is cast to BetaChart, so this throws ClassCastException if the base
         * builds another chart type.
         */
        fun fromDictionary(dict: Map<String, Any?>): BetaChart {
            return (BaseChart.fromDictionary(dict) as BetaChart).apply {
                this.period = dictionaryInt(dict, "period")
                this.color = stringToColor(dictionaryString(dict, "color"))
            }
        }

        fun fromCompactDictionary(dict: Map<String, Any?>): BetaChart {
            return (BaseChart.fromCompactDictionary(dict) as BetaChart).apply {

            }
        }

        /**
         * Defaults are the Indicator chart type with period 14, three horizontal grid lines, and
         * top and bottom offset ratios of 0.1 and 0.12.
         */
        fun defaultChart(enabled: Boolean = true): BetaChart {
            return BetaChart().apply {
                this.enabled = enabled
                this.showCrossovers = true
                this.chartType = StockChartType.Indicator
                this.name = "Beta"
                this.title = "BETA"
                this.shortName = "Beta"
                this.period = 14
                this.color = -529630500
                this.horizontalGridCount = 3
                this.horizontalTopOffsetRatio = 0.1
                this.horizontalBottomOffsetRatio = 0.12
            }
        }

        fun fromJson(json: String): BetaChart {
            return fromDictionary(jsonDecode(json))
        }

        /**
         * Reverses titleWithParams by taking all defaults and reading the period from the first
         * parsed param. Titles without the "BETA " prefix return null, and a non-integer param
         * throws NumberFormatException.
         */
        fun fromTitleWithParams(title: String): BetaChart? {
            if (title.startsWith("BETA ")) {
                val paramList = titleParams(title)
                return defaultChart().apply {
                    this.period = paramList[0].toInt()
                }
            }

            return null
        }
    }
}
