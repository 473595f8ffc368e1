/*
 * Configures and computes an Average True Range indicator chart. Settings come from a full
 * dictionary, JSON, a compact dictionary, a title such as "ATR (14)" or defaultChart, and
 * toDictionary writes period and colour back out. toChartDataList calls toTaOutput, which runs
 * TA-Lib's ATR over the high, low and close values of the quote's chart items. It then wraps the
 * result into a single line series in the chart's colour.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

// Draws an Average True Range (ATR) chart

class AtrChart : BaseChart() {
  // Required time period
  var period: Int = 0

  // Line colour
  var color: Int = 0

  companion object {
    /**
     * Reads period as an int and the colour from its string form, on top of the base fields;
     * toDictionary writes the same two keys back with colorToString.
     */
    fun fromDictionary(dictionary: Map<String, Any?>): AtrChart {
      val chart = BaseChart.fromDictionary(dictionary) as AtrChart
      chart.period = Util.dictionaryInt(dictionary, "period")
      chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
      return chart
    }

    /**
     * Unlike fromDictionary, this reads no period or colour of its own.
     */
    fun fromCompactDictionary(dictionary: Map<String, Any?>): AtrChart {
      return BaseChart.fromCompactDictionary(dictionary) as AtrChart
    }

    /**
     * enabled defaults to true, and fromTitleWithParams relies on that default when it builds a
     * chart from a title.
     */
    fun defaultChart(enabled: Boolean = true): AtrChart {
      val chart = AtrChart()
      chart.enabled = enabled
      chart.showCrossovers = true
      chart.chartType = StockChartType.Indicator
      chart.name = "Average True Range"
      chart.title = "ATR"
      chart.shortName = "ATR"
      chart.period = 14
      chart.color = -529630500
      chart.horizontalGridCount = 3
      chart.horizontalTopOffsetRatio = 0.10
      chart.horizontalBottomOffsetRatio = 0.12
      return chart
    }

    fun fromJson(json: String): AtrChart {
      return AtrChart.fromDictionary(Util.jsonDecode(json))
    }

    /**
     * Returns null for any title that does not start with "ATR ". A title like "ATR (20)" gives a
     * default chart with period 20, and a first parameter that isn't an integer makes toInt throw
     * NumberFormatException.
     */
    fun fromTitleWithParams(title: String): AtrChart? {
      if (title.startsWith("ATR ")) {
        val params = BaseChart.titleParams(title)
        val chart = AtrChart.defaultChart()
        chart.period = params[0].toInt()
        return chart
      }
      return null
    }
  }

  override fun toDictionary(): JsonObject {
    val dict = super.toDictionary()
    dict["period"] = period
    dict["color"] = colorToString(color)
    return dict as JsonObject
  }

  /**
   * TA-Lib's atr reads indices 0..endIndex and packs its outputs from position 0 of
   * outDoubleArray. outBegIndex receives the first input index that has a value, and outNbElement
   * receives the count. With 30 items and period 14, the first ATR belongs to item 14, so
   * positions 0..15 hold 16 values.
   */
  override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
    val list = initialChartItemList(stockQuote.chartStockQuoteList)
    val highValues = ChartItem.valueHighList(list)
    val lowValues = ChartItem.valueLowList(list)
    val closeValues = ChartItem.valueCloseList(list)
    val endIndex = list.size - 1
    val outBegIndex = MInteger()
    val outNbElement = MInteger()
    val outDoubleArray = DoubleArray(list.size)
    talib.atr(0, endIndex, highValues, lowValues, closeValues, period, outBegIndex, outNbElement, outDoubleArray)
    return mapOf(
      "startIndex" to outBegIndex.value,
      "itemCount" to outNbElement.value,
      "atrOutputList" to outDoubleArray
    )
  }

  override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
    val chartDataList = ArrayList<ChartData>()
    val list = initialChartItemList(stockQuote.chartStockQuoteList)
    // list is built the same way as inside toTaOutput; startIndex and itemCount tell
    // buildChartItemList where the packed outputs begin within it.
    val taOutputMap = toTaOutput(stockQuote)

    val outputList = taOutputMap["atrOutputList"] as DoubleArray
    val startIndex = taOutputMap["startIndex"] as Int
    val itemCount = taOutputMap["itemCount"] as Int

    val chartData = ChartData()
    chartData.chartDrawingType = ChartDrawingType.Line
    chartData.name = "ATR"
    chartData.chartItemList = ChartItem.buildChartItemList(list, outputList, startIndex, itemCount)
    chartData.color = color
    chartData.startIndex = startIndex
    chartDataList.add(chartData)

    return chartDataList
  }

  override fun titleWithParams(): String {
    return "ATR ($period)"
  }

  /**
   * The period is passed as a Double, so 14 becomes 14.0, together with the same keys that
   * toDictionary uses.
   */
  override fun toChartParamList(): List<ChartParam> {
    val chartParamList = ArrayList<ChartParam>()
    chartParamList.add(ChartParam.create("Period", 1.0 * period, "period", color, "color"))
    return chartParamList
  }
}
