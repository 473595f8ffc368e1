/*
 * Configures and computes a MESA Adaptive Moving Average overlay: fastLimit and slowLimit go to
 * talib.mama along with the closing prices, which yields a MAMA series and a FAMA series.
 * toTaOutput runs the computation and returns a map that toChartDataList and toTrendDataList read
 * back, and each of those two calls it again. Both series share one index window (startIndex,
 * itemCount) and are colored with mamaColor and famaColor. Settings round-trip through
 * toDictionary and fromDictionary under matching keys, and titleWithParams pairs with
 * fromTitleWithParams through the "MESA " prefix.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class MamaChart: BaseChart() {

    /**
     * Adaptive limits passed unchanged to talib.mama; TA-Lib accepts each from 0.01 to 0.99, and
     * defaultChart sets 0.5 and 0.05, TA-Lib's own defaults.
     */
    var fastLimit = 0.0
    var slowLimit = 0.0
    /**
     * Int colors, stored as strings by colorToString in toDictionary and turned back by
     * stringToColor in fromDictionary.
     */
    var mamaColor = 0
    var famaColor = 0

    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary["fastLimit"] = fastLimit
        dictionary["slowLimit"] = slowLimit
        dictionary["mamaColor"] = colorToString(mamaColor)
        dictionary["famaColor"] = colorToString(famaColor)
        return dictionary
    }

    /**
     * The order matches toChartDataList, which emits the MAMA line first and the FAMA line second.
     */
    override fun getOutputSerialNameList(): List<String> {
        return mutableListOf(
            "MAMA",
            "FAMA")
    }

    override fun getDefaultSerialName(): String {
        return "MAMA"
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String,Any> {

        val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val closeList = ChartItem.valueCloseList(chartItemList)

        val begInt = 0
        // The computation covers every item, from the first to the last.
        val endInt = chartItemList.size - 1

        val outBegIdx = MInteger()
        val outNbElement = MInteger()
        // Sized to the full input, though TA-Lib fills only the first outNbElement slots and the
        // rest stay 0.0.
        val outMAMA = DoubleArray(chartItemList.size)
        val outFAMA = DoubleArray(chartItemList.size)

        // TA-Lib writes outMAMA[0] for input index outBegIdx. For example, with 100 closes and
        // outBegIdx 32, outNbElement is 68, outMAMA[0] belongs to close 32, and slots 68 to 99
        // remain 0.0.
        talib.mama(
            begInt, endInt,
            closeList, fastLimit, slowLimit,
            outBegIdx, outNbElement,
            outMAMA, outFAMA
        )

        // The callers read these keys back with unchecked casts, so renaming a key breaks both
        // toChartDataList and toTrendDataList.
        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "mamaOutputList" to outMAMA,
            "famaOutputList" to outFAMA
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {

        val chartDataList = mutableListOf<ChartData>()
        val originalChartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        // Runs the whole indicator computation again; toTrendDataList does the same on its own.
        val taOutput = toTaOutput(stockQuote)
        val valueMama = (taOutput["mamaOutputList"] as DoubleArray)
        val valueFama = (taOutput["famaOutputList"] as DoubleArray)
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        // Both lines get the same name from titleWithParams and the same startIndex, and differ
        // only in their values and color.
        run {
            val chartData = ChartData()
            chartData.chartDrawingType = ChartDrawingType.Line
            chartData.name = titleWithParams()
            // startIndex and itemCount tell buildChartItemList which original items the computed
            // values line up with, since the output arrays start at index 0.
            val chartItemList = ChartItem.buildChartItemList(
                originalChartItemList,
                valueMama,
                startIndex,
                itemCount
            )
            chartData.chartItemList = chartItemList
            chartData.color = mamaColor
            chartData.startIndex = startIndex
            chartDataList.add(chartData)
        }

        run {
            val chartData = ChartData()
            chartData.chartDrawingType = ChartDrawingType.Line
            chartData.name = titleWithParams()
            val chartItemList = ChartItem.buildChartItemList(
                originalChartItemList,
                valueFama,
                startIndex,
                itemCount
            )
            chartData.chartItemList = chartItemList
            chartData.color = famaColor
            chartData.startIndex = startIndex
            chartDataList.add(chartData)
        }

        return chartDataList
    }

    override fun toTrendDataList(stockQuote: StockQuote): List<TrendData> {

        val trendDataList = mutableListOf<TrendData>()
        val originalChartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val taOutput = toTaOutput(stockQuote)
        val valueMama = (taOutput["mamaOutputList"] as DoubleArray)
        val valueFama = (taOutput["famaOutputList"] as DoubleArray)
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        // One trend per series, each set up the same way: it is compared with the original price
        // items as a crossover, with reverseCrossover set.
        run {
            val chartItemList = ChartItem.buildChartItemList(
                originalChartItemList,
                valueMama,
                startIndex,
                itemCount
            )
            val trendData = TrendData()
            trendData.reverseCrossover = true
            trendData.compareChartItemList = originalChartItemList
            trendData.compareValue = -999999999999.0
            trendData.noteworthyType = ChartNoteworthyType.Crossover
            trendData.noteworthyTrendType = ChartTrendType.Bullish
            trendData.noteworthyText = "Bullish:Bearish"
            // All fields are assigned before this call, which receives only the series items.
            trendData.buildTrendItemList(chartItemList)
            trendDataList.add(trendData)
        }

        run {
            val chartItemList = ChartItem.buildChartItemList(
                originalChartItemList,
                valueFama,
                startIndex,
                itemCount
            )
            val trendData = TrendData()
            trendData.reverseCrossover = true
            trendData.compareChartItemList = originalChartItemList
            trendData.compareValue = -999999999999.0
            trendData.noteworthyType = ChartNoteworthyType.Crossover
            trendData.noteworthyTrendType = ChartTrendType.Bullish
            trendData.noteworthyText = "Bullish:Bearish"
            trendData.buildTrendItemList(chartItemList)
            trendDataList.add(trendData)
        }

        return trendDataList
    }

    override fun titleWithParams(): String {
        // With the defaults this gives "MESA (0.5, 0.05)", the form fromTitleWithParams checks
        // for.
        return "MESA (${fastLimit}, ${slowLimit})"
    }

    /**
     * Each parameter pairs a limit with one series color, and its keys match those in
     * toDictionary.
     */
    override fun toChartParamList(): List<ChartParam> {
        val chartParamList = mutableListOf<ChartParam>()
        chartParamList.add(
            ChartParam.create(
            "FastLimit", fastLimit.toDouble(),
            "fastLimit", mamaColor, "mamaColor"))
        chartParamList.add(
            ChartParam.create(
            "SlowLimit", slowLimit.toDouble(),
            "slowLimit", famaColor, "famaColor"))

        return chartParamList
    }

    /**
     * False because two series are produced, MAMA and FAMA.
     */
    override fun isSingleOutputSerial(): Boolean {
        return false
    }

    companion object {

        fun defaultChart(enabled: Boolean = true): MamaChart {
            val chart = MamaChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Overlay
            chart.fastLimit = 0.5
            chart.slowLimit = 0.05
            // These hex literals exceed the Int range and are therefore Long, so toInt() keeps
            // their low 32 bits as a negative Int.
            chart.mamaColor = 0xe06e7adc.toInt()
            chart.famaColor = 0xe0b416d2.toInt()
            chart.name = "MESA Adaptive Moving Average"
            chart.title = "MAMA"
            chart.shortName = "MESA Adaptive Moving Average"
            return chart
        }

        fun fromJson(json: String): MamaChart {
            return Util.jsonDecode(json).let { fromDictionary(it) }
        }

        fun fromDictionary(dictionary: Map<String, Any?>): MamaChart {
            // The cast throws ClassCastException if the base factory builds another chart type
            // from this dictionary.
            val chart = BaseChart.fromDictionary(dictionary) as MamaChart
            chart.fastLimit = Util.dictionaryDouble(dictionary,"fastLimit")
            chart.slowLimit = Util.dictionaryDouble(dictionary,"slowLimit")
            chart.mamaColor = Util.dictionaryString(dictionary,"mamaColor").let { stringToColor(it) }
            chart.famaColor = Util.dictionaryString(dictionary,"famaColor").let { stringToColor(it) }
            return chart
        }

        /**
         * Reads no MAMA-specific keys here; only what BaseChart.fromCompactDictionary sets gets
         * restored.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): MamaChart {
            return BaseChart.fromCompactDictionary(dictionary) as MamaChart
        }

        fun fromTitleWithParams(title: String): MamaChart? {
            return if (title.startsWith("MESA ")) {
                val paramList = titleParams(title)
                val fastLimit = paramList[0]
                val slowLimit = paramList[1]
                val chart = defaultChart()
                chart.fastLimit = fastLimit.toDouble()
                chart.slowLimit = slowLimit.toDouble()
                return chart
            } else null
        }
    }

}
