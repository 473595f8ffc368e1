/*
 * Runs the TA-Lib Morning Star candlestick check over a quote's candles with a configurable
 * penetration and emits a single pattern series to draw. Its settings go through a dictionary:
 * toDictionary adds penetration and color to the base entries, and fromDictionary or fromJson
 * reads them back. Compact and title rebuilds keep only base data and defaults. toChartDataList
 * calls toTaOutput, reads its three map entries by key, and places the results onto a second item
 * list built from the same quotes.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlmorningstarChart : BaseChart()
{
  var penetration = 0.0
  var color = 0

  companion object {
    fun fromDictionary(dictionary: Map<String, Any?>): CdlmorningstarChart {
      // The cast throws ClassCastException if the base factory returns any other chart class; the
      // two reads below use the keys that toDictionary writes.
      val chart = BaseChart.fromDictionary(dictionary) as CdlmorningstarChart

      chart.penetration = Util.dictionaryDouble(dictionary, "penetration")
      chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))

      return chart
    }
    fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlmorningstarChart {
      // Penetration and color are not read here, so they remain 0.0 and 0.
      return BaseChart.fromCompactDictionary(dictionary) as CdlmorningstarChart
    }
    fun defaultChart(enabled: Boolean = true): CdlmorningstarChart {
      val chart = CdlmorningstarChart()
      chart.enabled = enabled

      chart.showCrossovers = true
      chart.chartType = StockChartType.CandlestickPattern

      chart.name = "Morning Star"

      chart.title = "CDLMORNINGSTAR"
      chart.shortName = "Morning Star"

      chart.penetration = 0.3
      chart.color = -529630500

      return chart
    }
    fun fromJson(json: String): CdlmorningstarChart {
      return CdlmorningstarChart.fromDictionary(Util.jsonDecode(json))
    }
    fun fromTitleWithParams(title: String): CdlmorningstarChart? {
      // The bare title maps to the default chart with penetration 0.3, so a customized
      // penetration does not survive this path.
      if (title == "CDLMORNINGSTAR") {
        return defaultChart()
      }
      return null
    }
  }

  override fun toDictionary(): JsonObject {
    val dictionary = super.toDictionary()

    dictionary["penetration"] = penetration
    // colorToString is paired with stringToColor in fromDictionary, so the color survives a JSON
    // round trip.
    dictionary["color"] = color.colorToString()

    return dictionary
  }

  override fun titleWithParams(): String {
    // Only the bare title is returned, which is the string fromTitleWithParams matches.
    return title
  }

  override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
    val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

    val inOpen = ChartItem.valueOpenList(chartItemList)
    val inHigh = ChartItem.valueHighList(chartItemList)
    val inLow = ChartItem.valueLowList(chartItemList)
    val inClose = ChartItem.valueCloseList(chartItemList)

    val startIndex = 0
    // An end index of size - 1 makes TA-Lib consider every candle; results begin only at
    // outBegIdx.
    val endIndex = chartItemList.size - 1

    val outBegIdx = MInteger()
    val outNbElement = MInteger()
    val outputList = IntArray(chartItemList.size)

    // TA-Lib fills outBegIdx, outNbElement and the leading outNbElement slots of outputList; the
    // slots after them keep their zero initial value.
    talib.cdlMorningStar(startIndex, endIndex, inOpen, inHigh, inLow, inClose, penetration, outBegIdx, outNbElement, outputList)

    return mapOf(
      "startIndex" to outBegIdx.value,
      "itemCount" to outNbElement.value,
      "cdlmorningstarOutputList" to outputList)
  }

  override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
    val chartDataList = mutableListOf<ChartData>()

    val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

    toTaOutput(stockQuote).let { taOutput ->
      val outputList = taOutput["cdlmorningstarOutputList"] as IntArray
      val startIndex = taOutput["startIndex"] as Int
      val itemCount = taOutput["itemCount"] as Int

      val chartData = ChartData()

      chartData.chartDrawingType = ChartDrawingType.CandlestickPattern

      chartData.name = "Morning Star"
      // The builder gets startIndex and itemCount so that result slot i lands on item startIndex +
      // i; with startIndex 2 and itemCount 8, slot 0 is item 2.
      chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, outputList, startIndex, itemCount,  3, shortName)

      chartData.color = color

      // Recorded on the series as well, so callers can tell where the results begin.
      chartData.startIndex = startIndex

      chartDataList.add(chartData)
    }

    return chartDataList
  }
}
