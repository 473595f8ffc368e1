/*
 * Configures the Normalized Average True Range indicator and turns a stock's quotes into a single
 * line series for the chart. toChartDataList calls toTaOutput, which feeds the high, low and close
 * lists to TA-Lib's natr over the whole range. toTaOutput returns the raw output array, its start
 * index and its count under string keys, and all three go to ChartItem.buildChartItemList. Beyond
 * the BaseChart fields only period and color are stored; they move through toDictionary,
 * fromDictionary and the title form "NATR (period)".
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

/**
 * Normalized Average True Range (NATR) indicator chart.
 */
class NatrChart : BaseChart() {
    var period = 0
    var color = 0
    
    override fun toDictionary(): JsonObject {
        var json = super.toDictionary()
        json["period"] = period
        json["color"] = colorToString(color)
        return json
    }
    
    /**
     * TA-Lib writes the first valid value into outReal[0] and reports the input index it belongs
     * to in outBegIdx. With 100 quotes and period 14, outBegIdx is 14 and itemCount is 86, so the
     * tail of outReal goes unused.
     */
    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val quoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        val inReal0 = ChartItem.valueHighList(quoteList)
        val inReal1 = ChartItem.valueLowList(quoteList)
        val inReal2 = ChartItem.valueCloseList(quoteList)
        val endIdx = quoteList.size-1
        val outBegIdx = MInteger()
        val outNBElement = MInteger()
        val outReal = DoubleArray(quoteList.size)
        talib.natr(0, endIdx, inReal0, inReal1, inReal2, period, outBegIdx, outNBElement, outReal)
        return mapOf("startIndex" to outBegIdx.value, "itemCount" to outNBElement.value, "natrOutputList" to outReal)
    }
    
    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val quoteList = initialChartItemList(stockQuote.chartStockQuoteList)
        
        // These casts must match the types toTaOutput stores under the same keys, or they throw
        // ClassCastException.
        val lookupOutput = toTaOutput(stockQuote)
        val outReal = lookupOutput["natrOutputList"] as DoubleArray
        val outBegIdx = lookupOutput["startIndex"] as Int
        val outNBElement = lookupOutput["itemCount"] as Int
        
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.Line
        chartData.name = "NATR"
        chartData.chartItemList = ChartItem.buildChartItemList(quoteList, outReal, outBegIdx, outNBElement)
        chartData.color = color
        chartData.startIndex = outBegIdx
        chartDataList.add(chartData)
        
        return chartDataList
    }
    
    override fun titleWithParams(): String {
        return "NATR (${period})"
    }
    
    override fun toChartParamList(): List<ChartParam> {
        val chartParamList = mutableListOf<ChartParam>()
        chartParamList.add(ChartParam.create("Period", period.toDouble(), "period", color, "color"))
        return chartParamList
    }
    
    companion object {
        fun defaultChart(enabled: Boolean = true): NatrChart {
            val item = NatrChart()
            item.enabled = enabled
            item.showCrossovers = true
            item.chartType = StockChartType.Indicator
            item.name = "Normalized Average True Range"
            item.title = "NATR"
            item.shortName = "NATR"
            item.period = 14
            item.color = -529630500
            
            //indicator specific settings
            item.allowNegativeValue = true
            item.horizontalGridCount = 3
            item.horizontalTopOffsetRatio = 0.1
            item.horizontalBottomOffsetRatio = 0.12

            return item
        }
        
        fun fromDictionary(dictionary: Map<String, Any?>): NatrChart {
            val item = BaseChart.fromDictionary(dictionary) as NatrChart
            item.period = Util.dictionaryInt(dictionary, "period")
            item.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return item
        }
        
        /**
         * Unlike fromDictionary, this does not read period or color, so both keep whatever
         * BaseChart.fromCompactDictionary leaves on the object.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): NatrChart {
            return BaseChart.fromCompactDictionary(dictionary) as NatrChart
        }
        
        fun fromTitleWithParams(title: String): NatrChart? {
            val titleWithParams = "NATR"
            // Requires the prefix "NATR ", so titles of other indicators return null. The result
            // is a disabled chart with default settings except the parsed period, and a first
            // parameter that is not an integer makes toInt throw.
            if (title.startsWith("$titleWithParams ") == false) return null
            val params = titleParams(title)
            return defaultChart(false).apply {
                period = params[0].toInt()
            }
        }
        
        fun fromJson(json: String): NatrChart {
            return Util.jsonDecode(json).let {
                fromDictionary(it as Map<String, Any>)
            }
        }
    }
}
