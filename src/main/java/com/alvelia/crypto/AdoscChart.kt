/*
 * Configures and computes the Chaikin A/D oscillator from a quote's high, low, close and volume
 * series, using TA-Lib's adOsc. A chart comes from the defaults, a stored dictionary, JSON, or a
 * title like the one titleWithParams writes, and toDictionary saves the two periods and the color
 * back. toChartDataList runs toTaOutput and turns the packed output into a single line series.
 * That series uses this chart's color and starts at the first index TA-Lib could compute.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

/**
 * ADOSC
 * Chaikin A/D Oscillator
 */
class AdoscChart : BaseChart() {
    /**
     * Periods passed to adOsc; defaultChart sets 3 and 10.
     */
    var fastPeriod: Int = 0
    var slowPeriod: Int = 0
    var color: Int = 0

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): AdoscChart {
            val chart = BaseChart.fromDictionary(dictionary) as AdoscChart
            chart.fastPeriod = Util.dictionaryInt(dictionary, "fastPeriod")
            chart.slowPeriod = Util.dictionaryInt(dictionary, "slowPeriod")
            // The color is stored as a string in the dictionary and turned into an Int here,
            // matching colorToString in toDictionary.
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): AdoscChart {
            // No period or color keys are read here, unlike fromDictionary.
            return BaseChart.fromCompactDictionary(dictionary) as AdoscChart
        }

        fun defaultChart(enabled: Boolean = true): AdoscChart {
            return AdoscChart().apply {
                this.enabled = enabled
                showCrossovers = true
                chartType = StockChartType.Indicator
                name = "Chaikin A/D Oscillator"
                title = "Chaikin Osc"
                shortName = "Chaikin Osc"
                fastPeriod = 3
                slowPeriod = 10
                color = -529630500
                allowNegativeValue = true
                horizontalGridCount = 3
                horizontalTopOffsetRatio = 0.1
                horizontalBottomOffsetRatio = 0.12
            }
        }

        fun fromJson(json: String): AdoscChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        /**
         * Returns null unless the title starts with "ADOSC ". Otherwise it builds a disabled
         * default chart and takes the first two title params as the fast and slow periods,
         * throwing if either is missing or not an integer.
         */
        fun fromTitleWithParams(title: String): AdoscChart? {
            var chart: AdoscChart? = null
            if (title.startsWith("ADOSC ")) {
                val titleParams = BaseChart.titleParams(title)
                chart = defaultChart(false)
                chart.fastPeriod = titleParams[0].toInt()
                chart.slowPeriod = titleParams[1].toInt()
            }
            return chart
        }
    }

    override fun toDictionary(): JsonObject {
        return super.toDictionary().apply {
            this["fastPeriod"] = fastPeriod
            this["slowPeriod"] = slowPeriod
            this["color"] = colorToString(color)
        }
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val highInputList = ChartItem.valueHighList(chartStockQuoteList)
        val lowInputList = ChartItem.valueLowList(chartStockQuoteList)
        val closeInputList = ChartItem.valueCloseList(chartStockQuoteList)
        val volumeInputList = ChartItem.valueVolumeList(chartStockQuoteList)
        // These are the start and end indices for adOsc and cover the whole list: with 100 quotes,
        // 0 through 99.
        val rowCount = 0
        val colCount = chartStockQuoteList.size - 1
        // adOsc fills these with the first input index that has output and the number of values
        // written.
        val listBegin = MInteger()
        val outputListLength = MInteger()
        // Output is packed from index 0. With slowPeriod 10 and 100 quotes, TA-Lib's lookback of 9
        // gives startIndex 9 and 91 values in slots 0 to 90.
        val adoscOutputList = DoubleArray(chartStockQuoteList.size)
        talib.adOsc(rowCount, colCount, highInputList, lowInputList, closeInputList, volumeInputList, fastPeriod, slowPeriod, listBegin, outputListLength, adoscOutputList)
        return mapOf(
                "startIndex" to listBegin.value,
                "itemCount" to outputListLength.value,
                "adoscOutputList" to adoscOutputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = ArrayList<ChartData>()
        val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        // toTaOutput rebuilds the same initial list from the same quotes, so its indices line up
        // with chartStockQuoteList.
        val taOutputMap = toTaOutput(stockQuote)
        val adoscOutputList = taOutputMap["adoscOutputList"] as DoubleArray
        val listBegin = taOutputMap["startIndex"] as Int
        val outputListLength = taOutputMap["itemCount"] as Int

        ChartData().apply {
            chartDrawingType = ChartDrawingType.Line
            name = "ADOSC"
            // Gets listBegin and outputListLength because slot 0 of the packed output belongs to
            // the quote at listBegin.
            chartItemList = ChartItem.buildChartItemList(chartStockQuoteList, adoscOutputList, listBegin, outputListLength)
            color = this@AdoscChart.color
            startIndex = listBegin
        }.also { chartDataList.add(it) }

        return chartDataList
    }

    override fun titleWithParams(): String {
        return "ADOSC ($fastPeriod, $slowPeriod)"
    }

    override fun toChartParamList(): List<ChartParam> {
        val list = ArrayList<ChartParam>()

        // Only the Fast Period param carries the chart color and its key; Slow Period gets no
        // color.
        ChartParam.create("Fast Period", fastPeriod.toDouble(), "fastPeriod", color, "color").also {
            list.add(it)
        }

        ChartParam.create("Slow Period", slowPeriod.toDouble(), "slowPeriod", 0, "").also {
            list.add(it)
        }

        return list
    }


}
