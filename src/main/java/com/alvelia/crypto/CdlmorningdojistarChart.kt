/*
 * Runs the TA-Lib Morning Doji Star candlestick check over a quote's candles with a configurable
 * penetration and returns one drawable pattern series. Settings go through toDictionary and come
 * back through fromDictionary or fromJson, which share the keys "penetration" and "color"; the
 * compact and title paths skip both. defaultChart sets the pattern type, the title
 * CDLMORNINGDOJISTAR, penetration 0.3 and a fixed color. toChartDataList takes the map from
 * toTaOutput and lines up its results with a second item list built from the same quotes.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlmorningdojistarChart : BaseChart()
{
  var penetration = 0.0
  var color = 0

  companion object {
    fun fromDictionary(dictionary: Map<String, Any?>): CdlmorningdojistarChart {
      // The cast throws ClassCastException unless the base factory produced a
      // CdlmorningdojistarChart; penetration and color are then read from the keys that
      // toDictionary writes.
      val chart = BaseChart.fromDictionary(dictionary) as CdlmorningdojistarChart

      chart.penetration = Util.dictionaryDouble(dictionary, "penetration")
      chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))

      return chart
    }
    fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlmorningdojistarChart {
      // This path sets no penetration or color, leaving 0.0 and 0 from the field initializers.
      return BaseChart.fromCompactDictionary(dictionary) as CdlmorningdojistarChart
    }
    fun defaultChart(enabled: Boolean = true): CdlmorningdojistarChart {
      val chart = CdlmorningdojistarChart()
      chart.enabled = enabled

      chart.showCrossovers = true
      chart.chartType = StockChartType.CandlestickPattern

      chart.name = "Morning Doji Star"

      chart.title = "CDLMORNINGDOJISTAR"
      chart.shortName = "Morning Doji Star"

      chart.penetration = 0.3
      chart.color = -529630500

      return chart
    }
    fun fromJson(json: String): CdlmorningdojistarChart {
      return CdlmorningdojistarChart.fromDictionary(Util.jsonDecode(json))
    }
    fun fromTitleWithParams(title: String): CdlmorningdojistarChart? {
      // Rebuilding from the title always yields penetration 0.3, since the title never carries
      // penetration.
      if (title == "CDLMORNINGDOJISTAR") {
        return defaultChart()
      }
      return null
    }
  }

  override fun toDictionary(): JsonObject {
    val dictionary = super.toDictionary()

    // Penetration is saved as a Double and color as text from colorToString, the form that
    // stringToColor reads back in fromDictionary.
    dictionary["penetration"] = penetration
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
    // Covers every item; with a single candle the range is 0 to 0.
    val endIndex = chartItemList.size - 1

    val outBegIdx = MInteger()
    val outNbElement = MInteger()
    // IntArray starts all zeros, so any slot TA-Lib does not fill reads as 0.
    val outputList = IntArray(chartItemList.size)

    // outBegIdx and outNbElement are filled by the call; results are packed from outputList[0],
    // which stands for input item outBegIdx.
    talib.cdlMorningDojiStar(startIndex, endIndex, inOpen, inHigh, inLow, inClose, penetration, outBegIdx, outNbElement, outputList)

    return mapOf(
      "startIndex" to outBegIdx.value,
      "itemCount" to outNbElement.value,
      "cdlmorningdojistarOutputList" to outputList)
  }

  override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
    val chartDataList = mutableListOf<ChartData>()

    val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

    toTaOutput(stockQuote).let { taOutput ->
      val outputList = taOutput["cdlmorningdojistarOutputList"] as IntArray
      val startIndex = taOutput["startIndex"] as Int
      // With 20 items, startIndex 5 and itemCount 15, outputList[14] is the result for item 19.
      val itemCount = taOutput["itemCount"] as Int

      val chartData = ChartData()

      chartData.chartDrawingType = ChartDrawingType.CandlestickPattern

      chartData.name = "Morning Doji Star"
      // The same candle list feeds the builder, so item positions match the indexes TA-Lib used.
      chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, outputList, startIndex, itemCount,  3, shortName)

      chartData.color = color

      chartData.startIndex = startIndex

      chartDataList.add(chartData)
    }

    return chartDataList
  }
}
