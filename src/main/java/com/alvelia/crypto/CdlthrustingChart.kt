/*
 * Detects the thrusting candlestick pattern over a quote series and turns the result into one
 * chart series. It also has JSON and default-setting helpers. toChartDataList calls toTaOutput,
 * which runs TA-Lib across every bar and returns a map. toChartDataList then reads that map back
 * by string key. The only state of its own is color, which toDictionary and fromDictionary keep
 * under the "color" key.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class CdlthrustingChart : BaseChart() {
    // param
    var color = 0

    // define chart
    override fun toDictionary(): JsonObject {
        val dictionary = super.toDictionary()
        dictionary["color"] = colorToString(color)
        return dictionary
    }

    override fun toTaOutput(stockQuote: StockQuote): Map<String, Any> {
        val initialChartItemList = initialChartItemList(stockQuote.chartStockQuoteList)
        val openList = ChartItem.valueOpenList(initialChartItemList)
        val highList = ChartItem.valueHighList(initialChartItemList)
        val lowList = ChartItem.valueLowList(initialChartItemList)
        val closeList = ChartItem.valueCloseList(initialChartItemList)
        val itemCount = initialChartItemList.count()

        val startIndex = 0
        // With no bars, endIndex is -1, which TA-Lib rejects as out of range. Its return code is
        // not read, so both MIntegers then keep their initial 0 and no series items follow.
        val endIndex = itemCount - 1
        // TA-Lib sets this to the first bar that has a result, and outputList[i] belongs to bar
        // outBegIdx + i. For example, with 10 bars and outBegIdx 4, outNbElement is 6 and
        // outputList[0] is bar 4.
        val outBegIdx = MInteger()
        val outNbElement = MInteger() // — the number of output elements
        val outputList = IntArray(itemCount)

        talib.cdlThrusting(startIndex, endIndex,
            openList, highList, lowList, closeList,
            outBegIdx, outNbElement, outputList)

        // toChartDataList reads these keys back by string, so renaming one in only one place makes
        // the cast there fail.
        return mapOf(
            "startIndex" to outBegIdx.value,
            "itemCount" to outNbElement.value,
            "cdlthrustingOutputList" to outputList
        )
    }

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val initialChartItemList = initialChartItemList(stockQuote.chartStockQuoteList)

        val taOutput = toTaOutput(stockQuote)
        val cdlthrustingOutputList = taOutput.get("cdlthrustingOutputList") as IntArray
        val startIndex = taOutput.get("startIndex") as Int
        val itemCount = taOutput.get("itemCount") as Int

        ChartData().apply {
            chartDrawingType = ChartDrawingType.CandlestickPattern
            name = "Thrusting Pattern"
            // Inside apply the receiver is ChartData, so the chart's own shortName and color need
            // the this@ label. The literal 2 goes to the builder unchanged, where the other
            // pattern charts pass 3.
            chartItemList = ChartItem.buildCandlestickPatternChartItemList(initialChartItemList, cdlthrustingOutputList, startIndex, itemCount, 2, this@CdlthrustingChart.shortName)
            color = this@CdlthrustingChart.color
            this.startIndex = startIndex
        }.let { chartDataList.add(it) }
        return chartDataList
    }

    companion object {
        // json
        fun fromDictionary(dictionary: Map<String, Any?>): CdlthrustingChart {
            return (BaseChart.fromDictionary(dictionary) as CdlthrustingChart).apply {
                color = stringToColor(Util.dictionaryString(dictionary, "color"))
            }
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): CdlthrustingChart {
            return BaseChart.fromCompactDictionary(dictionary) as CdlthrustingChart
        }

        // defaults
        fun defaultChart(enabled: Boolean = true): CdlthrustingChart {
            return CdlthrustingChart().apply {
                this.enabled = enabled
                showCrossovers = true
                chartType = StockChartType.CandlestickPattern
                name = "Thrusting Pattern"
                title = "CDLTHRUSTING"
                shortName = "Thrusting"
                color = 0xE06E7ADC.toInt()
            }
        }

        // json
        fun fromJson(json: String): CdlthrustingChart {
            return fromDictionary(Util.jsonDecode(json))
        }

        // baseChart
        fun fromTitleWithParams(title: String): CdlthrustingChart? {
            return if (title == "CDLTHRUSTING") defaultChart() else null
        }
    }

    // override titleWithParams
    override fun titleWithParams(): String {
        return title
    }
}
