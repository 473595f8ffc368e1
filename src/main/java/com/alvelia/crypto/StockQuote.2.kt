package com.alvelia.crypto

/**
 * Symbols that start with this prefix stand for a portfolio rather than a tradable quote.
 */
val PSEUDO_STOCKQUOTE_PORTFOLIO_PREFIX = "portfolio:"

val CHARTRANGELIST_CRYPTO_STOCKQUOTE = arrayListOf(
    StockChartRangeType.OneDay, StockChartRangeType.FiveDay, StockChartRangeType.OneMonth, StockChartRangeType.ThreeMonth, StockChartRangeType.SixMonth, StockChartRangeType.YearToDate, StockChartRangeType.OneYear, StockChartRangeType.TwoYear, StockChartRangeType.FiveYear
)

/**
 * Only the stock list includes Max; the crypto list stops at FiveYear.
 */
val CHARTRANGELIST_STOCK_STOCKQUOTE = arrayListOf(
    StockChartRangeType.OneDay, StockChartRangeType.FiveDay, StockChartRangeType.OneMonth, StockChartRangeType.ThreeMonth, StockChartRangeType.SixMonth, StockChartRangeType.YearToDate, StockChartRangeType.OneYear, StockChartRangeType.TwoYear, StockChartRangeType.FiveYear, StockChartRangeType.Max
)

/**
 * Portfolio and strategy charts start at one month, with no intraday or five-day ranges.
 */
val CHARTRANGELIST_PORTFOLIO = arrayListOf(
    StockChartRangeType.OneMonth, StockChartRangeType.ThreeMonth, StockChartRangeType.SixMonth, StockChartRangeType.YearToDate, StockChartRangeType.OneYear, StockChartRangeType.TwoYear, StockChartRangeType.FiveYear
)

val CHARTRANGELIST_STRATEGY = arrayListOf(
    StockChartRangeType.OneMonth, StockChartRangeType.ThreeMonth, StockChartRangeType.SixMonth, StockChartRangeType.YearToDate, StockChartRangeType.OneYear, StockChartRangeType.TwoYear
)

/**
 * The default quote range list is the crypto list, so Max is not offered here.
 */
val CHARTRANGELIST_STOCKQUOTE = CHARTRANGELIST_CRYPTO_STOCKQUOTE
