/*
 * Mutable holder for one symbol's chart trend signal: numeric trend, label text, chart identity,
 * direction, crossover kind and date.
 */
package com.alvelia.crypto

class StockTrendItem {
    var trend = 0.0
    var symbol = stringEmpty
    var chartId = stringEmpty
    var chartTitle = stringEmpty
    var trendText = stringEmpty
    var stockChartType = StockChartType.Indicator
    var trendType = ChartTrendType.Bullish
    var crossoverType = ChartCrossoverType.Up
    var date = dateEmpty
}
