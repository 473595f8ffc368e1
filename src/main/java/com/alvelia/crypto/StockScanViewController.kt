package com.alvelia.crypto

const val ITEM_TAG_INDICATOR = 5
const val ITEM_TAG_CANDLESTICK = 6
const val ITEM_TAG_BULLISH = 7
const val ITEM_TAG_BEARISH = 8
const val ITEM_TAG_EXCHANGE = 9
const val ITEM_TAG_WATCHLIST = 10
const val ITEM_TAG_CHART_SETTING = 11
const val ITEM_TAG_LOCAL_INTRADAY = 12
const val ITEM_TAG_PERIOD_LIMIT = 15

/**
 * Upper bound on how many stocks one scan covers.
 */
const val SCAN_STOCK_COUNT_LIMIT = 300
