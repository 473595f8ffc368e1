/*
 * Runs the TA-Lib Mat Hold candlestick check over a quote's candles with a configurable
 * penetration and turns the result into one drawable pattern series. Penetration and color are
 * written to the dictionary by toDictionary and read back by fromDictionary, so a full-dictionary
 * or JSON round trip keeps them. The compact and title paths keep neither. toChartDataList depends
 * on toTaOutput's map keys and then aligns the TA-Lib results with a second item list built from
 * the same quotes.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlmatholdChart : BaseChart()
{
  var penetration = 0.0
  var color = 0

  companion object {
    fun fromDictionary(dictionary: Map<String, Any?>): CdlmatholdChart {
      val chart = BaseChart.fromDictionary(dictionary) as CdlmatholdChart

      // dictionaryDouble reads the value under the key that toDictionary writes; the cast above
      // fails with ClassCastException if the base factory built another chart type.
      chart.penetration = Util.dictionaryDouble(dictionary, "penetration")
      chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))

      return chart
    }
    fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlmatholdChart {
      // Neither penetration nor color is read here, so they keep the field defaults of 0.0 and 0.
      return BaseChart.fromCompactDictionary(dictionary) as CdlmatholdChart
    }
    fun defaultChart(enabled: Boolean = true): CdlmatholdChart {
      val chart = CdlmatholdChart()
      chart.enabled = enabled

      chart.showCrossovers = true
      chart.chartType = StockChartType.CandlestickPattern

      chart.name = "Mat Hold"

      chart.title = "CDLMATHOLD"
      chart.shortName = "Mat Hold"

      chart.penetration = 10.0
      chart.color = -529630500

      return chart
    }
    fun fromJson(json: String): CdlmatholdChart {
      return CdlmatholdChart.fromDictionary(Util.jsonDecode(json))
    }
    fun fromTitleWithParams(title: String): CdlmatholdChart? {
      // titleWithParams returns only the title, so this rebuild always gets penetration 10.0 and
      // the default color.
      if (title == "CDLMATHOLD") {
        return defaultChart()
      }
      return null
    }
  }

  override fun toDictionary(): JsonObject {
    val dictionary = super.toDictionary()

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
    val endIndex = chartItemList.size - 1

    val outBegIdx = MInteger()
    val outNbElement = MInteger()
    // Sized to the whole input, which is the most TA-Lib can write for the range 0 to size - 1.
    val outputList = IntArray(chartItemList.size)

    // penetration goes to TA-Lib unchanged; the two MInteger holders receive the first input index
    // that has a result and the number of results written.
    talib.cdlMatHold(startIndex, endIndex, inOpen, inHigh, inLow, inClose, penetration, outBegIdx, outNbElement, outputList)

    return mapOf(
      "startIndex" to outBegIdx.value,
      "itemCount" to outNbElement.value,
      "cdlmatholdOutputList" to outputList)
  }

  override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
    val chartDataList = mutableListOf<ChartData>()

    val chartItemList = BaseChart.initialChartItemList(stockQuote.chartStockQuoteList)

    toTaOutput(stockQuote).let { taOutput ->
      val outputList = taOutput["cdlmatholdOutputList"] as IntArray
      val startIndex = taOutput["startIndex"] as Int
      val itemCount = taOutput["itemCount"] as Int

      val chartData = ChartData()

      chartData.chartDrawingType = ChartDrawingType.CandlestickPattern

      chartData.name = "Mat Hold"
      // startIndex and itemCount tell the builder which input items the result slots map to: slot
      // i is item startIndex + i.
      chartData.chartItemList = ChartItem.buildCandlestickPatternChartItemList(chartItemList, outputList, startIndex, itemCount,  5, shortName)

      chartData.color = color

      chartData.startIndex = startIndex

      chartDataList.add(chartData)
    }

    return chartDataList
  }
}
