/*
 * Builds one candlestick-pattern series that flags bars whose close moved from the previous close
 * by at least percentage. Other bars, and bars already holding the missing-value sentinel, receive
 * that sentinel. Flagged bars get a ±100 trend, a Gap Up or Gap Down label, volume 1 and their
 * index in open. The companion creates charts from dictionaries, JSON, defaults, or the title
 * string that titleWithParams produces.
 */
package com.alvelia.crypto

import kotlin.math.absoluteValue

class GapUpDownChart: BaseChart() {

    /**
     * Minimum absolute fractional move between consecutive closes: 0.05 means 5%, compared as a
     * fraction, not a percent.
     */
    var percentage: Double = 0.0
    var color = 0

    override fun toChartDataList(stockQuote: StockQuote): MutableList<ChartData> {

        val chartDataList = mutableListOf<ChartData>()

        if (stockQuote.chartStockQuoteList.size == 0) {
            return chartDataList
        }

        val items = initialChartItemList(stockQuote.chartStockQuoteList)

        // Seeding with the first close makes the first bar's move zero, so that bar is flagged
        // only when percentage is zero or below.
        var lastClose = items[0].close
        val chartDataItems = arrayListOf<ChartItem>()

        items.forEachIndexed { index, chartItem ->

            val chartItemNew = ChartItem()
            val movePercentage = (chartItem.close - lastClose) / lastClose
            // Example with threshold 0.05: previous close 100 and close 106 give 0.06, which is
            // flagged; close 103 gives 0.03 and gets the sentinel.
            if (movePercentage.absoluteValue < percentage || chartItem.value == -999999999999.0) {
                chartItemNew.value = -999999999999.0
            }
            else {
                val dir = if (movePercentage > 0) 100.0 else -100.0
                chartItemNew.value = chartItem.value
                chartItemNew.trend = dir
                chartItemNew.volume = 1 * 1.0
               
                if (dir > 0) {
                    chartItemNew.text = "Gap Up"
                } else {
                    chartItemNew.text = "Gap Down"
                }

                chartItemNew.high = if (items[index].high > -999999999999.0) items[index].high else -999999999999.0
                chartItemNew.low = if (items[index].low < 999999999999.0) items[index].low else 999999999999.0
                chartItemNew.open = index * 1.0
            }
            chartItemNew.date = chartItem.date
            chartDataItems.add(chartItemNew)
            // Updated for every bar, flagged or not, so each move is measured against the
            // immediately preceding close.
            lastClose = chartItem.close
        }

        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.CandlestickPattern
        chartData.name = titleWithParams()
        chartData.color = color
        chartData.chartItemList = chartDataItems
        chartData.startIndex = 0

        chartDataList.add(chartData)

        return chartDataList
    }

    override fun titleWithParams(): String {
        return "GAP ($percentage)"
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): GapUpDownChart {
            return BaseChart.fromDictionary(dictionary) as GapUpDownChart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): GapUpDownChart {
            return BaseChart.fromCompactDictionary(dictionary) as GapUpDownChart
        }

        fun defaultChart(enabled: Boolean = true): GapUpDownChart {
            val chart = GapUpDownChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.CandlestickPattern
            chart.name = "Gap Up/Down"
            chart.title = "GapUpDown"
            chart.shortName = "GapUpDown"
            chart.color = -529630500
            chart.percentage = 0.05

            return chart
        }

        fun fromJson(json: String): GapUpDownChart {

            return fromDictionary(Util.jsonDecode(json))
        }

        fun fromTitleWithParams(title: String): GapUpDownChart? {

            if (title.startsWith("GAP ")) {
                val params = titleParams(title)
                val chart = GapUpDownChart.defaultChart()
                chart.percentage = params[0].toDouble()
                return chart
            }
            return null
        }
    }
}
