/*
 * Computes On Balance Volume with TA-Lib from the closes and volumes of the chart items and draws
 * it as one line. toChartDataList calls toTaOutput, which packs TA-Lib's begin index, element
 * count and output array into a map under fixed keys; toChartDataList casts those entries back and
 * passes them to ChartItem.buildChartItemList. The only setting is color, which goes into the
 * dictionary as a string and is read back by fromDictionary and shown as the sole chart parameter.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject
import com.tictactec.ta.lib.MInteger

class ObvChart : BaseChart () {

	var color = 0

	override fun toDictionary() : JsonObject {
		val dic = super.toDictionary()
		dic["color"] = colorToString(color)
		return dic
	}

	override fun toTaOutput(stockQuote: StockQuote) : Map<String, Any> {

		// toChartDataList builds this same list again, and the indexes in the returned map only
		// line up with items if both lists are built from the same quotes.
		val itemList = initialChartItemList(stockQuote.chartStockQuoteList)
		val closeList = ChartItem.valueCloseList(itemList)
		val volumeList = ChartItem.valueVolumeList(itemList)

		val startIndex = 0
		val endIndex = itemList.size - 1

		val outBegIdx = MInteger()
		val outNBElement = MInteger()
		// TA-Lib writes results from out[0]; outBegIdx gives the input index that out[0] belongs
		// to, and outNBElement gives how many slots were filled.
		val out = DoubleArray(itemList.size)

		talib.obv(
			startIndex,
			endIndex,
			closeList,
			volumeList,
			outBegIdx,
			outNBElement,
			out
		)

		return mapOf(
			"startIndex" to outBegIdx.value,
			"itemCount" to outNBElement.value,
			"obvOutputList" to out
		)
	}

	override fun toChartDataList(stockQuote: StockQuote) = mutableListOf<ChartData>().also {

		val itemList = initialChartItemList(stockQuote.chartStockQuoteList)
		val taOutput = toTaOutput(stockQuote)
		// These casts depend on the keys and value types from toTaOutput, so renaming a key there
		// makes this cast fail at runtime.
		val obvOutputList = taOutput["obvOutputList"] as DoubleArray
		val startIndex = taOutput["startIndex"] as Int
		val itemCount = taOutput["itemCount"] as Int

		val chartData = ChartData()
		chartData.chartDrawingType = ChartDrawingType.Line
		chartData.name = "OBV"
		chartData.chartItemList =
			ChartItem.buildChartItemList(itemList, obvOutputList, startIndex, itemCount)
			chartData.color = color
			chartData.startIndex = startIndex
			it.add(chartData)
	}

	/**
	 * OBV has no numeric parameters, so the plain title is the full title.
	 */
	override fun titleWithParams() = title


	override fun toChartParamList() : List<ChartParam> {

		val params = mutableListOf<ChartParam>()
		// Only the color is exposed for editing, under the key "color".
		params += ChartParam.create(
			"",
			0.0,
			"",
			color,
			"color"
		)
		return params
	}

	companion object {
		fun fromDictionary(dictionary: Map<String, Any?>) : ObvChart {
			// The as-cast throws if the base class builds a chart of another type from this
			// dictionary.
			val chart = BaseChart.fromDictionary(dictionary) as ObvChart
			chart.color = stringToColor(Util.dictionaryString(dictionary,"color"))
			return chart
		}

		fun fromCompactDictionary(dictionary: Map<String, Any?>) : ObvChart {
			// Reads no color of its own, unlike fromDictionary.
			return BaseChart.fromCompactDictionary(dictionary) as ObvChart
		}

		fun defaultChart(enabled: Boolean = true) = ObvChart().apply {

			this.enabled = enabled
			showCrossovers = true
			chartType = StockChartType.Indicator
			name = "On Balance Volume"
			title = "OBV"
			shortName = "On Balance Volume"
			color = -529630500
			allowNegativeValue = true
			horizontalGridCount = 3
			horizontalTopOffsetRatio = 0.10
			horizontalBottomOffsetRatio = 0.12
		}

		fun fromJson(json: String) = fromDictionary(Util.jsonDecode(json))

		fun fromTitleWithParams(title: String) : ObvChart? {

			// The bare title "OBV", or any title that starts with "OBV ", maps to the default chart, whatever follows.
			if (title != "OBV" && !title.startsWith("OBV ")) { return null }

			return defaultChart()
		}
	}
}
