/*
 * Loads chart bars for a StockQuote and turns each reply into a list of StockQuote bars stored in
 * the quote's chartStockQuoteList. loadStockChartData sends crypto to CryptoUtil. Otherwise it
 * asks shouldUseServerStockChart, tries the app server through loadServerStockChart, and falls
 * back to loadOnlineStockChartData when the server leaves the list empty. Both network paths go
 * through a one-minute memory cache and a SQLite cache whose lifetime
 * tradingSensitiveChartRangeType picks, and both append the live quote unless the premarket window
 * is open. The parsers give each bar its change against the previous close;
 * calculateStockChartData and ensureStockQuoteChartDataDividendSplit then work on a loaded list.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import java.util.Date

/**
 * Same text the server parser compares each field against; a match stores -999999999999.0, the
 * same number the header shows as N/A.
 */
const val FLOAT_MIN_ALTERNATIVE_TEXT = "-999999999999"

class StockChartUtil {
    companion object {
        /**
         * True when the server would serve an advanced range, probed with MinutelyOne, the first
         * of them.
         */
        fun hasServerAdvancedChart(stockQuote: StockQuote): Boolean {
            return shouldUseServerStockChart(stockQuote, StockChartRangeType.MinutelyOne)
        }

        /**
         * Enum comparison follows declaration order, so MinutelyOne through Weekly count as
         * advanced and OneDay through Max do not.
         */
        fun isAdvancedChartRange(chartRange: StockChartRangeType): Boolean {
            return chartRange >= StockChartRangeType.MinutelyOne
        }

        /**
         * Futures always use the server. Otherwise the server must be enabled. With streamer-only
         * set, a non-streaming quote is refused, and a streaming one is accepted for every range,
         * or only for advanced ranges when advanced-only is also set.
         */
        fun shouldUseServerStockChart(stockQuote: StockQuote, chartRange: StockChartRangeType): Boolean {
            if (stockQuote.isFuture) {
                return true
            }

            if (Setting.instance.serverStockChartEnabled) {
                if (Setting.instance.serverStockChartStreamerOnly) {
                    if (stockQuote.streaming) {
                        if (Setting.instance.serverStockChartAdvencedOnly) {
                            return isAdvancedChartRange(chartRange)
                        } else {
                            return true
                        }
                    } else {
                        return false
                    }
                } else {
                    return true
                }
            }

            return false
        }

        /**
         * A server reply that leaves chartStockQuoteList empty gets a second try through
         * loadOnlineStockChartData, which receives the same completionBlock.
         */
        fun loadStockChartData(stockQuote: StockQuote, chartRange: StockChartRangeType, completionBlock: () -> Unit) {
            if (stockQuote.isCrypto) {
                CryptoUtil.loadChartData(stockQuote, chartRange, completionBlock)
            } else {
                if (shouldUseServerStockChart(stockQuote, chartRange)) {
                    loadServerStockChart(stockQuote, chartRange, {
                        if (stockQuote.chartStockQuoteList.isEmpty()) {
                            loadOnlineStockChartData(stockQuote, chartRange, completionBlock)
                        } else {
                            completionBlock()
                        }
                    })
                } else {
                    loadOnlineStockChartData(stockQuote, chartRange, completionBlock)
                }
            }
        }

        /**
         * The online JSON source is only asked for OneDay through Max; advanced ranges complete at
         * once with whatever list the quote already holds.
         */
        fun loadOnlineStockChartData(stockQuote: StockQuote, chartRange: StockChartRangeType, completionBlock: () -> Unit) {
            if (isAdvancedChartRange(chartRange)) {
                completionBlock()
            } else {
                loadOnlineStockChartJsonData(stockQuote, chartRange, completionBlock)
            }
        }

        /**
         * These ranges pick the one-minute SQLite cache; every other range uses the ten-minute
         * one.
         */
        fun tradingSensitiveChartRangeType(chartRange: StockChartRangeType): Boolean {
            return (chartRange == StockChartRangeType.OneDay ||
                    chartRange == StockChartRangeType.FiveDay ||
                    chartRange == StockChartRangeType.MinutelyOne ||
                    chartRange == StockChartRangeType.MinutelyFive ||
                    chartRange == StockChartRangeType.MinutelyFifteen ||
                    chartRange == StockChartRangeType.MinutelyThirty ||
                    chartRange == StockChartRangeType.Hourly)
        }

        /**
         * cachePrefix keeps replies made inside and outside the daily trading window apart. The
         * reply's text field is handed to processServerChartText, and completionBlock is passed on
         * to CacheUtil.cachedApiResponseProcess.
         */
        fun loadServerStockChart(stockQuote: StockQuote, chartRange: StockChartRangeType, completionBlock: () -> Unit) {
            val cache = CacheManager.appCacheOneMinute
            val sqliteCache = if (tradingSensitiveChartRangeType(chartRange)) SqliteCacheManager.appCacheOneMinute else SqliteCacheManager.appCacheTenMinute
            var cachePrefix = "trading"
            if (!StockUtil.isInDailyTradingWindow(stockQuote)) {
                cachePrefix = "nontrading"
            }
            var requestDictionary = mutableMapOf<String, Any>()
            requestDictionary["controller"] = "stock"
            requestDictionary["action"] = "chart"
            var params = mutableMapOf<String, Any>()
            params["symbol"] = stockQuote.symbol
            params["chartRange"] = chartRange.value
            requestDictionary["params"] = params
            requestDictionary["cachePrefix"] = cachePrefix
            CacheUtil.cachedApiResponseProcess(requestDictionary, cache, sqliteCache, { responseDictionary ->
                val text = Util.dictionaryString(responseDictionary, "text")
                processServerChartText(stockQuote, chartRange, text)
            }, completionBlock)
        }

        /**
         * Empty text clears the chart list. Otherwise StockUtil.appendStockQuoteList extends the
         * parsed bars, unless nothing parsed or the daily premarket window is open, and the result
         * is stored on the quote.
         */
        fun processServerChartText(stockQuote: StockQuote, chartRange: StockChartRangeType, text: String) {
            if (text.length == 0) {
                stockQuote.chartStockQuoteList = mutableListOf()
            } else {
                val stockQuoteList = parseStockChartText(text, stockQuote, chartRange)
                if ((!stockQuoteList.isEmpty()) && (!StockUtil.isInDailyPremarketWindow(stockQuote))) {
                    StockUtil.appendStockQuoteList(stockQuoteList, stockQuote, chartRange)
                }
                stockQuote.chartStockQuoteList = stockQuoteList
            }
        }

        /**
         * Reads lines of six comma fields: a yyyyMMddHHmm time in the New York zone, of which only
         * the first 12 characters are used, then open, high, low, close and volume. Lines with
         * another field count, a short date or an unparsed date are dropped. A field equal to
         * FLOAT_MIN_ALTERNATIVE_TEXT sets all prices to that value and the volume to 0.
         */
        fun parseStockChartText(response: String, stockQuote: StockQuote, chartRange: StockChartRangeType): MutableList<StockQuote> {
            var stockQuoteList = mutableListOf<StockQuote>()
            val lines = response.split("\n")
            var previousClose = 0.0
            val sharedTimeZoneNewYork = sharedTimeZoneNewYork
            lines.forEach { line ->
                if (line.isNotEmpty()) {
                    val items = line.split(",")
                    if (items.size == 6) {
                        val chartStockQuote = StockQuote()
                        chartStockQuote.symbol = stockQuote.symbol
                        val dateText = items[0]
                        if (dateText.length >= 12) {
                            val date = Util.dateFromString(dateText.substring(0,12), "yyyyMMddHHmm", sharedTimeZoneNewYork)
                            if (!Util.isDateEmpty(date)) {
                                chartStockQuote.lastTradeTime = date
                                val openText = items[1]
                                val highText = items[2]
                                val lowText = items[3]
                                val closeText = items[4]
                                val volumeText = items[5]
                                if (openText == "-999999999999" || highText == "-999999999999" || lowText == "-999999999999" || closeText == "-999999999999" || volumeText == "-999999999999") {
                                    chartStockQuote.open = -999999999999.0
                                    chartStockQuote.dayHigh = -999999999999.0
                                    chartStockQuote.dayLow = -999999999999.0
                                    chartStockQuote.lastTrade = -999999999999.0
                                    chartStockQuote.volume = 0.0
                                } else {
                                    chartStockQuote.open = TextUtil.doubleValue(openText)
                                    chartStockQuote.dayHigh = TextUtil.doubleValue(highText)
                                    chartStockQuote.dayLow = TextUtil.doubleValue(lowText)
                                    chartStockQuote.lastTrade = TextUtil.doubleValue(closeText)
                                    chartStockQuote.volume = TextUtil.doubleValue(volumeText)
                                }

                                // Change is taken against the previous kept line: closes 10 then
                                // 11 give change 1 and 10 percent. The first line keeps the
                                // default change, and so does a line after a marker line, whose
                                // negative close fails this test.
                                if (previousClose > 0) {
                                    chartStockQuote.change = chartStockQuote.lastTrade - previousClose
                                    chartStockQuote.changeInPercent = chartStockQuote.change / previousClose * 100
                                    chartStockQuote.previousClose = previousClose
                                }
                                previousClose = chartStockQuote.lastTrade
                                stockQuoteList.add(chartStockQuote)
                            }
                        }
                    }
                }
            }
            return stockQuoteList
        }

        /**
         * Fills each chart bar's empty dividend and split lists from the parent quote; bars that
         * already hold lists are left alone, and so is every bar when the parent's lists are
         * empty.
         */
        fun ensureStockQuoteChartDataDividendSplit(stockQuote: StockQuote) {
            stockQuote.chartStockQuoteList.forEach { chartStockQuote ->
                if ((chartStockQuote.dividendList.isEmpty()) && (!stockQuote.dividendList.isEmpty())) {
                    chartStockQuote.dividendList = stockQuote.dividendList
                }
                if ((chartStockQuote.splitList.isEmpty()) && (!stockQuote.splitList.isEmpty())) {
                    chartStockQuote.splitList = stockQuote.splitList
                }
            }
        }

        /**
         * Fills the quote's chart-derived statistics from its chart list, loaded for chartRange
         * (daily bars over two years): the closes one week to two years back, the close before
         * this year, the 52-week range and the 50- and 200-day averages. A value that the list
         * does not reach back to keeps its current value.
         */
        fun calculateStockChartData(stockQuote: StockQuote, chartRange: StockChartRangeType) {
            // Gap bars, with a close not above 0, and undated bars are dropped first, so marker
            // values never reach the highs, lows or averages.
            val chartStockQuoteList = stockQuote.chartStockQuoteList.filter { it.lastTrade > 0.0 && !Util.isDateEmpty(it.lastTradeTime) }
            // An empty list leaves every statistic untouched.
            val lastDate = chartStockQuoteList.lastOrNull()?.lastTradeTime ?: return
            // close of the last bar at or before the date, null when the list starts later
            fun closeAt(date: Date): Double? {
                // first() cannot fail here, since lastDate was found and the list therefore has a
                // bar.
                if (chartStockQuoteList.first().lastTradeTime > date) return null
                return chartStockQuoteList.lastOrNull { it.lastTradeTime <= date }?.lastTrade
            }
            closeAt(Util.datetimeAddWeek(lastDate, -1))?.let { stockQuote.closeOfWeekOne = it }
            closeAt(Util.datetimeAddMonth(lastDate, -1))?.let { stockQuote.closeOfMonthOne = it }
            closeAt(Util.datetimeAddMonth(lastDate, -3))?.let { stockQuote.closeOfMonthThree = it }
            closeAt(Util.datetimeAddMonth(lastDate, -6))?.let { stockQuote.closeOfMonthSix = it }
            closeAt(Util.datetimeAddYear(lastDate, -1))?.let { stockQuote.closeOfYearOne = it }
            closeAt(Util.datetimeAddYear(lastDate, -2))?.let { stockQuote.closeOfYearTwo = it }
            closeAt(Util.datetimeAddSecond(Util.dateYear(lastDate), -1))?.let { stockQuote.closeOfYearToDate = it }

            // yearList always holds the last bar, because its time is after the date one year
            // back, so maxOf and minOf never see an empty list. A bar without a positive high or
            // low counts by its close.
            val yearStartDate = Util.datetimeAddYear(lastDate, -1)
            val yearList = chartStockQuoteList.filter { it.lastTradeTime > yearStartDate }
            stockQuote.fiftyTwoWeekHigh = yearList.maxOf { if (it.dayHigh > 0.0) it.dayHigh else it.lastTrade }
            stockQuote.fiftyTwoWeekLow = yearList.minOf { if (it.dayLow > 0.0) it.dayLow else it.lastTrade }
            // The averages need at least 50 or 200 kept bars; with fewer, the old value stays.
            // With daily bars, takeLast(50) covers the last 50 closes.
            if (chartStockQuoteList.size >= 50) {
                stockQuote.fiftyDayMovingAverage = chartStockQuoteList.takeLast(50).map { it.lastTrade }.average()
            }
            if (chartStockQuoteList.size >= 200) {
                stockQuote.towHundredDayMovingAverage = chartStockQuoteList.takeLast(200).map { it.lastTrade }.average()
            }
        }

        /**
         * Checks the memory cache, then the SQLite cache the loader would use, without sending a
         * request. The key comes from the controller, action and params map alone, built the same
         * way as in loadServerStockChart.
         */
        fun hasCachedServerStockChart(stockQuote: StockQuote, chartRange: StockChartRangeType): Boolean {
            val cache = CacheManager.appCacheOneMinute
            val sqliteCache = if (tradingSensitiveChartRangeType(chartRange)) SqliteCacheManager.appCacheOneMinute else SqliteCacheManager.appCacheTenMinute
            var requestMap = mutableMapOf<String, Any>()
            requestMap["controller"] = "stock"
            requestMap["action"] = "chart"
            var params = mutableMapOf<String, Any>()
            params["symbol"] = stockQuote.symbol
            params["chartRange"] = chartRange.value
            requestMap["params"] = params
            val key = HttpClient.apiDictionaryRequestCacheKey(requestMap)
            if (cache.objectForKey(key) != null) {
                return true
            }
            return (sqliteCache.objectForKey(key) != null)
        }

        /**
         * Builds the same fixed browser-style header map on each call.
         */
        fun yahooRequestHeaders(): Map<String, String> {
            val headers = mapOf(
                "accept" to "*/*",
                "accept-encoding" to "gzip, deflate",
                "accept-language" to "en-US,en;q=0.9,ko;q=0.8,zh-CN;q=0.7,zh-TW;q=0.6,zh;q=0.5",
                "origin" to "https://finance.yahoo.com",
                "referer" to "https://finance.yahoo.com/",
                "Accept-Language" to "en-us",
                "user-agent" to "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/112.0.0.0 Safari/537.36")
            return headers
        }

        fun httpHeaders(): Map<String, String> {
            val headers = mapOf(
                "User-Agent" to "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/78.0.3904.108 Safari/537.36",
                "Accept" to "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8",
                "Accept-Language" to "en-US,en;q=0.9,zh-CN;q=0.8,zh;q=0.7",
                "Accept-Encoding" to "gzip,deflate",
                "Accept-Charset" to "ISO-8859-1,utf-8;q=0.7,*;q=0.7",
                "Keep-Alive" to "115",
                "Connection" to "keep-alive",
                "Referer" to "https://finance.yahoo.com/")
            return headers
        }

        /**
         * Fetches JSON for the range URL through the same cache pair as the server path and parses
         * it with trailing padding on and extended hours off. It appends the live quote except in
         * premarket, then stores the list.
         */
        fun loadOnlineStockChartJsonData(stockQuote: StockQuote, chartRange: StockChartRangeType, completionBlock: () -> Unit) {
            val requestUrl = getOnlineStockChartJsonRangeApiUrl(stockQuote.symbol, chartRange)
            val cache = CacheManager.appCacheOneMinute
            val sqliteCache = if (tradingSensitiveChartRangeType(chartRange)) SqliteCacheManager.appCacheOneMinute else SqliteCacheManager.appCacheTenMinute
            CacheUtil.cachedHttpResponseProcess(requestUrl, cache, sqliteCache, { text ->
                val jsonDictionary = Util.jsonDecode(text)
                val stockQuoteList = parseTrailingPaddedStockChartJsonData(jsonDictionary)
                if (stockQuoteList.isNotEmpty() && !StockUtil.isInDailyPremarketWindow(stockQuote)) {
                    StockUtil.appendStockQuoteList(stockQuoteList, stockQuote, chartRange)
                }
                stockQuote.chartStockQuoteList = stockQuoteList
            }, completionBlock)
        }

        /**
         * Padding on, extended-hours periods off.
         */
        fun parseTrailingPaddedStockChartJsonData(jsonDictionary: Map<String, Any?>): MutableList<StockQuote> {
            return parseOnlineStockChartJsonDictionary(jsonDictionary, true, false)
        }

        fun parseOnlineStockChartJsonText(text: String, shouldPaddingStockQuote: Boolean, includeExtendedTrading: Boolean): MutableList<StockQuote> {
            val dictionary = Util.jsonDecode(text)
            return parseOnlineStockChartJsonDictionary(dictionary, shouldPaddingStockQuote, includeExtendedTrading)
        }

        /**
         * Reads chart.result[0], its timestamp list and the price lists of indicators.quote[0]; a
         * missing result, quote or timestamp list returns an empty list. Bars are built by index.
         * When padding is asked for and the current time lies inside the current regular trading
         * period, the trading periods are cut into granularity slots and the list is rebuilt to
         * cover every slot.
         */
        fun parseOnlineStockChartJsonDictionary(jsonDictionary: Map<String, Any?>, shouldPaddingStockQuote: Boolean, includeExtendedTrading: Boolean): MutableList<StockQuote> {
            var stockQuoteList = mutableListOf<StockQuote>()
            val chartDict = Util.dictionaryDictionary(jsonDictionary, "chart")

            var resultListDictionary = Util.dictionaryDictionaryList(chartDict, "result")
            val resultDictionay = resultListDictionary.firstOrNull() ?: return stockQuoteList
            val metaDictionary = Util.dictionaryDictionary(resultDictionay, "meta")
            var timestampList = Util.dictionaryIntList(resultDictionay, "timestamp")
            if (timestampList.isEmpty()) {
                return stockQuoteList
            }

            val indicatorDict = Util.dictionaryDictionary(resultDictionay, "indicators")
            val quoteList = Util.dictionaryDictionaryList(indicatorDict, "quote")
            val quoteListDict = quoteList.firstOrNull() ?: return stockQuoteList
            val symbol = Util.dictionaryString(metaDictionary, "symbol")
            var openList = Util.dictionaryDoubleList(quoteListDict, "open")
            var highList = Util.dictionaryDoubleList(quoteListDict, "high")
            var lowList = Util.dictionaryDoubleList(quoteListDict, "low")
            var closeList = Util.dictionaryDoubleList(quoteListDict, "close")
            var volumeList = Util.dictionaryDoubleList(quoteListDict, "volume")
            // Symbols ending in =X round prices to 5 decimals, all others to 2.
            var digit = 2
            if (symbol.endsWith("=X")) {
                digit = 5
            }
            var chartDataDictionary = mutableMapOf<Date, StockQuote>()
            var tradingPeriodDictionary = mutableMapOf<Date, TradingPeriod>()
            var granularity = 0
            val currentDatetime = Util.time()
            val currentTradingPeriodDictionary = metaDictionary["currentTradingPeriod"] as MutableMap<String, Any>?
            val currentTradingPeriod = TradingPeriod.currentRegularTradingPeriodFromDictionary(currentTradingPeriodDictionary)
            var shouldUseTradingPeriodList = false
            if (currentTradingPeriod != null) {
                // Only strictly inside the current regular session; at or after its end no slots
                // are built and chartDataDictionary stays empty.
                shouldUseTradingPeriodList = (currentDatetime > currentTradingPeriod.start) && (currentDatetime < currentTradingPeriod.end)
            }
            // Periods come from currentTradingPeriod (regular, plus pre and post when extended
            // trading is included) and from tradingPeriods, which may be a dictionary of lists, a
            // nested array or a plain list; all are gathered into one list.
            if (shouldUseTradingPeriodList && shouldPaddingStockQuote) {
                val tradingPeriodDictionaryList = mutableListOf<Map<String, Any?>>()
                val periodsDictionary = Util.dictionaryDictionary(metaDictionary, "currentTradingPeriod")
                val regularDict = Util.dictionaryDictionary(periodsDictionary, "regular")
                if (regularDict.isNotEmpty()) {
                    tradingPeriodDictionaryList.add(regularDict)
                }
                if (includeExtendedTrading) {
                    val preDict = Util.dictionaryDictionary(periodsDictionary, "pre")
                    if (preDict.isNotEmpty()) {
                        tradingPeriodDictionaryList.add(preDict)
                    }
                    val postDict = Util.dictionaryDictionary(periodsDictionary, "post")
                    if (postDict.isNotEmpty()) {
                        tradingPeriodDictionaryList.add(postDict)
                    }
                }
                val periodsNestDictionary = Util.dictionaryDictionary(metaDictionary, "tradingPeriods")
                if (periodsNestDictionary.isNotEmpty()) {
                    val nestRegularDictionaryList = Util.dictionaryDictionaryList(periodsNestDictionary, "regular")
                    if (nestRegularDictionaryList.isNotEmpty()) {
                        tradingPeriodDictionaryList.addAll(nestRegularDictionaryList)
                    }

                    if (includeExtendedTrading) {
                        val nestPreDictionaryList = Util.dictionaryDictionaryList(periodsNestDictionary, "pre")
                        if (nestPreDictionaryList.isNotEmpty()) {
                            tradingPeriodDictionaryList.addAll(nestPreDictionaryList)
                        }
                        val nestPostDictionaryList = Util.dictionaryDictionaryList(periodsNestDictionary, "post")
                        if (nestPostDictionaryList.isNotEmpty()) {
                            tradingPeriodDictionaryList.addAll(nestPostDictionaryList)
                        }
                    }
                } else {
                    // tradingPeriods may be a nested array instead of a dictionary
                    val tradingPeriodsList = metaDictionary["tradingPeriods"]
                    if (tradingPeriodsList is JsonArray<*>) {
                        tradingPeriodsList.forEach { period ->
                            tradingPeriodDictionaryList.addAll(period as JsonArray<Map<String, Any>>)
                        }
                    } else {
                        var mutableTradingPeriodList = Util.dictionaryDictionaryList(metaDictionary, "tradingPeriods")
                        mutableTradingPeriodList.forEach { tradingPeriodDictionaryList.add(it) }
                    }
                }
                if (tradingPeriodDictionaryList.isNotEmpty()) {
                    val tradingPeriodList = TradingPeriod.tradingPeriodListFromDictionaryList(tradingPeriodDictionaryList as List<Map<String, Any>>)
                    // Granularity in seconds from the text's suffix: m times 60, d times 86400, w
                    // times 604800, so 5m gives 300 when TextUtil.intValue reads the leading 5.
                    // Any other suffix leaves 0, and then no slots are made.
                    val granularityText = metaDictionary["dataGranularity"] as String
                    if (granularityText.isNotEmpty()) {
                        if (granularityText.endsWith("m")) {
                            granularity = TextUtil.intValue(granularityText) * 60
                        } else if (granularityText.endsWith("d")) {
                            granularity = TextUtil.intValue(granularityText) * 86400
                        } else if (granularityText.endsWith("w")) {
                            granularity = TextUtil.intValue(granularityText) * 604800
                        }

                        if (granularity > 0) {
                            // Every slot from start to end inclusive maps to its period; where
                            // periods overlap, a shared slot keeps the period written last.
                            tradingPeriodList.forEach { tradingPeriod ->
                                var datetime = tradingPeriod.start
                                while (datetime <= tradingPeriod.end) {
                                    tradingPeriodDictionary[datetime] = tradingPeriod
                                    datetime = Util.datetimeAddSecond(datetime, granularity)
                                }
                            }
                        }
                    }
                }
            }

            // construct stock quote list
            val lastTimestampDate = Util.dateFromTimestamp(timestampList[timestampList.size - 1])
            // Lists of different lengths are cut to the shortest, so no index runs past any of
            // them.
            var maxCount = minOf(timestampList.size, openList.size, highList.size, lowList.size, closeList.size, volumeList.size)
            var previousStockQuote: StockQuote? = null
            var baseClose = 0.0
            for (index in 0 until maxCount) {
                val timestamp = timestampList[index]
                val open = Util.round(openList[index], digit)
                val high = Util.round(highList[index], digit)
                val low = Util.round(lowList[index], digit)
                val close = Util.round(closeList[index], digit)
                val volume = volumeList[index]
                val stockQuote = StockQuote()
                stockQuote.symbol = symbol
                val date = Util.timestampToDate(timestamp)
                stockQuote.lastTradeTime = date
                // An all-zero row is a padding row: it copies the last real bar's prices with 0
                // volume and gets no change; before any real bar it is skipped. previousStockQuote
                // and baseClose move only on real bars.
                if (open == 0.0 && high == 0.0 && low == 0.0 && close == 0.0 && volume == 0.0) { //zero padding adaptation
                    if (previousStockQuote != null) {
                        stockQuote.open = previousStockQuote!!.open
                        stockQuote.dayHigh = previousStockQuote!!.dayHigh
                        stockQuote.dayLow = previousStockQuote!!.dayLow
                        stockQuote.lastTrade = previousStockQuote!!.lastTrade
                        stockQuote.volume = 0.0
                    } else {
                        continue
                    }
                } else {
                    stockQuote.open = open
                    stockQuote.dayHigh = high
                    stockQuote.dayLow = low
                    stockQuote.lastTrade = close
                    stockQuote.volume = volume

                    // With closes 100 then 102, the second bar gets change 2, 2 percent and
                    // previousClose 100; the first real bar keeps the default.
                    if (baseClose != 0.0) {
                        stockQuote.change = stockQuote.lastTrade - baseClose
                        stockQuote.changeInPercent = stockQuote.change / baseClose * 100
                        stockQuote.previousClose = baseClose
                    }
                    baseClose = stockQuote.lastTrade
                    previousStockQuote = stockQuote
                }

                stockQuoteList.add(stockQuote)
                // Bars are indexed by time only in the session case, so the rebuild below can look
                // each slot up.
                if (shouldUseTradingPeriodList) {
                    chartDataDictionary[date] = stockQuote
                }
            }

            // Rebuilds only when slots outnumber indexed bars. Each slot takes its real bar if
            // there is one. A slot after the last timestamp gets a placeholder whose close is
            // -999999999999.0 and whose other fields keep their defaults. An earlier empty slot
            // copies the bar the search below finds, with volume 0, or is left out when none is
            // found.
            if (tradingPeriodDictionary.keys.size > chartDataDictionary.keys.size && granularity > 0) {
                stockQuoteList = mutableListOf()
                tradingPeriodDictionary.forEach { (tradingPeriodDateTime, tradingPeriod) ->
                    val stockQuote = chartDataDictionary[tradingPeriodDateTime]
                    if (stockQuote != null) {
                        stockQuoteList.add(stockQuote)
                    } else {
                        if (tradingPeriodDateTime > lastTimestampDate) {
                            val stockQuote = StockQuote()
                            stockQuote.lastTrade = -999999999999.0
                            stockQuote.lastTradeTime = tradingPeriodDateTime
                            stockQuoteList.add(stockQuote)
                        } else {
                            val endDate = tradingPeriod.start
                            // Steps back one granularity at a time in seconds; the loop keeps
                            // going while no quote is found, so it ends on the nearest earlier
                            // bar or past the period start.
                            var date = Util.datetimeAddSecond(tradingPeriodDateTime, -granularity)
                            var _stockQuote = chartDataDictionary[date]
                            while (_stockQuote == null && date >= endDate) {
                                date = Util.datetimeAddSecond(date, -granularity)
                                _stockQuote = chartDataDictionary[date]
                            }
                            _stockQuote?.let { baseStockQuote ->
                                val padStockQuote = StockQuote()
                                padStockQuote.lastTrade = baseStockQuote.lastTrade
                                padStockQuote.open = baseStockQuote.open
                                padStockQuote.dayHigh = baseStockQuote.dayHigh
                                padStockQuote.dayLow = baseStockQuote.dayLow
                                padStockQuote.volume = 0.0
                                padStockQuote.lastTradeTime = tradingPeriodDateTime
                                stockQuoteList.add(padStockQuote)
                            }
                        }
                    }
                }
                // mutableMapOf keeps insertion order, which runs period by period, so slots of
                // later-added periods would sit out of time order without this sort.
                if (stockQuoteList.size > 1) {
                    stockQuoteList.sortBy { it.lastTradeTime }
                }
            }

            return stockQuoteList
        }

        /**
         * Ranges from one month to two years all fetch two years of daily bars, which matches the
         * daily bars over two years that calculateStockChartData expects. Advanced ranges match no
         * branch and leave range and interval empty. FiveDay, for example, gives
         * range=5d&interval=5m once the placeholders are replaced.
         */
        fun getOnlineStockChartJsonRangeApiUrl(symbol: String, stockChartRange: StockChartRangeType): String {
            var symbol = StockUtil.getSymbolText(symbol)
            var range = stringEmpty
            var interval = stringEmpty
            when (stockChartRange) {
                StockChartRangeType.OneDay -> {
                    range = "1d"
                    interval = "1m"
                }
                StockChartRangeType.FiveDay -> {
                    range = "5d"
                    interval = "5m"
                }
                StockChartRangeType.OneMonth,
                StockChartRangeType.ThreeMonth,
                StockChartRangeType.SixMonth,
                StockChartRangeType.YearToDate,
                StockChartRangeType.OneYear,
                StockChartRangeType.TwoYear -> {
                    range = "2y"
                    interval = "1d"
                }
                StockChartRangeType.FiveYear -> {
                    range = "5y"
                    interval = "1wk"
                }
                StockChartRangeType.Max -> {
                    range = "max"
                    interval = "1mo"
                }
                else -> {}
            }

            var apiUrl = "https://query1.finance.yahoo.com/v8/finance/chart/[symbol]?range=[range]&interval=[interval]&indicators=quote&includeTimestamps=true&corsDomain=finance.yahoo.com"
            return apiUrl
                    .replace("[symbol]", symbol)
                    .replace("[range]", range)
                    .replace("[interval]", interval)
        }

        /**
         * The range type sets range as in getOnlineStockChartJsonRangeApiUrl, then the interval
         * type overrides the interval for every value: OneDay with FifteenMinute gives
         * range=1d&interval=15m.
         */
        fun getOnlineStockChartJsonRangeIntervalApiUrl(symbol: String, stockChartRange: StockChartRangeType, stockChartInterval: StockChartIntervalType): String {
            var symbol = StockUtil.getSymbolText(symbol)
            var range = stringEmpty
            var interval = stringEmpty
            when (stockChartRange) {
                StockChartRangeType.OneDay -> {
                    range = "1d"
                    interval = "1m"
                }
                StockChartRangeType.FiveDay -> {
                    range = "5d"
                    interval = "5m"
                }
                StockChartRangeType.OneMonth,
                StockChartRangeType.ThreeMonth,
                StockChartRangeType.SixMonth,
                StockChartRangeType.YearToDate,
                StockChartRangeType.OneYear,
                StockChartRangeType.TwoYear -> {
                    range = "2y"
                    interval = "1d"
                }
                StockChartRangeType.FiveYear -> {
                    range = "5y"
                    interval = "1wk"
                }
                StockChartRangeType.Max -> {
                    range = "max"
                    interval = "1mo"
                }
                else -> {}
            }
            when (stockChartInterval) {
                StockChartIntervalType.OneMinute -> {
                    interval = "1m"
                }
                StockChartIntervalType.FiveMinute -> {
                    interval = "5m"
                }
                StockChartIntervalType.FifteenMinute -> {
                    interval = "15m"
                }
                StockChartIntervalType.ThirtyMinute -> {
                    interval = "30m"
                }
                StockChartIntervalType.Hour -> {
                    interval = "1h"
                }
                StockChartIntervalType.Day -> {
                    interval = "1d"
                }
                StockChartIntervalType.Week -> {
                    interval = "1wk"
                }
                StockChartIntervalType.Month -> {
                    interval = "1mo"
                }
                else -> {}
            }

            var apiUrl = "https://query1.finance.yahoo.com/v8/finance/chart/[symbol]?range=[range]&interval=[interval]&indicators=quote&includeTimestamps=true&corsDomain=finance.yahoo.com"
            return apiUrl
                    .replace("[symbol]", symbol)
                    .replace("[range]", range)
                    .replace("[interval]", interval)
        }
    }
}
