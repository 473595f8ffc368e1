/*
 * Configures and computes the Williams %R indicator chart, storing its period and line colour on
 * the instance and saving them next to the base fields. The companion factories rebuild it from a
 * dictionary, JSON or a title string. Both the line builder and the trend builder call toTaOutput,
 * which runs TA-Lib's willR over the high, low and close series. Each builder maps the packed
 * output, start index and count back onto the source chart items.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class WillrChart : BaseChart() {

    var period = 0
    var color = 0

    /**
     * Adds period and colour to the base dictionary; fromDictionary reads the same two keys back,
     * so the key names must stay in step.
     */
    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary["period"] = period
        dictionary["color"] = colorToString(color)
        return dictionary
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): WillrChart {
            // The cast throws ClassCastException if the base factory returns a chart of any other
            // type.
            val chart = BaseChart.fromDictionary(dictionary) as WillrChart
            chart.period = Util.dictionaryInt(dictionary,"period")
            chart.color = stringToColor(Util.dictionaryString(dictionary,"color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): WillrChart {
            // Period and colour are not read from the compact form.
            val chart = BaseChart.fromCompactDictionary(dictionary) as WillrChart
            return chart
        }

        fun defaultChart(enabled: Boolean = true): WillrChart {
            val item = WillrChart()
            item.enabled = enabled
            item.showCrossovers = true
            item.chartType = StockChartType.Indicator

            item.name = "Williams %R"
            item.title = "Williams %R"
            item.shortName = "Williams %R"

            // Reference lines include the same -20 and -80 levels that toTrendDataList uses for
            // overbought and oversold.
            item.horizontalValueList = mutableListOf(-80.0, -50.0, -20.0, 0.0)

            item.period = 14

            item.color = -529630500

            // Williams %R values run from -100 to 0, so negative values must be allowed.
            item.allowNegativeValue = true

            return item
        }

        fun fromJson(json: String) : WillrChart {
            val dict = Util.jsonDecode(json)
            return fromDictionary(dict)
        }

        fun fromTitleWithParams(title: String): WillrChart? {
            // The prefix matches what titleWithParams writes, for example "WILLR (14)", so a saved
            // title can be turned back into a chart; the first value from titleParams becomes the
            // period, and a non-integer throws NumberFormatException.
            if (!title.startsWith("WILLR ")) {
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

        val valueHighList = ChartItem.valueHighList(chartItemList)
        val valueLowList = ChartItem.valueLowList(chartItemList)
        val valueCloseList = ChartItem.valueCloseList(chartItemList)

        // TA-Lib's end index is inclusive, so the whole series is processed; it is -1 for an empty
        // list.
        val friendlyIndex = chartItemList.count() - 1
        val startIndex = MInteger()
        val itemCount = MInteger()
        // The array is sized to the input, but TA-Lib packs the itemCount results from index 0, so
        // the tail stays 0.0 and result i belongs to input startIndex + i. With period 14 and 100
        // items, startIndex is 13 and itemCount is 87.
        val williamsOutput = DoubleArray(chartItemList.count())

        talib.willR(0, friendlyIndex, valueHighList, valueLowList, valueCloseList, period, startIndex, itemCount, williamsOutput)

        return mapOf<String,Any>(
            "startIndex" to startIndex.value,
            "itemCount" to itemCount.value,
            "williamsOutputList" to williamsOutput)
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartList = mutableListOf<ChartData>()

        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        // toTaOutput rebuilds the item list from the same quote list, so both refer to the same
        // positions.
        val taOutput = toTaOutput(stockQuote)
        val williamsOutputList = taOutput["williamsOutputList"] as DoubleArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val data = ChartData()
        data.chartDrawingType = ChartDrawingType.Line
        data.name = "Williams"
        data.chartItemList = ChartItem.buildChartItemList(chartItemList, williamsOutputList, startIndex, itemCount)
        data.color = color
        data.startIndex = startIndex
        chartList.add(data)

        return chartList
    }

    override fun toTrendDataList(stockQuote: StockQuote): MutableList<TrendData> {
        val trendList = mutableListOf<TrendData>()
        val chartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        val williamsOutputList = taOutput["williamsOutputList"] as DoubleArray
        val startIndex = taOutput["startIndex"] as Int
        val itemCount = taOutput["itemCount"] as Int

        val itemList = ChartItem.buildChartItemList(chartItemList, williamsOutputList, startIndex, itemCount)

        // Overbought
        meshSection {
            val trendData = TrendData()
            // A value of -15, for example, lies above -20 and is reported as overbought, a bearish
            // sign.
            trendData.compareValue = -20.0
            trendData.noteworthyType = ChartNoteworthyType.Above
            trendData.noteworthyTrendType = ChartTrendType.Bearish
            trendData.noteworthyText = "Overbought"
            trendData.buildTrendItemList(itemList)
            trendList.add(trendData)
        }

        // Oversold
        meshSection {
            val trendData = TrendData()
            trendData.compareValue = -80.0
            trendData.noteworthyType = ChartNoteworthyType.Below
            trendData.noteworthyTrendType = ChartTrendType.Bullish
            trendData.noteworthyText = "Oversold"
            trendData.buildTrendItemList(itemList)
            trendList.add(trendData)
        }

        return trendList
    }

    // Chart Base Properties
    override fun titleWithParams(): String {
        return "WILLR ($period)"
    }

    override fun toChartParamList(): MutableList<ChartParam> {
        val paramList = mutableListOf<ChartParam>()
        paramList.add(ChartParam.create("Period", period.toDouble(), "period", color, "color"))
        return paramList
    }
}
