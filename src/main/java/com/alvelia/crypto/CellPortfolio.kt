/*
 * Holds an ordered list of eight chart ranges: Max first, then one day up to two years.
 */
package com.alvelia.crypto

val defaultTabDonutHorizonRangeList: ArrayList<StockChartRangeType> = arrayListOf(StockChartRangeType.Max, StockChartRangeType.OneDay, StockChartRangeType.OneMonth, StockChartRangeType.ThreeMonth, StockChartRangeType.SixMonth, StockChartRangeType.YearToDate, StockChartRangeType.OneYear, StockChartRangeType.TwoYear)
