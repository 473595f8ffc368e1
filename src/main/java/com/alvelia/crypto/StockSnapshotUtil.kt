package com.alvelia.crypto

/**
 * Request intervals; presumably seconds, given the fractional values.
 */
const val CHINESE_STOCK_REALTIME_REQUEST_INTERVAL = 3.58
const val DOW_REALTIME_REQUEST_INTERVAL = 2.58
const val YAHOO_ONELINE_STOCK_CHART_RANGE_API_TEMPLATE = "https://query1.finance.yahoo.com/v8/finance/chart/[symbol]?range=[range]&interval=[interval]&indicators=quote&includeTimestamps=true&corsDomain=finance.yahoo.com"
const val YAHOO_ONELINE_STOCK_CHART_PERIOD_API_TEMPLATE = "https://query1.finance.yahoo.com/v8/finance/chart/[symbol]?period2=[period2]&period1=[period1]&interval=[interval]&indicators=quote&includeTimestamps=true&includePrePost=true&corsDomain=finance.yahoo.com"
/**
 * [SymbolListText] and [crumb] are placeholders replaced before the request.
 */
const val YAHOO_ONELINE_DELAYED_STOCK_QUOTE_API_TEMPLATE = "https://query2.finance.yahoo.com/v7/finance/quote?symbols=[SymbolListText]&crumb=[crumb]"
