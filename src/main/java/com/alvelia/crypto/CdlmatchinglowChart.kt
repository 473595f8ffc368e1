/*
 * Runs the TA-Lib Matching Low candlestick check over a quote's candles and turns the result into
 * one drawable pattern series. It also saves and loads its settings as a dictionary. The companion
 * builds instances from a full dictionary, a compact dictionary, JSON or the bare title, and
 * defaultChart fills in the title, names and color. toChartDataList calls toTaOutput and then maps
 * the TA-Lib result array onto a second item list built from the same quotes, so both lists line
 * up index by index.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlmatchinglowChart : BaseChart()
{
  var color = 0

  companion object {
    fun fromDictionary(dictionary: Map<String, Any?>): CdlmatchinglowChart {
      // The cast throws ClassCastException unless the base factory returned a CdlmatchinglowChart;
      // color is read back from the same key that toDictionary writes.
      val chart = BaseChart.fromDictionary(dictionary) as CdlmatchinglowChart

      chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))

      return chart
    }
    fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlmatchinglowChart {
      // Only the base fields come from the compact form; color keeps its field default of 0 here.
      return BaseChart.fromCompactDictionary(dictionary) as CdlmatchinglowChart
    }
    fun defaultChart(enabled: Boolean = true): CdlmatchinglowChart {
      val chart = CdlmatchinglowChart()
      chart.enabled = enabled

      chart.showCrossovers = true
      chart.chartType = StockChartType.CandlestickPattern

      chart.name = "Matching Low"

      chart.title = "CDLMATCHINGLOW"
      chart.shortName = "Matching Low"

      chart.color = -529630500

      return chart
    }
    fun fromJson(json: String): CdlmatchinglowChart {
      return CdlmatchinglowChart.fromDictionary(Util.jsonDecode(json))
    }
    fun fromTitleWithParams(title: String): CdlmatchinglowChart? {
      // Only the exact string returned by titleWithParams matches, so a rebuilt chart always has
      // the default color rather than a saved one.
      if (title == "CDLMATCHINGLOW") {
        return defaultChart()
      }
      return null
    }
  }

  override fun toDictionary(): JsonObject {
    val dictionary = super.toDictionary()

    dictionary["color"] = color.colorToString()

    return dictionary
  }

  override fun titleWithParams(): String {
    return title
  }

  override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
    val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

    val inOpen = ChartItem.valueOpenList(chartItemList)
    val inHigh = ChartItem.valueHighList(chartItemList)
    val inLow = ChartItem.valueLowList(chartItemList)
    val inClose = ChartItem.valueCloseList(chartItemList)

    val startIndex = 0
    val endIndex = chartItemList.size - 1

    val outBegIdx = MInteger()
    val outNbElement = MInteger()
    // TA-Lib writes at most endIndex - startIndex + 1 results, which is the list size, so this
    // array is never too short; slots it leaves unwritten stay 0.
    val outputList = IntArray(chartItemList.size)

    talib.cdlMatchingLow(startIndex, endIndex, inOpen, inHigh, inLow, inClose, outBegIdx, outNbElement, outputList)

    // outputList[0] belongs to input item startIndex: with startIndex 4 and itemCount 6 over 10
    // items, slots 0 to 5 hold the results for items 4 to 9.
    return mapOf(
      "startIndex" to outBegIdx.value,
      "itemCount" to outNbElement.value,
      "cdlmatchinglowOutputList" to outputList)
  }

  override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
    val chartDataList = mutableListOf<ChartData>()

    // Rebuilt from the same quote list as inside toTaOutput, so the result indexes refer to this
    // list.
    val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

    toTaOutput(stockQuote).let { taOutput ->
      val outputList = taOutput["cdlmatchinglowOutputList"] as IntArray
      val startIndex = taOutput["startIndex"] as Int
      val itemCount = taOutput["itemCount"] as Int

      val chartData = ChartData()

      chartData.chartDrawingType = ChartDrawingType.CandlestickPattern

      chartData.name = "Matching Low"
      chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, outputList, startIndex, itemCount,  2, shortName)

      chartData.color = color

      chartData.startIndex = startIndex

      chartDataList.add(chartData)
    }

    return chartDataList
  }
}
