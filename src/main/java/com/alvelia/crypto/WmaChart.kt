/*
 * Configures and computes a weighted moving average drawn over the price chart, keeping period and
 * colour on the instance and serialising them next to the base fields. The companion factories
 * rebuild it from a dictionary, JSON or a title string. toTaOutput runs TA-Lib's wma over the
 * closing prices. Both the line builder and the trend builder read its packed output, start index
 * and count and map them back onto the source items. The trend check compares the average against
 * the price items rather than against fixed levels.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class WmaChart : BaseChart() {

    var period = 0
    var color = 0

    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        // These are the same keys that fromDictionary reads back, so renaming one breaks loading
        // of saved charts.
        dictionary["period"] = period
        dictionary["color"] = colorToString(color)

        return dictionary
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): WmaChart {
            val chart = BaseChart.fromDictionary(dictionary) as WmaChart
            chart.period = Util.dictionaryInt(dictionary, "period")
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): WmaChart {
            val chart = BaseChart.fromCompactDictionary(dictionary) as WmaChart
            // Period and colour are not read from the compact form.
            return chart
        }

        fun defaultChart(enabled: Boolean = true): WmaChart {
            val item = WmaChart()
            item.enabled = enabled
            item.showCrossovers = true
            // The chart is an overlay rather than an indicator because a moving average is in
            // price units and shares the price axis.
            item.chartType = StockChartType.Overlay

            item.name = "Weighted Moving Average"
            item.title = "WMA"
            item.shortName = "Weighted Moving Average"

            item.period = 10

            item.color = -529630500

            return item
        }

        fun fromJson(json: String): WmaChart {
            val dict = Util.jsonDecode(json)
            return fromDictionary(dict)
        }

        fun fromTitleWithParams(title: String): WmaChart? {
            // The prefix matches the "WMA (10)" form written by titleWithParams; the first
            // parameter becomes the period, and a non-integer throws NumberFormatException.
            if (!title.startsWith("WMA ")) {
                return null
            }
            val params = titleParams(title)

            val chart = defaultChart()
            chart.period = params[0].toInt()

            return chart
        }
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val valueCloseList = ChartItem.valueCloseList(chartItemList)

        val friendlyIndex = chartItemList.count() - 1
        val startIndex = MInteger()
        val itemCount = MInteger()
        // TA-Lib writes itemCount values from index 0, with result i belonging to input startIndex
        // + i. With period 10 and 50 closes, startIndex is 9 and itemCount is 41, which leaves the
        // last nine slots at 0.0.
        val wmaOutput = DoubleArray(chartItemList.count())

        talib.wma(0, friendlyIndex, valueCloseList, period, startIndex, itemCount, wmaOutput)

        return mapOf(
            "startIndex" to startIndex.value,
            "itemCount" to itemCount.value,
            "wmaOutputList" to wmaOutput)
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartList = mutableListOf<ChartData>()

        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        val wmaOutputList = taOutput["wmaOutputList"] as DoubleArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val data = ChartData()
        data.chartDrawingType = ChartDrawingType.Line
        // The period goes into the name, for example "WMA (10)".
        data.name = titleWithParams()
        data.chartItemList = ChartItem.buildChartItemList(chartItemList, wmaOutputList, startIndex, itemCount)
        data.color = color
        data.startIndex = startIndex
        chartList.add(data)

        return chartList
    }

    override fun toTrendDataList(stockQuote: StockQuote): MutableList<TrendData> {
        val trendList = mutableListOf<TrendData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        val wmaOutputList = taOutput["wmaOutputList"] as DoubleArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val itemList = ChartItem.buildChartItemList(chartItemList, wmaOutputList, startIndex, itemCount)

        // Wma Bullish/Bearish
        meshSection {
            val trendData = TrendData()
            // crossover is checked in reverse against the price chart items
            trendData.reverseCrossover = true
            // The price items are the series the average is checked against for crossovers, so
            // this list and itemList must come from the same quote list.
            trendData.compareChartItemList = chartItemList
            trendData.compareValue = -999_999_999_999.0
            trendData.noteworthyType = ChartNoteworthyType.Crossover
            trendData.noteworthyTrendType = ChartTrendType.Bullish
            trendData.noteworthyText = "Bullish:Bearish"

            trendData.buildTrendItemList(itemList)
            trendList.add(trendData)
        }
        return trendList
    }

    // Chart Base Properties
    override fun titleWithParams(): String {
        return "WMA ($period)"
    }

    override fun toChartParamList(): MutableList<ChartParam> {
        val paramList = mutableListOf<ChartParam>()
        paramList.add(ChartParam.create("Period", period.toDouble(), "period", color, "color"))
        return paramList
    }
}
