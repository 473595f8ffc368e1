/*
 * Computes the Chaikin Money Flow indicator from a quote series. It exposes the result as one line
 * series and as one zero-line crossover trend. `toChartItemList` does the math, and
 * `toChartDataList` and `toTrendDataList` each recompute it from the quote. The companion builds
 * instances from dictionaries, JSON or titles such as "CMF (20)". `toDictionary` and
 * `fromDictionary` persist `period` and `color` beyond what the base class stores.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject

class CmfChart: BaseChart() {
    /**
     * Window length for both rolling sums, and the offset used to compute `startIndex`.
     */
    var period = 0
    var color = 0

    override fun toDictionary(): JsonObject {
        val map = super.toDictionary()
        map["period"] = period
        map["color"] = colorToString(color)
        return map
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartItemList = toChartItemList(stockQuote)

        //chartData 1
        val chartData1 = ChartData()
        chartData1.chartDrawingType = ChartDrawingType.Line
        chartData1.name = "Chaikin Money Flow"
        chartData1.chartItemList = chartItemList
        chartData1.color = color
        // The first index covered by a full window. For example, a period of 20 gives 19.
        chartData1.startIndex = period - 1
        chartDataList += chartData1
        return chartDataList
    }

    fun toChartItemList(stockQuote: StockQuote): MutableList<ChartItem> {
        val chartItemList = mutableListOf<ChartItem>()
        val tempChartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val close = ChartItem.numberCloseList(tempChartItemList)
        val high = ChartItem.numberHighList(tempChartItemList)
        val low = ChartItem.numberLowList(tempChartItemList)
        val volume = ChartItem.numberVolumeList(tempChartItemList)

        // Money flow multiplier numerator: (close - low) - (high - close). For high 12, low 8 and
        // close 11 this is 3 - 1 = 2.
        val tempA = Util.doubleListMinus(
            Util.doubleListMinus(close, low),
            Util.doubleListMinus(high, close)
        )
        // Denominator is the day's range, 4 in the example above, which gives a multiplier of 0.5.
        val tempB = Util.doubleListMinus(high, low)

        val moneyFlow = Util.doubleListDivideBy (tempA, tempB)

        // Multiplier-weighted volume is summed with `period` passed as the window.
        val moneyFlowVolumeSum = Util.doubleListSum(
            Util.doubleListTime(volume, moneyFlow),
            period
        )

        val volumeSum = Util.doubleListSum(volume, period)

        // CMF is the weighted-volume sum divided by the plain volume sum over the same window.
        val cmf = Util.doubleListDivideBy(moneyFlowVolumeSum, volumeSum)

        // This loop walks `cmf` and indexes `tempChartItemList` at the same position, so `cmf`
        // must be no longer than the source list.
        for (i in cmf.indices) {
            val cmfItem = cmf[i]
            val sqItem = tempChartItemList[i]

            val chartItem = ChartItem()
            chartItem.value = cmfItem
            chartItem.currentValue = sqItem.value
            chartItem.date = sqItem.date
            chartItemList += chartItem
        }
        return chartItemList
    }

    override fun toTrendDataList(stockQuote: StockQuote): MutableList<TrendData> {
        val trendDataList = mutableListOf<TrendData>()
        val chartItemList = toChartItemList(stockQuote)

        val trendData = TrendData()
        // A compare value of 0 makes the trend track crossings of the zero line.
        trendData.compareValue = 0.0
        trendData.noteworthyType = ChartNoteworthyType.Crossover
        trendData.noteworthyTrendType = ChartTrendType.Bullish
        trendData.noteworthyText = "Buy Signal:Sell Signal"
        trendData.buildTrendItemList(chartItemList)

        trendDataList += trendData
        return trendDataList
    }

    override fun titleWithParams(): String {
        // The result, such as "CMF (20)", is the form that `fromTitleWithParams` parses.
        return String.format("CMF (%s)", period)
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): CmfChart {
            // The cast needs the base factory to return a `CmfChart`; any other type throws
            // `ClassCastException`.
            val copyChart = BaseChart.fromDictionary(dictionary) as CmfChart
            copyChart.period = Util.dictionaryInt(dictionary, "period")
            copyChart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return copyChart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CmfChart {
            // Unlike `fromDictionary`, this sets neither `period` nor `color`.
            return BaseChart.fromCompactDictionary(dictionary) as CmfChart
        }

        fun defaultChart(enabled: Boolean = true): CmfChart {
            val defaultChart = CmfChart()
            defaultChart.enabled = enabled
            defaultChart.showCrossovers = true
            defaultChart.chartType = StockChartType.Indicator
            defaultChart.name = "Chaikin Money Flow"
            defaultChart.title = "Chaikin Money Flow"
            defaultChart.shortName = "Chaikin Money Flow"
            defaultChart.period = 20
            defaultChart.color = colorOrange
            defaultChart.allowNegativeValue = true
            defaultChart.horizontalGridCount = 3
            defaultChart.horizontalTopOffsetRatio = 0.1
            defaultChart.horizontalBottomOffsetRatio = 0.12
            return defaultChart
        }

        fun fromJson(json: String): CmfChart {
            val jsonDict = Util.jsonDecode(json)
            return fromDictionary(jsonDict)
        }

        fun fromTitleWithParams(title: String): CmfChart? {
            if (title.startsWith("CMF ")) {
                val params = BaseChart.titleParams(title)
                val chart = defaultChart()
                // Throws if the title carries no parameter or the first one is not an integer.
                chart.period = params[0].toInt()
                return chart
            }
            return null
        }
    }
}
