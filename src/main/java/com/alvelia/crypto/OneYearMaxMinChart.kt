/*
 * Marks the lowest and highest close of the last year as two pattern markers. It needs quotes
 * covering at least one year, and otherwise returns an empty list. The output list has one item
 * per input item with the same dates, so indexes line up with the input. Only the low and high
 * items carry values, a trend of -100 or 100, a label, high and low, and their own index in open.
 */
package com.alvelia.crypto

class OneYearMaxMinChart : BaseChart () {

	var color = 0

	override fun toChartDataList(stockQuote: StockQuote) : List<ChartData> = mutableListOf<ChartData>().also {

		if (stockQuote.chartStockQuoteList.size == 0) { return it }

		// Get itemList
		val itemList = initialChartItemList(stockQuote.chartStockQuoteList)
		// The list is treated as sorted by date, oldest first, so the first and last items bound
		// the range.
		val lastDate = itemList[itemList.size - 1].date
		val firstDate = itemList[0].date
		val sinceDate = Util.dateAdd(lastDate, -1, DateType.Year)

		// Less than one year of data: nothing to mark
		if (firstDate.compareTo(sinceDate) > 0) {
			return it
		}

		// Seeded from the first item dated on or after sinceDate; the scan only replaces it with
		// strictly lower or higher closes.
		val startIndex = itemList.indexOfFirst { entry -> entry.date.compareTo(sinceDate) >= 0 }
		var minValue = itemList[startIndex].close
		var maxValue = itemList[startIndex].close
		var minIndex = startIndex
		var maxIndex = startIndex

		// Ties keep the earliest index: for closes 5, 3, 3 the low stays at the first 3.
		for (index in 0 until itemList.size) {
			val item = itemList[index]

			if (item.date.compareTo(sinceDate) >= 0) {
				if (item.close < minValue) {
					minValue = item.close
					minIndex = index
				}

				if (item.close > maxValue) {
					maxValue = item.close
					maxIndex = index
				}
			}
		}

		// Only the yearly low and high items get a marker, all others stay empty
		val outputChartItems = mutableListOf<ChartItem>()
		for (index in 0 until itemList.size) {

			val item = itemList[index]

			val minMaxItem = ChartItem()

			// A marker needs the index to be the low or the high and a value other than
			// -9.99999999999E11; if every close is equal, minIndex equals maxIndex and the single
			// marker reads "52 Weeks Low".
			if (!((index != minIndex && index != maxIndex) || item.value == -9.99999999999E11)) {

				val trend = if (index == minIndex) -100.0 else 100.0
				minMaxItem.value = item.value
				minMaxItem.trend = trend
				minMaxItem.volume = 1.0 * 1
				minMaxItem.text = if (trend > 0) "52 Weeks High" else "52 Weeks Low"
				minMaxItem.high = if (item.high > -9.99999999999E11) item.high else -9.99999999999E11
				minMaxItem.low = if (item.low < 9.99999999999E11) item.low else 9.99999999999E11
				minMaxItem.open = 1.0 * index

			} else {

				minMaxItem.value = -9.99999999999E11
			}

			// Every output item keeps its input date, markers or not, so the chart starts at index
			// 0.
			minMaxItem.date = item.date
			outputChartItems.add(minMaxItem)
		}

		val chartData = ChartData()
		chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
		chartData.name = titleWithParams()
		chartData.color = color
		chartData.chartItemList = outputChartItems
		chartData.startIndex = 0
		it.add(chartData)
	}

	override fun titleWithParams() = title

	companion object {

		fun fromDictionary(dictionary: Map<String, Any?>) : OneYearMaxMinChart {
			return BaseChart.fromDictionary(dictionary) as OneYearMaxMinChart
		}

		fun fromCompactDictionary(dictionary: Map<String, Any?>) : OneYearMaxMinChart {
			return BaseChart.fromCompactDictionary(dictionary) as OneYearMaxMinChart
		}

		fun defaultChart(enabled: Boolean = true) = OneYearMaxMinChart().apply {

			this.enabled = enabled
			showCrossovers = true
			chartType = StockChartType.CandlestickPattern
			name = "52 Weeks High/Low"
			title = "OneYearMaxMin"
			shortName = "52 Weeks High/Low"
			color = -529630500
		}

		fun fromJson(json: String) = fromDictionary(Util.jsonDecode(json))

		fun fromTitleWithParams(title: String) : OneYearMaxMinChart? {

			// Only the exact title matches; extra text after it returns null.
			if (title != "OneYearMaxMin") { return null }

			return defaultChart()
		}
	}
}
