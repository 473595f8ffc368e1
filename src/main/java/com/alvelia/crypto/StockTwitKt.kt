/*
 * Fixes the JVM class name for these top-level constants, which hold StockTwits API stream
 * endpoints for suggested, trending, chart and per-symbol listings.
 */
@file:JvmName("StockTwitKt")

package com.alvelia.crypto

const val STOCKTWIT_LISTING_SUGGESTED_URL = "https://api.stocktwits.com/api/2/streams/suggested.json"
const val STOCKTWIT_LISTING_TRENDING_URL = "https://api.stocktwits.com/api/2/streams/trending.json"
const val STOCKTWIT_LISTING_CHARTS_URL = "https://api.stocktwits.com/api/2/streams/charts.json"
const val STOCKTWIT_LISTING_SYMBOL_URL = "https://api.stocktwits.com/api/2/streams/symbol/StockSymbol.json"
