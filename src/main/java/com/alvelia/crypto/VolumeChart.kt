/*
 * Describes a volume panel: it keeps a volume series style and a nested SMA setting, round-trips
 * both through dictionaries, and turns a quote's bar list into drawable series. toChartDataList
 * always emits the raw volume series first. It appends a moving-average line of volume only when
 * the nested SMA chart is enabled, so index 0 of the result is always the volume bars.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class VolumeChart : BaseChart() {
    var volumeSerial = ChartSerial()
    var smaChart = SmaChart()

    companion object {
        fun fromDictionary(dictionary: Dictionary): VolumeChart {
            // The cast throws a ClassCastException unless the base factory returns a VolumeChart;
            // both extra keys must hold dictionaries, or the casts below throw as well.
            val instance = BaseChart.fromDictionary(dictionary) as VolumeChart
            instance.volumeSerial = ChartSerial.fromDictionary(dictionary["volumeSerial"] as Dictionary)
            instance.smaChart = SmaChart.fromCompactDictionary(dictionary["smaChart"] as Dictionary)
            return instance
        }

        fun fromCompactDictionary(dictionary: Dictionary): VolumeChart =
            BaseChart.fromCompactDictionary(dictionary) as VolumeChart

        fun defaultChart(enabled: Boolean = true): VolumeChart = VolumeChart().apply {
            this@apply.enabled = enabled
            name = "Volume"
            title = "Volume"
            horizontalGridCount = 2
            horizontalBottomOffsetRatio = 0.20
            smaChart = SmaChart.defaultChart().apply {
                period = 10
            }
            volumeSerial = ChartSerial().also {
                it.drawingType = ChartDrawingType.Volume
                // The hex literal is beyond Int range, so Kotlin types it as Long; toInt keeps its
                // low 32 bits as a negative ARGB Int.
                it.color = 0xE06E7ADC.toInt()
            }
        }

        fun fromJson(json: String): VolumeChart =
            fromDictionary(Util.jsonDecode(json))

        fun fromTitleWithParams(title: String): VolumeChart? {
            // Only the exact title "Volume" is recognised; any other string, including one in
            // different case, yields null.
            if (title == "Volume") {
                return defaultChart()
            }

            return null
        }
    }

    override fun toDictionary(): JsonObject = super.toDictionary().apply {
        put("volumeSerial", volumeSerial.toDictionary())
        put("smaChart", smaChart.toDictionary())
    }

    override fun toCompactDictionary(): JsonObject = super.toCompactDictionary().apply {
        put("smaChart", smaChart.toCompactDictionary())
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList: List<ChartItem> = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

        val volumeChartData = ChartData().apply {
            name = "Volume"
            chartDrawingType = volumeSerial.drawingType
            color = volumeSerial.color
            this@apply.chartItemList = chartItemList
            startIndex = 0
            // This second assignment overrides the literal set above, so the series is labelled
            // with this chart's own name.
            name = this@VolumeChart.name
        }
        chartDataList.add(volumeChartData)

        if (smaChart.enabled) {
            val volumeChartItemList : List<ChartItem> = BaseChart.initialVolumeChartItemList(stockQuote.chartStockQuoteList)
            val input = ChartItem.valueCloseList(volumeChartItemList)
            // The SMA reads the volume items but takes its end index from chartItemList, so both
            // lists must have the same length.
            val endIndex = chartItemList.size - 1
            val outBegIdx = MInteger()
            val outNbElement = MInteger()
            val output = DoubleArray(chartItemList.size)
            // Over the range 0..endIndex the first average needs period items: with 30 bars and
            // period 10, outBegIdx is 9 and outNbElement is 21, and output[0..20] holds the values
            // for bars 9..29.
            talib.sma(0, endIndex, input, smaChart.period, outBegIdx, outNbElement, output)
            val startIndex = outBegIdx.value
            val itemCount = outNbElement.value
            val smaChartData = ChartData().apply {
                this@apply.chartDrawingType = ChartDrawingType.Line
                name = smaChart.titleWithParams()
                color = smaChart.color
                this@apply.chartItemList = ChartItem.buildChartItemList(volumeChartItemList, output, startIndex, itemCount)
                this@apply.startIndex = startIndex
            }
            chartDataList.add(smaChartData)
        }

        return chartDataList
    }
}
