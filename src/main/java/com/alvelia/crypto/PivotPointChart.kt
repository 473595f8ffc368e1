/*
 * Turns a quote series into pivot point chart data. Quotes are grouped into longer periods chosen
 * from the chart range. Each quote takes support and resistance levels computed from the high, low
 * and close of the period before its own. Quotes with no earlier period become plain price items.
 * The companion builds charts from dictionaries, JSON, defaults or the code PIVP.
 */
package com.alvelia.crypto

class PivotPointChart: BaseChart() {

    var color = 0

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): PivotPointChart {
            val base = BaseChart.fromDictionary(dictionary)
            // Reads the shared fields through BaseChart.fromDictionary, casts the result, then
            // adds the color parsed from the color entry.
            val
            chart = base as PivotPointChart
            chart.color = stringToColor(Util.dictionaryString(dictionary, "color"))
            return chart
        }

        fun fromCompactDictionary(dictionary: Map<String, Any?>): PivotPointChart {
            val base = BaseChart.fromCompactDictionary(dictionary)
            return base as PivotPointChart
        }

        fun defaultChart(enabled: Boolean = true): PivotPointChart {
            val chart = PivotPointChart()
            chart.enabled = enabled
            chart.showCrossovers = true
            chart.chartType = StockChartType.Overlay
            chart.name = "Pivot Point"
            chart.title = "Pivot Point"
            chart.shortName = "Pivot Point"
            chart.color = colorOrange
            return chart
        }

        fun fromJson(json: String): PivotPointChart {
            return PivotPointChart.fromDictionary(Util.jsonDecode(json))
        }

        /**
         * Matches only the bare code PIVP, not the decorated title from titleWithParams, and
         * returns null for anything else.
         */
        fun fromTitleWithParams(title: String): PivotPointChart? {
            return if (title == "PIVP") {
                PivotPointChart.defaultChart()
            } else null
        }
    }

    override fun toChartDataList(stockQuote: StockQuote): List<ChartData> {
        val chartDataList = mutableListOf<ChartData>()
        val chartStockQuoteList = stockQuote.chartStockQuoteList
        var chartItemList = mutableListOf<ChartItem>()

        // The chart range picks the period length, and combineStockQuoteList merges the quotes
        // into one quote per such period.
        val totalAccuracyDateType = StockUtil.pivotPointDateTypeOfChartRangeType(this.chartRangeType)
        val pivotPointStockQuoteList = StockUtil.combineStockQuoteList(chartStockQuoteList, totalAccuracyDateType)
        if (pivotPointStockQuoteList.isNotEmpty()) {
            var quoteIndex = 0
            while (quoteIndex < chartStockQuoteList.count()) {
                val stockQuote = chartStockQuoteList[quoteIndex]
                var pivotPointStockQuote = pivotPointStockQuoteList.firstOrNull() ?: continue
                var periodIndex = 0
                // Walks the periods in order until one ends at or after this quote's time, or
                // falls back to the last period; that period is the quote's own.
                while (stockQuote.lastTradeTime > pivotPointStockQuote.lastTradeTime && periodIndex < pivotPointStockQuoteList.count()) {
                    pivotPointStockQuote = pivotPointStockQuoteList[periodIndex]
                    periodIndex++
                }
                var pivotPointStockQuoteIndex = pivotPointStockQuoteList.indexOf(pivotPointStockQuote)
                // no previous period: plain price item
                if (pivotPointStockQuoteIndex <= 0) {
                    val item = ChartItem()
                    item.open = stockQuote.open
                    item.close = stockQuote.lastTrade
                    item.high = stockQuote.dayHigh
                    item.low = stockQuote.dayLow
                    item.volume = stockQuote.lastTrade
                    item.date = stockQuote.lastTradeTime
                    chartItemList.add(item)
                    quoteIndex++
                    continue
                }

                // Classic Pivot Points formula

                val pivotPointQuote = pivotPointStockQuoteList[--pivotPointStockQuoteIndex]

                // With previous-period high 110, low 90 and close 100, P is 100, R1 110, S1 90, R2
                // 120, S2 80, R3 130 and S3 70.
                val high = pivotPointQuote.dayHigh
                val low = pivotPointQuote.dayLow
                val close = pivotPointQuote.lastTrade
                val p = (high + low + close) / 3.0
                val r1 = p * 2.0 - low
                val s1 = (p * 2.0) - high
                val r2 = p + (high - low)
                val s2 = p - (high - low)
                val r3 = r1 + (high - low)
                val s3 = s1 - (high - low)

                // Emits items carrying the same levels for this quote and the following ones. The
                // run stops before the first quote past the current period's end, or whose last
                // trade equals the constant checked below. Every item takes the date of the quote
                // that started the run.
                var endIndex = quoteIndex
                while (endIndex < chartStockQuoteList.count()) {
                    val item = ChartItem()
                    item.p = p
                    item.r1 = r1
                    item.s1 = s1
                    item.r2 = r2
                    item.s2 = s2
                    item.r3 = r3
                    item.s3 = s3
                    item.date = stockQuote.lastTradeTime
                    chartItemList.add(item)

                    if (endIndex < chartStockQuoteList.count() - 1) {
                        val nextQuote = chartStockQuoteList[endIndex + 1]
                        if (nextQuote.lastTradeTime > pivotPointStockQuote.lastTradeTime || nextQuote.lastTrade == -9.99999999999E11) {
                            break
                        }
                    }
                    endIndex++
                }
                // One item is added per quote, so list and quote indexes match. The run's first
                // item stores how many items follow it: quotes 5 to 7 ending in a break give 7 - 5
                // = 2, and running off an 8-quote list gives 8 - 1 - 5 = 2.
                chartItemList[quoteIndex].count = if (endIndex == chartStockQuoteList.count()) endIndex - 1 - quoteIndex else endIndex - quoteIndex
                quoteIndex = endIndex
                quoteIndex++
            }
        }

        // All items go into a single ChartData; an empty merged series still yields one ChartData
        // with no items.
        val chartData = ChartData()
        chartData.chartDrawingType = ChartDrawingType.PivotPoint
        chartData.name = this.titleWithParams()
        chartData.chartItemList = chartItemList
        chartData.color = this.color
        chartData.startIndex = 0
        chartDataList.add(chartData)

        return chartDataList
    }

    /**
     * Names the chart after the period length, so Day gives PIVP (Daily); unlisted period types
     * leave the parentheses empty.
     */
    override fun titleWithParams(): String {
        val totalAccuracyDateType = StockUtil.pivotPointDateTypeOfChartRangeType(this.chartRangeType)
        val dateTypeTitle = when (totalAccuracyDateType) {
            DateType.Hour -> "Hourly"
            DateType.Day -> "Daily"
            DateType.Week -> "Weekly"
            DateType.Month -> "Monthly"
            DateType.Quarter -> "Quarterly"
            DateType.Year -> "Yearly"
            else -> ""
        }
        return String.format("PIVP (%s)", dateTypeTitle)
    }
}
