/*
 * Wraps a TA-Lib candlestick-pattern function as a chart. toTaOutput pulls the open, high, low and
 * close series from the quote's chart items and runs the pattern over every bar. It returns the
 * begin index, the result count and the per-bar output in a map. toChartDataList reads that map
 * back by key and builds one pattern series in this chart's color. The companion builds instances
 * from dictionaries, JSON or the exact title, and defaultChart supplies the preset values.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class Cdlxsidegap3methodsChart : BaseChart() {
  /**
   * Color int that toDictionary writes through colorToString and fromDictionary reads back through
   * stringToColor, so the two conversions must stay symmetric.
   */
  var color: Int = 0

  override fun toDictionary(): JsonObject {
    val dictionary = super.toDictionary()
    dictionary["color"] = colorToString(color)
    return dictionary
  }

  override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
    val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
    val inOpen = ChartItem.valueOpenList(chartStockQuoteList)
    val inHigh = ChartItem.valueHighList(chartStockQuoteList)
    val inLow = ChartItem.valueLowList(chartStockQuoteList)
    val inClose = ChartItem.valueCloseList(chartStockQuoteList)
    val startIdx = 0
    // The range covers every bar; with an empty item list endIdx becomes -1.
    val endIdx = chartStockQuoteList.size - 1
    // MInteger is TA-Lib's mutable out-parameter: the call writes the first bar that has a result
    // and how many results follow.
    val outBegIdx = MInteger()
    val outNbElement = MInteger()
    // Sized to the full input; TA-Lib writes results from index 0, so entry i belongs to bar
    // outBegIdx + i and entries past outNbElement stay 0.
    val outputList = IntArray(chartStockQuoteList.size)
    talib.cdlXSideGap3Methods(
      startIdx, endIdx, inOpen, inHigh, inLow, inClose, outBegIdx, outNbElement, outputList
    )
    // toChartDataList reads these keys back with casts, so renaming a key here breaks that method.
    return mapOf(
      "startIndex" to outBegIdx.value,
      "itemCount" to outNbElement.value,
      "cdlxsidegap3methodsOutputList" to outputList
    )
  }

  override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
    val list: MutableList<ChartData> = ArrayList()
    val chartStockQuoteList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)
    val taLibOutputMap = toTaOutput(stockQuote)
    val cdlxsidegap3methodsOutputList =
      taLibOutputMap["cdlxsidegap3methodsOutputList"] as IntArray
    // Unchecked casts: a missing key or a different value type throws here.
    val outBegIdx = taLibOutputMap["startIndex"] as Int
    val outNbElement = taLibOutputMap["itemCount"] as Int
    val chartData = ChartData()
    chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
    chartData.name = "Upside/Downside Gap Three Methods"
    chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(
      chartStockQuoteList,
      cdlxsidegap3methodsOutputList,
      outBegIdx,
      outNbElement,
      3,
      shortName
    )
    chartData.color = color
    chartData.startIndex = outBegIdx
    list.add(chartData)
    return list
  }

  /**
   * The title has no parameters, so it is exactly the string fromTitleWithParams accepts, and the
   * two round-trip.
   */
  override fun titleWithParams() = title

  companion object {
    fun fromDictionary(dictionary: Map<String, Any?>): Cdlxsidegap3methodsChart {
      // The cast throws if the base parser returns a different chart class.
      val baseChart = BaseChart.fromDictionary(dictionary) as Cdlxsidegap3methodsChart
      baseChart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
      return baseChart
    }

    fun fromCompactDictionary(dictionary: Map<String, Any?>): Cdlxsidegap3methodsChart {
      // Unlike fromDictionary, this path does not read color from the dictionary.
      val baseChart = BaseChart.fromCompactDictionary(dictionary)
      return baseChart as Cdlxsidegap3methodsChart
    }

    fun defaultChart(enabled: Boolean = true): Cdlxsidegap3methodsChart {
      val chart = Cdlxsidegap3methodsChart()
      chart.enabled = enabled
      chart.showCrossovers = true
      chart.chartType = StockChartType.CandlestickPattern
      chart.name = "Upside/Downside Gap Three Methods"
      chart.title = "CDLXSIDEGAP3METHODS"
      chart.shortName = "Upside/Downside Gap Three Methods"
      // The literal is a Long above Int.MAX_VALUE; toInt keeps its 32-bit pattern.
      chart.color = 0xE06E7ADC.toInt()
      return chart
    }

    fun fromJson(json: String) = fromDictionary(Util.jsonDecode(json))

    fun fromTitleWithParams(title: String): Cdlxsidegap3methodsChart? {
      // The match is exact and case-sensitive; any other title yields null.
      if (title == "CDLXSIDEGAP3METHODS") return defaultChart()
      return null
    }
  }
}
