/*
 * Configures a MACD indicator and turns a quote's close prices into three plotted series: the MACD
 * line, the signal line and the divergence histogram. toTaOutput runs the TA-Lib MACD calculation
 * once and returns its arrays in a map, which toChartDataList and toTrendDataList read back by
 * key. The three periods and three colours are saved and restored through toDictionary and
 * fromDictionary. A chart can also be rebuilt from its title text, which carries only the slow and
 * fast periods.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class MacdChart : BaseChart() {
    var fastPeriod: Int = 0
    var slowPeriod: Int = 0
    var signalPeriod: Int = 0
    var macdColor: Int = 0x0
    var signalColor: Int = 0x0
    var divergenceColor: Int = 0x0
    /**
     * Adds the three periods and the colours (as strings) to the dictionary built by the base
     * chart; fromDictionary reads back the same keys.
     */
    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary["fastPeriod"] = fastPeriod
        dictionary["slowPeriod"] = slowPeriod
        dictionary["signalPeriod"] = signalPeriod
        dictionary["macdColor"] = macdColor.colorToString()
        dictionary["signalColor"] = signalColor.colorToString()
        dictionary["divergenceColor"] = divergenceColor.colorToString()
        return dictionary
    }

    override fun getOutputSerialNameList(): MutableList<String> {
        return mutableListOf("MACD", "Signal", "Divergence")
    }

    override fun getDefaultSerialName(): String {
        return "MACD"
    }

    /**
     * TA-Lib writes its results from index 0 of each output array, and outBegIdx holds the first
     * input index that has a value. For example, 100 closes with periods 12/26/9 have a lookback
     * of (26-1)+(9-1)=33, giving startIndex 33 and itemCount 67. The arrays are sized to the whole
     * input, so entries past itemCount stay 0.
     */
    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val inReal = ChartItem.valueCloseList(chartStockQuoteList)
        val startIdx = 0
        val endIdx = chartStockQuoteList.size - 1
        val outBegIdx = MInteger()
        val outNbElement = MInteger()
        val outputSize = chartStockQuoteList.size
        val paramOptInFastPeriod = fastPeriod
        val paramOptInSlowPeriod = slowPeriod
        val paramOptInSignalPeriod = signalPeriod
        val outMACD = DoubleArray(outputSize)
        val outMACDSignal = DoubleArray(outputSize)
        val outMACDHist = DoubleArray(outputSize)

        talib.macd(startIdx, endIdx, inReal, paramOptInFastPeriod, paramOptInSlowPeriod, paramOptInSignalPeriod, outBegIdx, outNbElement, outMACD, outMACDSignal, outMACDHist)
        return mapOf("startIndex" to outBegIdx.value, "itemCount" to outNbElement.value, "macdOutputList" to outMACD, "signalOutputList" to outMACDSignal, "divergenceOutputList" to outMACDHist)
    }

    /**
     * The map keys read here must match those written by toTaOutput. All three series share
     * outBegIdx as their startIndex, so each one lines up with the same quote positions.
     */
    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val resultList: MutableList<ChartData> = mutableListOf()
        val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val outputDictionary = this.toTaOutput(stockQuote)
        val outMACD: DoubleArray = outputDictionary["macdOutputList"] as DoubleArray
        val outMACDSignal: DoubleArray = outputDictionary["signalOutputList"] as DoubleArray
        val outMACDHist: DoubleArray = outputDictionary["divergenceOutputList"] as DoubleArray
        val outBegIdx: Int = outputDictionary["startIndex"] as Int
        val outNbElement: Int = outputDictionary["itemCount"] as Int

        ChartData().apply {
            this.chartDrawingType = ChartDrawingType.Line
            this.name = "MACD"
            this.chartItemList = ChartItem.buildChartItemList(chartStockQuoteList, outMACD, outBegIdx, outNbElement)
            this.color = macdColor
            this.startIndex = outBegIdx
            resultList.add(this)
        }

        ChartData().apply {
            this.chartDrawingType = ChartDrawingType.Line
            this.name = "Signal"
            this.chartItemList = ChartItem.buildChartItemList(chartStockQuoteList, outMACDSignal, outBegIdx, outNbElement)
            this.color = signalColor
            this.startIndex = outBegIdx
            resultList.add(this)
        }

        ChartData().apply {
            this.chartDrawingType = ChartDrawingType.Histogram
            this.name = "Divergence"
            this.chartItemList = ChartItem.buildChartItemList(chartStockQuoteList, outMACDHist, outBegIdx, outNbElement)
            this.color = divergenceColor
            this.startIndex = outBegIdx
            resultList.add(this)
        }

        return resultList
    }

    /**
     * Trend detection uses only the divergence histogram and returns a single crossover entry; the
     * MACD and signal arrays are read but not used.
     */
    override fun toTrendDataList(stockQuote: StockQuote): List<TrendData> {
        val chartStockQuoteList: List<ChartItem> = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
        val outputDictionary = this.toTaOutput(stockQuote)
        val outMACD: DoubleArray = outputDictionary["macdOutputList"] as DoubleArray
        val outMACDSignal: DoubleArray = outputDictionary["signalOutputList"] as DoubleArray
        val outMACDHist: DoubleArray = outputDictionary["divergenceOutputList"] as DoubleArray
        val outBegIdx: Int = outputDictionary["startIndex"] as Int
        val outNbElement: Int = outputDictionary["itemCount"] as Int
        val chartItemList: List<ChartItem> = ChartItem.buildChartItemList(chartStockQuoteList, outMACDHist, outBegIdx, outNbElement)
        return TrendData().let {
            it.noteworthyType = ChartNoteworthyType.Crossover
            it.noteworthyTrendType = ChartTrendType.Bullish
            // The colon-separated text holds two labels in one string.
            it.noteworthyText = "Buy Signal:Sell Signal"
            it.buildTrendItemList(chartItemList)
            mutableListOf(it)
        }
    }

    /**
     * The slow period comes first, so the defaults give "MACD (26, 12)"; fromTitleWithParams reads
     * the numbers back in that same order.
     */
    override fun titleWithParams(): String {
        return "MACD (${slowPeriod}, ${fastPeriod})"
    }

    /**
     * Each period is paired with one colour for editing: fast with the MACD line, slow with the
     * signal line and signal with the histogram. The periods are widened to Double by multiplying
     * by 1.0.
     */
    override fun toChartParamList(): List<ChartParam> {
        return mutableListOf(
                ChartParam.create("Fast Period", 1.0 * fastPeriod, "fastPeriod", macdColor, "macdColor"),
                ChartParam.create("Slow Period", 1.0 * slowPeriod, "slowPeriod", signalColor, "signalColor"),
                ChartParam.create("Signal Period", 1.0 * signalPeriod, "signalPeriod", divergenceColor, "divergenceColor"),
        )
    }

    override fun isSingleOutputSerial(): Boolean {
        return false
    }

    companion object {
        /**
         * The cast needs BaseChart.fromDictionary to have produced a MacdChart for this
         * dictionary; any other subtype throws ClassCastException.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): MacdChart {
            val baseChart = BaseChart.fromDictionary(dictionary)
            val chart = baseChart as MacdChart
            chart.fastPeriod = Util.dictionaryInt(dictionary, "fastPeriod")
            chart.slowPeriod = Util.dictionaryInt(dictionary, "slowPeriod")
            chart.signalPeriod = Util.dictionaryInt(dictionary, "signalPeriod")
            chart.macdColor = Util.dictionaryString(dictionary, "macdColor").stringToColor()
            chart.signalColor = Util.dictionaryString(dictionary, "signalColor").stringToColor()
            chart.divergenceColor = Util.dictionaryString(dictionary, "divergenceColor").stringToColor()
            return chart
        }

        /**
         * Only the base fields are restored here, so periods and colours keep whatever the base
         * factory's object holds.
         */
        fun fromCompactDictionary(dictionary: Map<String, Any?>): MacdChart {
            val baseChart = BaseChart.fromCompactDictionary(dictionary)
            return baseChart as MacdChart
        }

        fun defaultChart(enabled: Boolean = true): MacdChart {
            val chart = MacdChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Indicator
            chart.name = "Moving Average Convergence Divergence"
            chart.title = "MACD"
            chart.shortName = "MACD"
            chart.fastPeriod = 12
            chart.slowPeriod = 26
            chart.signalPeriod = 9
            // The ARGB literals exceed Int.MAX_VALUE and so are typed as Long; toInt keeps the low
            // 32 bits, so the colour comes out as a negative Int with alpha 0xE0.
            chart.macdColor = 0xE0B20000.toInt()
            chart.signalColor = 0xE020208C.toInt()
            chart.divergenceColor = 0xE06E7ADC.toInt()
            // MACD and histogram values fall below zero whenever the fast average is under the
            // slow one, so negative values must be allowed.
            chart.allowNegativeValue = true
            chart.horizontalGridCount = 3
            chart.horizontalTopOffsetRatio = 0.1
            chart.horizontalBottomOffsetRatio = 0.12
            return chart
        }

        fun fromJson(json: String): MacdChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        /**
         * For "MACD (26, 12)", params[0] sets slowPeriod to 26 and params[1] sets fastPeriod to
         * 12. signalPeriod is not in the title, so it keeps the default 9. A title without the
         * "MACD " prefix returns null, and a non-numeric param throws NumberFormatException.
         */
        fun fromTitleWithParams(title: String): MacdChart? {
            if (title.startsWith("MACD ")) {
                val params = BaseChart.titleParams(title)
                val chart = defaultChart()
                chart.slowPeriod = params[0].toInt()
                chart.fastPeriod = params[1].toInt()
                return chart
            }
            return null
        }
    }
}
