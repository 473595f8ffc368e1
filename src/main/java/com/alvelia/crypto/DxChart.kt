/*
 * Configures a DX (directional movement) indicator chart with a period and a line color. It runs
 * TA-Lib's dx over the high, low and close series and wraps the result in one line series for
 * drawing. toDictionary and fromDictionary write and read period and color on top of the base
 * chart fields. titleWithParams and fromTitleWithParams turn the period into a title such as "DX
 * (14)" and read it back.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger
import com.alvelia.crypto.Util.Companion.dictionaryInt
import com.alvelia.crypto.Util.Companion.dictionaryString
import com.alvelia.crypto.Util.Companion.jsonDecode

class DxChart: BaseChart() {

    var period: Int = 0
    var color: Int = 0

    override fun toDictionary(): JsonObject {
        val json = super.toDictionary()
        json["period"] = period
        // The color is stored as a string through colorToString, and fromDictionary reads it back
        // with stringToColor.
        json["color"] = colorToString(color)
        return json
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val highInPrice = ChartItem.valueHighList(chartItemList)
        val lowInPrice = ChartItem.valueLowList(chartItemList)
        val closeInPrice = ChartItem.valueCloseList(chartItemList)

        // TA-Lib's range is inclusive, so the last valid index is size - 1.
        val endIndex = chartItemList.size - 1
        val outBegIdx = MInteger()
        val outNBElement = MInteger()

        // The array is sized to the full input. TA-Lib fills it from position 0, and outBegIdx
        // gives the input index that the first output value belongs to.
        val dxOutputList = DoubleArray(chartItemList.size)

        talib.dx(
            0,
            endIndex,
            highInPrice,
            lowInPrice,
            closeInPrice,
            period,
            outBegIdx,
            outNBElement,
            dxOutputList
        )

        // The keys set here are read back by toChartDataList with unchecked casts. Renaming a key
        // or changing a value type makes those casts fail at runtime.
        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNBElement.value,
            "dxOutputList" to dxOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()

        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutPut = toTaOutput(stockQuote)
        val dxOutputList = taOutPut["dxOutputList"] as DoubleArray
        val startIndex = taOutPut["startIndex"] as Int
        val itemCount = taOutPut["itemCount"] as Int

        val lineChartData = ChartData()
        lineChartData.chartDrawingType = ChartDrawingType.Line
        lineChartData.name = "DX"
        // startIndex and itemCount are passed so each DX value can be matched to the input item it
        // belongs to.
        lineChartData.chartItemList = ChartItem.buildChartItemList(
            chartItemList,
            dxOutputList,
            startIndex,
            itemCount
        )
        lineChartData.color = color
        lineChartData.startIndex = startIndex
        chartDataList.add(lineChartData)

        return chartDataList
    }

    override fun titleWithParams(): String {
        return "DX (${period})"
    }

    override fun toChartParamList(): List<ChartParam> {
        val chartParamList = mutableListOf<ChartParam>()
        // The period is turned into a Double with * 1.0. Both the period and color fields are
        // named by their dictionary keys.
        chartParamList.add(ChartParam.create("Period", period * 1.0, "period", color, "color"))
        return chartParamList
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): DxChart {
            // The as cast throws ClassCastException if the base factory returns anything other
            // than a DxChart.
            val chart = BaseChart.fromDictionary(dictionary) as DxChart
            chart.period = dictionaryInt(dictionary, "period")
            chart.color = stringToColor(dictionaryString(dictionary, "color"))
            return chart
        }

        /**
         * Only the base fields are restored here, so period and color keep the defaults set by the
         * DxChart constructor.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): DxChart {
            return BaseChart.fromCompactDictionary(dictionary) as DxChart
        }

        fun defaultChart(enabled: Boolean = true): DxChart {
            val chart = DxChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Indicator
            chart.name = "Directional Movement Index"
            chart.title = "DX"
            chart.shortName = "Directional Movement"
            chart.period = 14
            chart.color = -529630500
            // DX values are not limited to positive values in this chart, and the vertical range
            // allows negative values.
            chart.allowNegativeValue = true
            chart.horizontalGridCount = 3
            chart.horizontalTopOffsetRatio = 0.10
            chart.horizontalBottomOffsetRatio = 0.12
            return  chart
        }

        fun fromJson(json: String): DxChart {
            return fromDictionary(jsonDecode(json))
        }

        /**
         * This reads back what titleWithParams produces. For "DX (20)", the first title parameter
         * is parsed as the period, giving a disabled default chart with period 20. toInt throws
         * NumberFormatException if that parameter is not numeric.
         */
        fun fromTitleWithParams(title: String): DxChart? {
            if (title.startsWith("DX ")) {
                val titleParams = BaseChart.titleParams(title)
                val chart = defaultChart(false)
                chart.period = titleParams[0].toInt()
                return chart
            }
            return null
        }
    }

}
