/*
 * Loads stock quotes from the app's own server and from a delayed quote JSON endpoint, then merges
 * the results field by field into the StockQuote objects the caller passed in. Callers therefore
 * read their own objects once a completion block runs. The interface methods first send a
 * snapshotList request to the server and hand a follow-up block such as StockQuoteLoadBlock as the
 * completion; that block decides whether quotes not flagged streaming need a second, delayed
 * online load. Both paths look in CacheManager.appCacheOneMinute first, keyed by the request
 * dictionary or by the quote URL, and only send a request on a miss. The merge helpers also apply
 * single update quotes through the mergeRealtime methods, and the companion keeps two pieces of
 * shared state: the loading flag for the trading window request and a memo of symbol exchanges.
 */
package com.alvelia.crypto

import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

const val CHINESE_STOCK_REALTIME_REQUEST_INTERVAL = 3.58
const val DOW_REALTIME_REQUEST_INTERVAL = 2.58
const val YAHOO_ONELINE_STOCK_CHART_RANGE_API_TEMPLATE = "https://query1.finance.yahoo.com/v8/finance/chart/[symbol]?range=[range]&interval=[interval]&indicators=quote&includeTimestamps=true&corsDomain=finance.yahoo.com"
const val YAHOO_ONELINE_STOCK_CHART_PERIOD_API_TEMPLATE = "https://query1.finance.yahoo.com/v8/finance/chart/[symbol]?period2=[period2]&period1=[period1]&interval=[interval]&indicators=quote&includeTimestamps=true&includePrePost=true&corsDomain=finance.yahoo.com"
const val YAHOO_ONELINE_DELAYED_STOCK_QUOTE_API_TEMPLATE = "https://query2.finance.yahoo.com/v7/finance/quote?symbols=[SymbolListText]&crumb=[crumb]"

class StockSnapshotUtil {

    companion object {

        /**
         * Guards loadTradingWindowListFromServer. It is set to true when a trading window request
         * starts and set back to false only by TradingWindowListProcessingBlock once the response
         * is handled, so a call made in between runs its completion at once without sending a
         * request.
         */
        var loading = false

        /**
         * Memo for stockSymbolExchange. It gains an entry on the first lookup of each non-empty
         * symbol, is never cleared, and is shared by every caller of the companion.
         */
        val stockSymbolExchangeDictionary = mutableMapOf<String, String>()

        //MARK: - interface

        fun loadStockQuote(stockQuote: StockQuote, completionBlock: () -> Unit) {

            // Loads the server snapshot first. StockQuoteLoadBlock then either calls
            // StockUtil.cachedStockDividendSplit for a streaming quote or starts the delayed
            // online load, and passes completionBlock on.
            loadServerStockQuote(stockQuote, StockQuoteLoadBlock(stockQuote, completionBlock))
        }

        fun loadStockQuoteList(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {

            // The same two-stage load for a list: the server snapshot fills every quote, then
            // StockQuoteListLoadBlock sends only the non-streaming quotes to the delayed online
            // load.
            loadServerStockQuoteList(stockQuoteList, StockQuoteListLoadBlock(stockQuoteList, completionBlock))
        }

        fun loadPartialStockQuote(stockQuote: StockQuote, completionBlock: () -> Unit) {

            // The partial variant goes through loadServerPartialStockQuoteList, whose cache hit
            // chooses between the two list merges by trading window; LoadPartialStockQuote runs as
            // the follow-up step.
            loadServerPartialStockQuote(stockQuote, LoadPartialStockQuote(stockQuote, completionBlock))
        }

        fun loadPartialStockQuoteList(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {

            // List form of loadPartialStockQuote. An empty list reaches
            // loadServerPartialStockQuoteList, which then runs the follow-up block at once.
            loadServerPartialStockQuoteList(stockQuoteList, LoadPartialStockQuoteList(stockQuoteList, completionBlock))
        }

        //MARK: - server stock quote

        fun loadServerStockQuote(stockQuote: StockQuote, completionBlock: () -> Unit) {

            // Wraps the single quote in a one-element list, so the cache key and the request are
            // exactly those of the list path.
            loadServerStockQuoteList(arrayListOf(stockQuote), completionBlock)
        }

        /**
         * Fetches a snapshotList from the server for the quotes' realtime symbol text and merges
         * it into them. The request dictionary is also the source of the cache key, so the same
         * symbol text within the cache lifetime reuses the cached quote list instead of sending a
         * request.
         */
        fun loadServerStockQuoteList(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {

            // With empty input there is no request and no cache lookup, and the completion runs
            // synchronously before the method returns.
            if (stockQuoteList.isEmpty()) {

                completionBlock.invoke()

                return
            }

            // The realtime symbol text from StockUtil sets both the request and, through the
            // dictionary, the cache key, so two lists with the same symbol text share one cache
            // entry.
            val dictionary = snapshotListRequestDictionary(StockUtil.getRealtimeStockQuoteListSymbolText(stockQuoteList))

            val cacheKey = HttpStock.apiDictionaryRequestCacheKey(dictionary)

            // Every load in this class reads and writes this same one-minute cache manager.
            val cacheManager = CacheManager.appCacheOneMinute

            // as? only checks that the cached object is a MutableList, because element types are
            // erased at runtime. An object of any other type, or a miss, reads as null and leads
            // to a request.
            val cacheData = cacheManager.objectForKey(cacheKey) as? MutableList<StockQuote>

            if (cacheData != null) {

                // A new scope on the main dispatcher handles the cache hit. launch returns at
                // once, so the merge, the extra loads and the completion run on the main thread
                // after this method has returned.
                CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {

                    loadServerStockQuoteListLaunchBlock(completionBlock, stockQuoteList, cacheData)
                }

            } else {

                // On a miss the request is sent with LoadServerStockQuoteListCallback, which
                // receives the completion, the cache key, the cache manager and a new mutable list
                // holding the same quote objects.
                HttpStock.apiDictionaryRequest(dictionary, LoadServerStockQuoteListCallback(completionBlock, stockQuoteList.toMutableList(), cacheKey, cacheManager))
            }
        }

        // Cache hit of loadServerStockQuoteList: the cached quotes are merged in place, then the
        // extra data loads before the completion runs
        private fun loadServerStockQuoteListLaunchBlock(completionBlock: () -> Unit, stockQuoteList: List<StockQuote>, cacheData: List<StockQuote>) {
            mergeSnapshotStockQuoteList(stockQuoteList, cacheData)
            // Runs after the snapshot merge, so for any symbol in the shared unlisted dictionary
            // those values are merged on top and win wherever they are set.
            loadStockQuoteListExtra(stockQuoteList)
            completionBlock()
        }

        fun loadServerPartialStockQuote(stockQuote: StockQuote, completionBlock: () -> Unit) {

            // Wraps the single quote in a one-element list for the partial list path.
            loadServerPartialStockQuoteList(arrayListOf(stockQuote), completionBlock)
        }

        fun loadStockOption(stockOption: StockOption, completionBlock: () -> Unit) {

            // Wraps the single option in a one-element list for loadStockOptionList.
            loadStockOptionList(arrayListOf(stockOption), completionBlock)
        }

        /**
         * Requests stockOptionList through CacheUtil.cachedApiResponseProcess.
         * StockOptionListProcessingBlock then merges the parsed quotes into these same option
         * objects and caches them.
         */
        fun loadStockOptionList(stockOptionList: List<StockOption>, completionBlock: () -> Unit) {

            val cacheManager = CacheManager.appCacheOneMinute

            // Options are requested by the symbols that StockUtil.stockOptionListToSymbolList
            // derives from them.
            val symbolList = StockUtil.stockOptionListToSymbolList(stockOptionList)

            val symbolListText = StockUtil.symbolListText(symbolList, false)

            val dictionary: MutableMap<String, Any> = mutableMapOf("controller" to "stock",
                    "action" to "stockOptionList",
                    "params" to mutableMapOf("symbols" to symbolListText))

            // The key is computed from the same dictionary that is sent, and
            // StockOptionListProcessingBlock writes the parsed quotes under this key.
            val cacheKey = HttpStock.apiDictionaryRequestCacheKey(dictionary)

            val processingBlock = StockOptionListProcessingBlock(stockOptionList, cacheKey, cacheManager)

            CacheUtil.cachedApiResponseProcess(dictionary,
                    cacheManager,
                    processingBlock,
                    completionBlock)
        }

        /**
         * For each option, copies fields from the first quote whose symbol equals the option's
         * optionSymbol; options without a match stay as they are. Prices, sizes and volume are
         * copied only when positive, and change values only when non-zero, so a negative change is
         * still copied. For example, a match with lastTrade 0.0 and bid 1.25 leaves the option's
         * lastTrade and sets its bid to 1.25.
         */
        fun mergeStockOptionList(stockOptionList: List<StockOption>, activetickQuoteList: List<StockQuote>) {

            for (item in stockOptionList) {

                // firstOrNull scans the quote list once per option, and a later quote with the
                // same symbol is never used.
                val activetickQuote = activetickQuoteList.firstOrNull {

                    it.symbol == item.optionSymbol
                }

                if (activetickQuote != null) {

                    if (activetickQuote.lastTrade > 0.0) {

                        item.lastTrade = activetickQuote.lastTrade
                    }

                    if (activetickQuote.lastTradeSize > 0) {

                        item.lastTradeSize = activetickQuote.lastTradeSize
                    }

                    if (activetickQuote.change != 0.0) {

                        item.change = activetickQuote.change
                    }

                    if (activetickQuote.changeInPercent != 0.0) {

                        item.changeInPercent = activetickQuote.changeInPercent
                    }

                    if (activetickQuote.open > 0.0) {

                        item.open = activetickQuote.open
                    }

                    if (activetickQuote.previousClose > 0.0) {

                        item.previousClose = activetickQuote.previousClose
                    }

                    if (activetickQuote.dayHigh > 0.0) {

                        item.dayHigh = activetickQuote.dayHigh
                    }

                    if (activetickQuote.dayLow > 0.0) {

                        item.dayLow = activetickQuote.dayLow
                    }

                    if (activetickQuote.volume > 0.0) {

                        item.volume = activetickQuote.volume
                    }

                    // Unlike the other fields, the trade time has no guard, so an empty time in
                    // the match replaces the option's time.
                    item.lastTradeTime = activetickQuote.lastTradeTime

                    if (activetickQuote.bid > 0.0) {

                        item.bid = activetickQuote.bid
                    }

                    if (activetickQuote.bidSize > 0) {

                        item.bidSize = activetickQuote.bidSize
                    }

                    if (activetickQuote.ask > 0.0) {

                        item.ask = activetickQuote.ask
                    }

                    if (activetickQuote.askSize > 0) {

                        item.askSize = activetickQuote.askSize
                    }
                }
            }
        }

        /**
         * Builds the snapshotList request. cacheKeyServerStockSymbolListText builds this same
         * dictionary, so keys made there match the keys of the server loads for the same symbol
         * text.
         */
        fun snapshotListRequestDictionary(symbolListText: String): MutableMap<String, Any> {

            return mutableMapOf(
                    "controller" to "stock",
                    "action" to "snapshotList",
                    "params" to mutableMapOf("symbols" to symbolListText)
            )
        }

        /**
         * Sends the same server request and uses the same cache key as loadServerStockQuoteList. A
         * cache hit here, however, is handled synchronously on the calling thread, and the merge
         * is chosen by the trading window of the first cached quote.
         */
        fun loadServerPartialStockQuoteList(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {

            if (stockQuoteList.isEmpty()) {

                completionBlock.invoke()

                return
            }

            val dictionary = snapshotListRequestDictionary(StockUtil.getRealtimeStockQuoteListSymbolText(stockQuoteList))

            val cacheKey = HttpStock.apiDictionaryRequestCacheKey(dictionary)

            val cacheManager = CacheManager.appCacheOneMinute

            val cacheData = cacheManager.objectForKey(cacheKey) as? MutableList<StockQuote>

            if (cacheData != null) {

                // Only the first cached quote's trading window decides for the whole list. Both
                // branches end in mergeSnapshotStockQuote for every pair of equal symbols; they
                // differ in which list the outer loop walks.
                if (isStreamingStockQuoteListNowTrading(cacheData)) {

                    mergePartialSnapshotStockQuoteList(stockQuoteList, cacheData)

                } else {

                    mergeSnapshotStockQuoteList(stockQuoteList, cacheData)
                }

                // Same order as the launch block: merge, then the extra loads, then the
                // completion.
                loadStockQuoteListExtra(stockQuoteList)

                completionBlock.invoke()

            } else {

                // On a miss, LoadServerPartialStockQuoteList receives the list, the key and the
                // cache manager together with the completion.
                HttpStock.apiDictionaryRequest(dictionary,
                        LoadServerPartialStockQuoteList(stockQuoteList, cacheKey, cacheManager, completionBlock))
            }
        }

        //MARK: - loadStockQuoteListExtra

        fun loadStockQuoteListExtra(stockQuoteList: List<StockQuote>) {

            // Three separate extra steps, run in order. Only the unlisted-quote step merges here;
            // the tag and category steps are handed to StockQuoteTag and SymbolCategoryMap.
            loadStockQuoteListTagList(stockQuoteList)

            loadStockQuoteListUnlistedStockQuote(stockQuoteList)

            loadStockQuoteListCategory(stockQuoteList)
        }

        /**
         * Decides from the first quote only; an empty list counts as not trading and returns
         * false.
         */
        fun isStreamingStockQuoteListNowTrading(stockQuoteList: List<StockQuote>): Boolean {

            val stockQuote = stockQuoteList.firstOrNull() ?: return false

            return StockUtil.isInDailyTradingWindow(stockQuote)
        }

        //MARK: - parseServerDelayedStockQuoteList

        fun parseServerDelayedStockQuoteList(stockQuoteItemList: List<Map<String, Any?>>): List<StockQuote> {

            // Maps each server item, keyed by short field names, to a new StockQuote. It produces
            // one quote per item, in input order, without skipping items.
            var stockQuoteList = mutableListOf<StockQuote>()

            for (item in stockQuoteItemList) {

                val stockQuote = StockQuote()
                stockQuote.symbol = Util.dictionaryString(item, "s")
                stockQuote.name = Util.dictionaryString(item, "n")
                stockQuote.currency = Util.dictionaryString(item, "r")

                stockQuote.lastTrade = Util.dictionaryDouble(item, "c")
                // Server timestamps are read as Long and turned into dates by
                // Util.dateFromTimestamp, as are the earnings and ex-dividend dates below.
                stockQuote.lastTradeTime = Util.dateFromTimestamp(Util.dictionaryLong(item, "d"))
                stockQuote.open = Util.dictionaryDouble(item, "o")
                stockQuote.previousClose = Util.dictionaryDouble(item, "p")
                stockQuote.dayHigh = Util.dictionaryDouble(item, "h")
                stockQuote.dayLow = Util.dictionaryDouble(item, "l")

                stockQuote.afterHourLastTrade = Util.dictionaryDouble(item, "e")

                stockQuote.volume = Util.dictionaryDouble(item, "v")
                stockQuote.lastTradeSize = Util.dictionaryInt(item, "ls")

                stockQuote.bid = Util.dictionaryDouble(item, "bp")
                stockQuote.bidSize = Util.dictionaryInt(item, "bs")
                stockQuote.ask = Util.dictionaryDouble(item, "ap")
                stockQuote.askSize = Util.dictionaryInt(item, "as")

                stockQuote.peRatio = Util.dictionaryDouble(item, "pe")
                stockQuote.peForward = Util.dictionaryDouble(item, "pef")
                stockQuote.beta = Util.dictionaryDouble(item, "beta")

                stockQuote.earningsPerShare = Util.dictionaryDouble(item, "eps")
                stockQuote.instituteOwned = Util.dictionaryDouble(item, "io")
                stockQuote.averageDailyVolume = Util.dictionaryDouble(item, "av")
                stockQuote.shortRatio = Util.dictionaryDouble(item, "sr")

                stockQuote.dividendPerShare = Util.dictionaryDouble(item, "dps")
                stockQuote.dividendYield = Util.dictionaryDouble(item, "dy")
                stockQuote.pricePerSale = Util.dictionaryDouble(item, "ps")

                stockQuote.oneYearTargetPrice = Util.dictionaryDouble(item, "t1")

                stockQuote.marketCap = Util.dictionaryLong(item, "mc")
                // marketCapitalization is the Util.abbrTextOfLong text of marketCap, so on parsed
                // quotes the two always agree.
                stockQuote.marketCapitalization = Util.abbrTextOfLong(stockQuote.marketCap)

                stockQuote.fiftyTwoWeekLow = Util.dictionaryDouble(item, "l52")
                stockQuote.fiftyTwoWeekHigh = Util.dictionaryDouble(item, "h52")

                stockQuote.fiftyDayMovingAverage = Util.dictionaryDouble(item, "m50")
                stockQuote.towHundredDayMovingAverage = Util.dictionaryDouble(item, "m200")

                stockQuote.nextEarningDate = Util.dateFromTimestamp(Util.dictionaryLong(item, "ed"))
                stockQuote.nextEarningFromDate = Util.dateFromTimestamp(Util.dictionaryLong(item, "edf"))
                stockQuote.nextEarningToDate = Util.dateFromTimestamp(Util.dictionaryLong(item, "edt"))
                stockQuote.exDividendDate = Util.dateFromTimestamp(Util.dictionaryLong(item, "exd"))

                stockQuote.closeOfYearToDate = Util.dictionaryDouble(item, "cyd")
                stockQuote.closeOfYearTwo = Util.dictionaryDouble(item, "cy2")
                stockQuote.closeOfYearOne = Util.dictionaryDouble(item, "cy1")
                stockQuote.closeOfMonthSix = Util.dictionaryDouble(item, "cm6")
                stockQuote.closeOfMonthThree = Util.dictionaryDouble(item, "cm3")
                stockQuote.closeOfMonthOne = Util.dictionaryDouble(item, "cm1")
                stockQuote.closeOfWeekOne = Util.dictionaryDouble(item, "cw1")

                stockQuote.streamer = Util.dictionaryString(item, "si")
                stockQuote.decimal = Util.dictionaryInt(item, "de")

                // Change is computed from the parsed prices rather than read from the item. For
                // example, lastTrade 105.0 and previousClose 100.0 give change 5.0 and
                // changeInPercent 5.0.
                stockQuote.change = stockQuote.lastTrade - stockQuote.previousClose
                stockQuote.changeInPercent = (stockQuote.change / stockQuote.previousClose) * 100

                // After-hour change is set only when an after-hour price was sent, and it is
                // measured against lastTrade: 105.0 followed by 106.05 gives 1.05 and 1.0 percent.
                if (stockQuote.afterHourLastTrade > 0.0) {

                    stockQuote.afterHourChange = stockQuote.afterHourLastTrade - stockQuote.lastTrade
                    stockQuote.afterHourChangeInPercent = (stockQuote.afterHourChange / stockQuote.lastTrade) * 100
                }

                // This check runs after streamer was read from "si", so it replaces that value
                // only for quotes whose streaming flag is false.
                if (!stockQuote.streaming) {

                    stockQuote.streamer = "s1:1"
                }

                stockQuoteList.add(stockQuote)
            }

            return stockQuoteList
        }

        /**
         * Keeps the streaming quotes in input order. The returned list is new, but it holds the
         * same quote objects.
         */
        fun streamingStockQuoteList(stockQuoteList: List<StockQuote>): MutableList<StockQuote> {

            val streamingStockQuoteList = mutableListOf<StockQuote>()

            for (item in stockQuoteList) {

                if (item.streaming) {

                    streamingStockQuoteList.add(item)
                }
            }

            return streamingStockQuoteList
        }

        /**
         * Counterpart of streamingStockQuoteList. StockQuoteListLoadBlock and
         * StockQuoteListLoadOnceBlock use it to pick the quotes that go to the delayed online
         * load.
         */
        fun nonStreamingStockQuoteList(stockQuoteList: List<StockQuote>): List<StockQuote> {

            val nonStreamingStockQuoteList = mutableListOf<StockQuote>()

            for (item in stockQuoteList) {

                if (!item.streaming) {

                    nonStreamingStockQuoteList.add(item)
                }
            }

            return nonStreamingStockQuoteList
        }

        //MARK: - loadOnlineDelayedStockQuote

        fun loadOnlineDelayedStockQuote(stockQuote: StockQuote, completionBlock: () -> Unit) {

            // Wraps the single quote in a one-element list for the delayed list load.
            loadOnlineDelayedStockQuoteList(arrayListOf(stockQuote), completionBlock)
        }

        fun loadOnlineDelayedStockQuoteList(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {

            val mainStockQuoteList = StockUtil.getMainStockQuoteList(stockQuoteList)

            // Only the main quotes, as chosen by StockUtil, are requested; with none, the block
            // runs at once without any request.
            if (mainStockQuoteList.isNotEmpty()) {
                loadOnlineDelayedMainStockQuoteList(mainStockQuoteList, completionBlock)
            } else {
                completionBlock.invoke()
            }
        }

        //将股票报价数据按照 200 个数据为一组进行分割，并对每个分组分别加载。
        fun loadOnlineDelayedMainStockQuoteList(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit){

            //创建一个包含多个组的列表
            val stockQuoteListGroupList = stockQuoteList.chunked(200)

            //使用 forEach 遍历每个分组 group，并调用 loadSplitOnlineDelayedMainStockQuoteList() 方法对每组股票报价进行处理。
            stockQuoteListGroupList.forEach { group ->
                val groupList = group.toMutableList()
                // completionBlock is handed to every group. For example, 450 quotes split into
                // groups of 200, 200 and 50, and each of the three loads receives it, whereas the
                // Once variant joins the groups first.
                loadSplitOnlineDelayedMainStockQuoteList(groupList, completionBlock)
            }
        }

        //用于加载分割后的股票报价
        fun loadSplitOnlineDelayedMainStockQuoteList(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {

            //提取 stockQuoteList 中的符号，然后构建一个 Yahoo Finance 的 URL 请求链接。
            val symbolList = StockUtil.stockQuoteListToSymbolList(stockQuoteList)
            // jsonUrl still holds the [crumb] placeholder at this point, because
            // ydataHttpTextRequest fills it later, so the cache key below does not depend on the
            // crumb.
            val jsonUrl = createDelayedStockQuoteJsonUrl(StockUtil.symbolListText(symbolList))


            //检查缓存中是否存在相同的数据，如果存在缓存数据，就将其合并到结果中，并调用 completionBlock 表示处理完成。
            val cacheKey = jsonUrl + "-list"
            var cacheData: MutableList<StockQuote>? = null

            val cacheManager = CacheManager.appCacheOneMinute
            val cacheObject = cacheManager.objectForKey(cacheKey)
            // A cached object of any other type is treated as a miss.
            if (cacheObject is MutableList<*>) {
                cacheData = cacheObject as MutableList<StockQuote>
            }


            if (cacheData != null) {

                mergeSnapshotStockQuoteList(stockQuoteList, cacheData)

                completionBlock.invoke()

            } else { //如果缓存中不存在数据，则发送 HTTP 请求给 Yahoo Finance，请求响应处理函数 loadSplitOnlineDelayedMainStockQuoteListResponseHandler 将负责处理返回的数据。

                ydataHttpTextRequest(jsonUrl, LoadSplitOnlineDelayedMainStockQuoteList(stockQuoteList, jsonUrl, cacheManager, completionBlock))
            }
        }

        /**
         * Stores the result of StockQuote.cloneList for the whole list under cacheKey, and for
         * each quote alone under "OnlineStockQuoteList-<symbol>-list". That per-symbol key is
         * built from the symbol alone, so two quotes with one symbol write the same key, the later
         * one last.
         */
        fun cacheOnlineStockQuoteList(stockQuoteList: List<StockQuote>, cacheKey: String, cacheManager: CacheManager) {

            cacheManager.addItem(cacheKey, StockQuote.cloneList(stockQuoteList))

            if (stockQuoteList.isNotEmpty()) {

                for (item in stockQuoteList) {

                    val itemCacheKey = "OnlineStockQuoteList-" + item.symbol + "-list"

                    val itemStockQuoteList = mutableListOf<StockQuote>()
                    itemStockQuoteList.add(item)

                    cacheManager.addItem(itemCacheKey, StockQuote.cloneList(itemStockQuoteList))
                }
            }
        }

        /**
         * Same layout as cacheOnlineStockQuoteList, except that each quote's own entry uses
         * cacheKeyServerStockQuote, the key of a snapshotList request for that symbol alone.
         */
        fun cacheServerStockQuoteList(stockQuoteList: List<StockQuote>, cacheKey: String, cacheManager: CacheManager) {

            cacheManager.addItem(cacheKey, StockQuote.cloneList(stockQuoteList))

            if (stockQuoteList.isNotEmpty()) {

                for (item in stockQuoteList) {

                    val itemCacheKey = cacheKeyServerStockQuote(item)

                    val itemStockQuoteList = mutableListOf<StockQuote>()
                    itemStockQuoteList.add(item)

                    cacheManager.addItem(itemCacheKey, StockQuote.cloneList(itemStockQuoteList))
                }
            }
        }

        /**
         * Key for one quote, built from its plain symbol rather than from the realtime symbol
         * text.
         */
        fun cacheKeyServerStockQuote(stockQuote: StockQuote): String {

            return cacheKeyServerStockSymbolListText(stockQuote.symbol)
        }

        /**
         * Key for a whole list, built from the same realtime symbol text that
         * loadServerStockQuoteList sends, so it matches that method's cache key for the same
         * quotes.
         */
        fun cacheKeyServerStockQuoteList(stockQuoteList: List<StockQuote>): String {

            return cacheKeyServerStockSymbolListText(StockUtil.getRealtimeStockQuoteListSymbolText(stockQuoteList))
        }

        /**
         * Central point for server cache keys: the symbol text becomes a snapshotList dictionary,
         * and HttpStock turns that dictionary into the key.
         */
        fun cacheKeyServerStockSymbolListText(symbolListText: String): String {

            val dictionary = snapshotListRequestDictionary(symbolListText)

            return HttpStock.apiDictionaryRequestCacheKey(dictionary)
        }

        //MARK: - loadStockQuoteOnce

        fun loadStockQuoteOnce(stockQuote: StockQuote, completionBlock: () -> Unit) {

            // Once variant: after the server snapshot, StockQuoteLoadOnceBlock runs the completion
            // directly for a streaming quote and loads delayed quotes only otherwise.
            loadServerStockQuote(stockQuote, StockQuoteLoadOnceBlock(stockQuote, completionBlock))
        }

        fun loadStockQuoteListOnce(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {

            // List form. StockQuoteListLoadOnceBlock forwards the non-streaming quotes, or
            // completes at once when there are none.
            loadServerStockQuoteList(stockQuoteList, StockQuoteListLoadOnceBlock(stockQuoteList, completionBlock))
        }

        fun loadOnlineDelayedStockQuoteOnce(stockQuote: StockQuote, completionBlock: () -> Unit) {

            // Wraps the single quote in a one-element list for the one-shot delayed list load.
            loadOnlineDelayedStockQuoteListOnce(arrayListOf(stockQuote), completionBlock)
        }

        fun loadOnlineDelayedStockQuoteListOnce(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {

            // As in loadOnlineDelayedStockQuoteList, only the main quotes are requested, and when
            // there are none the completion runs at once.
            val mainStockQuoteList = StockUtil.getMainStockQuoteList(stockQuoteList)

            if (mainStockQuoteList.isNotEmpty()) {

                loadOnlineDelayedMainStockQuoteListOnce(mainStockQuoteList, completionBlock)

            } else {

                completionBlock.invoke()
            }
        }

        //用于加载股票报价，并在加载完成后执行指定的回调。
        fun loadOnlineDelayedMainStockQuoteListOnce(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {
            //按 200 个一组分割，创建分组列表 stockQuoteListGroupList。
            val stockQuoteListGroupList = stockQuoteList.chunked(200)

            // This branch covers 1 to 200 main quotes. The original list is passed instead of the
            // chunk, which holds the same quotes.
            if (stockQuoteListGroupList.size == 1) {
                //如果分组列表的大小为 1，则直接调用 loadSplitOnlineDelayedMainStockQuoteListOnce() 来加载股票报价。
                loadSplitOnlineDelayedMainStockQuoteListOnce(stockQuoteList, completionBlock)

            } else { //如果有多个分组，则创建一个 DispatchGroup 实例 group

                //使用 DispatchGroup 跟踪所有分组的请求，在所有请求完成后只执行一次回调。

                val dispatchGroup = DispatchGroup()
                //遍历所有分组，并调用 loadSplitOnlineDelayedMainStockQuoteListOnce() 来加载每个组的股票报价。
                for (item in stockQuoteListGroupList) {

                    // enter is called once per group before that group's load starts, and each
                    // load gets LoadOnlineDelayedLeave for the same dispatchGroup as its
                    // completion. notify is registered only after every enter.
                    dispatchGroup.enter()
                    val item1Mutable = item.toMutableList()
                    loadSplitOnlineDelayedMainStockQuoteListOnce(item1Mutable, LoadOnlineDelayedLeave(dispatchGroup))
                }

                //当所有分组的加载都完成后，将调用 loadOnlineDelayedMainStockQuoteListOnceNotify() 来执行指定的回调
                dispatchGroup.notify(LoadOnlineDelayedComplete(completionBlock))
            }
        }

        //分割后的股票列表延时行情一次
        fun loadSplitOnlineDelayedMainStockQuoteListOnce(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {

            val symbolList = StockUtil.stockQuoteListToSymbolList(stockQuoteList)
            // Builds the same URL as loadSplitOnlineDelayedMainStockQuoteList, but the entry is
            // stored under the "-list-once" key, and LoadSplitOnlineDelayedMainStockQuoteListOnce
            // handles a miss.
            val jsonUrl = createDelayedStockQuoteJsonUrl(StockUtil.symbolListText(symbolList))

            val cacheKey = jsonUrl + "-list-once"
            var cacheData: MutableList<StockQuote>? = null

            val cacheManager = CacheManager.appCacheOneMinute
            val cacheObject = cacheManager.objectForKey(cacheKey)
            if (cacheObject is MutableList<*>) {
                cacheData = cacheObject as MutableList<StockQuote>
            }


            // A cache hit merges and completes synchronously on the calling thread.
            if (cacheData != null) {

                mergeSnapshotStockQuoteList(stockQuoteList, cacheData)

                completionBlock.invoke()

            } else {

                ydataHttpTextRequest(jsonUrl, LoadSplitOnlineDelayedMainStockQuoteListOnce(stockQuoteList, jsonUrl, cacheManager, completionBlock))
            }
        }

        //MARK: - loadOnlineDelayedPartialStockQuote

        fun loadOnlineDelayedPartialStockQuote(stockQuote: StockQuote, completionBlock: () -> Unit) {

            // Wraps the single quote in a one-element list for the partial delayed list load.
            loadOnlineDelayedPartialStockQuoteList(arrayListOf(stockQuote), completionBlock)
        }

        fun loadOnlineDelayedPartialStockQuoteList(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {

            // Only the quotes that StockUtil.getMainStockQuoteList returns are loaded.
            val mainStockQuoteList = StockUtil.getMainStockQuoteList(stockQuoteList)

            loadOnlineDelayedPartialMainStockQuoteList(mainStockQuoteList, completionBlock)
        }

        fun loadOnlineDelayedPartialMainStockQuoteList(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {
            //创建一个包含多个组的列表
            val stockQuoteListGroupList = stockQuoteList.chunked(200)

            //使用 forEach 遍历每个分组 group，并调用 loadSplitOnlineDelayedPartialMainStockQuoteList()
            stockQuoteListGroupList.forEach { group ->
                val groupList = group.toMutableList()
                // As in loadOnlineDelayedMainStockQuoteList, every group of up to 200 quotes
                // receives the same completionBlock.
                loadSplitOnlineDelayedPartialMainStockQuoteList(groupList, completionBlock)
            }
        }

        /**
         * Unlike the other delayed loads, this one leaves the cache lookup and the request to
         * CacheUtil.cachedHttpResponseProcess. SplitOnlineDelayedPartialProcessingBlock parses the
         * text response and merges it into this group with mergePartialSnapshotStockQuoteList.
         */
        fun loadSplitOnlineDelayedPartialMainStockQuoteList(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {
            //提取 stockQuoteList 中的符号，然后构建一个 Yahoo Finance 的 URL 请求链接。
            val symbolList = StockUtil.stockQuoteListToSymbolList(stockQuoteList)
            val jsonUrl = createDelayedStockQuoteJsonUrl(StockUtil.symbolListText(symbolList))

            val cacheManager = CacheManager.appCacheOneMinute

            val processingBlock = SplitOnlineDelayedPartialProcessingBlock(stockQuoteList)
            //使用 jsonUrl、cacheManager、processingBlock 和 completionBlock 参数调用 CacheUtil.cachedHttpResponseProcess() 处理请求。
            CacheUtil.cachedHttpResponseProcess(jsonUrl,
                    cacheManager,
                    null,
                    processingBlock,
                    completionBlock)
        }

        /**
         * Returns a new list, in input order, of the quotes whose previousClose is exactly 0.0; a
         * value such as 1e-9 counts as present.
         */
        fun incompleteDelayedStockQuoteList(stockQuoteList: List<StockQuote>): List<StockQuote> {

            val incompleteDelayedStockQuoteList = mutableListOf<StockQuote>()

            for(item in stockQuoteList){

                if(item.previousClose == 0.0){

                    incompleteDelayedStockQuoteList.add(item)
                }
            }

            return incompleteDelayedStockQuoteList
        }

        /**
         * Parses the delayed quote JSON text: each entry of quoteResponse.result becomes a new
         * StockQuote, in the response's order.
         */
        fun parseDelayedJsonStockQuoteList(text: String): MutableList<StockQuote>  {

            val stockQuoteItemList = mutableListOf<StockQuote>()

            val dictionary = Util.jsonDecode(text)

            val quoteResponseDictionary = Util.dictionaryDictionary(dictionary, "quoteResponse")

            val quoteResponseResultDictionaryList = Util.dictionaryDictionaryList(quoteResponseDictionary, "result")

            for (item in quoteResponseResultDictionaryList) {

                val stockQuote = StockQuote()
                stockQuote.symbol = Util.dictionaryString(item, "symbol")
                stockQuote.name = Util.dictionaryString(item, "longName")
                stockQuote.currency = Util.dictionaryString(item, "currency")
                stockQuote.exchangeCode = Util.dictionaryString(item, "exchange")

                stockQuote.lastTrade = Util.dictionaryDouble(item, "regularMarketPrice")
                // regularMarketTime is read with dictionaryInt, unlike the Long reads of the
                // server parser, before being turned into a date.
                stockQuote.lastTradeTime = Util.dateFromTimestamp(Util.dictionaryInt(item, "regularMarketTime"))
                stockQuote.change = Util.dictionaryDouble(item, "regularMarketChange")
                stockQuote.changeInPercent = Util.dictionaryDouble(item, "regularMarketChangePercent")
                stockQuote.open = Util.dictionaryDouble(item, "regularMarketOpen")
                stockQuote.previousClose = Util.dictionaryDouble(item, "regularMarketPreviousClose")
                stockQuote.dayHigh = Util.dictionaryDouble(item, "regularMarketDayHigh")
                stockQuote.dayLow = Util.dictionaryDouble(item, "regularMarketDayLow")
                stockQuote.fiftyTwoWeekHigh = Util.dictionaryDouble(item, "fiftyTwoWeekHigh")
                stockQuote.fiftyTwoWeekLow = Util.dictionaryDouble(item, "fiftyTwoWeekLow")
                stockQuote.volume = Util.dictionaryDouble(item, "regularMarketVolume")
                stockQuote.averageDailyVolume = Util.dictionaryDouble(item, "averageDailyVolume3Month")
                stockQuote.marketCap = Util.dictionaryLong(item, "marketCap")
                stockQuote.peRatio = Util.dictionaryDouble(item, "trailingPE")

                // longName is preferred, and shortName fills in only when longName came back
                // empty.
                if (stockQuote.name.isEmpty()) {

                    stockQuote.name = Util.dictionaryString(item, "shortName")
                }

                // A missing market time becomes today's date, which gives the newer-time check in
                // mergeSnapshotStockQuote a date to compare.
                if (Util.isDateEmpty(stockQuote.lastTradeTime)) {

                    stockQuote.lastTradeTime = Util.dateToday()
                }

                // Sanitizing runs after the shortName fallback, so the name passes through
                // StockUtil.sanitizeStockName whichever key it came from.
                stockQuote.name = StockUtil.sanitizeStockName(stockQuote.name)

                stockQuote.marketCapitalization = Util.abbrTextOfLong(stockQuote.marketCap)

                // dayHigh and dayLow are widened to include lastTrade. For example, lastTrade 10.5
                // with dayHigh 10.2 and dayLow 9.8 gives dayHigh 10.5 and dayLow 9.8. A dayHigh of
                // 0.0 becomes lastTrade, while a dayLow of 0.0 stays, because it is not above a
                // positive price.
                if (stockQuote.dayHigh < stockQuote.lastTrade) {

                    stockQuote.dayHigh = stockQuote.lastTrade
                }

                if (stockQuote.dayLow > stockQuote.lastTrade) {

                    stockQuote.dayLow = stockQuote.lastTrade
                }

                //将 -0.0 归零，避免 change / changeInPercent 被当作负数
                if (stockQuote.change == -0.0) {

                    // Both -0.0 and 0.0 pass this check, because a non-null Double is compared
                    // with IEEE equality; either way the field ends as positive zero, and the
                    // percent check below works the same way.
                    stockQuote.change = 0.0
                }

                if (stockQuote.changeInPercent == -0.0) {

                    stockQuote.changeInPercent = 0.0
                }

                stockQuoteItemList.add(stockQuote)
            }

            return stockQuoteItemList
        }

        /**
         * Fills in only the symbol list. The [crumb] placeholder stays for ydataHttpTextRequest.
         */
        fun createDelayedStockQuoteJsonUrl(symbolListText: String): String {

            var jsonUrl = "https://query2.finance.yahoo.com/v7/finance/quote?symbols=[SymbolListText]&crumb=[crumb]"

            jsonUrl = jsonUrl.replace("[SymbolListText]", symbolListText)

            return jsonUrl
        }

        fun ydataHttpTextRequest(url: String, completionBlock: (String) -> Unit) {

            // Sends the request with the crumb and cookie kept in Setting.instance.ydataparam, a
            // JSON object that YdataHttpTextRequestBlock writes from the server's ydataparam
            // action.
            val param = Setting.instance.ydataparam

            // With no stored param, a ydataparam request is started and this call completes at
            // once with stringEmpty. The URL itself is not requested, so only later calls can use
            // the stored param.
            if (param.isEmpty()) {

                val dictionary: MutableMap<String, Any> = mutableMapOf("controller" to "stock",
                        "action" to "ydataparam")
                HttpApp.apiDictionaryRequest(dictionary, YdataHttpTextRequestBlock)

                completionBlock.invoke(stringEmpty)

                return
            }

            val dictionary = Util.jsonDecode(param)

            val crumb = Util.dictionaryString(dictionary, "crumb")
            val cookie = Util.dictionaryString(dictionary, "cookie")

            // If either value is empty, the completion gets stringEmpty and no request is made.
            if (crumb.isEmpty() || cookie.isEmpty()) {

                completionBlock.invoke(stringEmpty)

                return
            }

            // replace fills every [crumb] in the URL; the symbols were already filled in by
            // createDelayedStockQuoteJsonUrl.
            val urlWithCrumb = url.replace("[crumb]", crumb)

            // The default headers are copied into a new mutable map before the Cookie header is
            // added.
            val headers = HttpClient.httpHeaders().toMutableMap()
            headers["Cookie"] = cookie

            HttpUtil.httpTextRequest(urlWithCrumb, headers, completionBlock)
        }

        fun symbolYahooToGoogle(symbol: String): String {

            // Uppercases with Locale.ROOT so the result does not depend on the device locale. The
            // cases are tried in order: a leading ^ becomes a dot ("^gspc" gives ".GSPC"); a
            // trailing =X is removed ("EURUSD=X" gives "EURUSD"); a leading .X is removed;
            // otherwise a dotted symbol such as "7203.T" becomes exchangeYahooToGoogle("T") +
            // ":7203".
            var googleSymbol = symbol.uppercase(Locale.ROOT)

            if (googleSymbol.startsWith("^")) {

                // replace changes every ^ in the symbol, not only the leading one.
                googleSymbol = googleSymbol.replace("^", ".")

            } else if (googleSymbol.endsWith("=X")) {

                googleSymbol = googleSymbol.replace("=X", "")

            } else if (googleSymbol.startsWith(".X")) {

                googleSymbol = googleSymbol.replace(".X", "")

            } else {

                // Only the first two parts are used, so "A.B.C" gives the exchange mapped from B
                // followed by ":A". A symbol without a dot is returned uppercased.
                val googleSymbolArray = googleSymbol.split(".")

                if (googleSymbolArray.size > 1) {

                    val leftText = googleSymbolArray[0]
                    val rightText = googleSymbolArray[1]

                    googleSymbol = exchangeYahooToGoogle(rightText) + ":" + leftText
                }
            }

            return googleSymbol
        }

        fun symbolGoogleToYahoo(symbol: String): String {

            // Reverses the exchange:symbol form. "NASDAQ:AAPL" and "NYSE:IBM" give the bare
            // symbol; a symbol part starting with a dot has its dots changed to ^ ("INDEXSP:.INX"
            // gives "^INX"); other exchanges append a dot and their mapped suffix. Text without a
            // colon is only uppercased.
            var yahooSymbol = symbol.uppercase(Locale.ROOT)

            val googleSymbolArray = yahooSymbol.split(":")

            if (googleSymbolArray.size > 1) {

                yahooSymbol = googleSymbolArray[1]
                val exchangeMic = googleSymbolArray[0]

                if(yahooSymbol.startsWith(".")){

                    yahooSymbol = yahooSymbol.replace(".", "^")

                }else if(exchangeMic != "NYSE" && exchangeMic != "NASDAQ") {

                    yahooSymbol += "." + StockMapping.stockExchangeMappingGoogleToYahoo[exchangeMic]
                }
            }

            return yahooSymbol
        }

        fun exchangeYahooToGoogle(exchange: String): String {

            // Returns the mapped exchange when the map holds a non-empty value for it; otherwise
            // the input comes back unchanged, so an unmapped code passes through.
            val exchangeGoogle = StockMapping.stockExchangeMappingYahooToGoogle[exchange]

            if(exchangeGoogle?.isNotEmpty() == true){

                return exchangeGoogle
            }

            return exchange
        }

        fun exchangeGoogleToYahoo(exchange: String): String {

            // Reverse lookup with the same fallback: a missing or empty mapping returns the input.
            val exchangeYahoo = StockMapping.stockExchangeMappingGoogleToYahoo[exchange]

            if(exchangeYahoo?.isNotEmpty() == true){

                return exchangeYahoo
            }

            return exchange
        }

        fun getGoogleStockQuoteListSymbolText(stockQuoteList: List<StockQuote>): String {

            val symbolTextList = mutableListOf<String>()

            for (item in stockQuoteList) {

                val symbolText = symbolYahooToGoogle(item.symbol)

                // Symbols that convert to empty text, such as an empty symbol, are dropped before
                // StockUtil.symbolListText joins the rest.
                if (symbolText.isNotEmpty()) {

                    symbolTextList.add(symbolText)
                }
            }

            return StockUtil.symbolListText(symbolTextList)
        }

        /**
         * Merges every quote in anotherStockQuoteList whose symbol equals a target's symbol into
         * that target via mergeSnapshotStockQuote; targets without a match are left untouched.
         * When several incoming quotes share a symbol, they are applied in list order, so the
         * later one is merged on top.
         */
        fun mergeSnapshotStockQuoteList(stockQuoteList: List<StockQuote>, anotherStockQuoteList: List<StockQuote>) {

            if(anotherStockQuoteList.isNotEmpty()){

                for(item in stockQuoteList){

                    // filter scans the whole incoming list once per target, so the work grows with
                    // the product of both sizes.
                    val symbolStockQuoteList = anotherStockQuoteList.filter { it.symbol == item.symbol }.toList()

                    for(symbolStockQuote in symbolStockQuoteList){

                        mergeSnapshotStockQuote(item, symbolStockQuote)
                    }
                }
            }
        }

        /**
         * Overwrites price, change and percent unless the other quote holds the value that
         * extractFloatValue returns for "N/A" or "0.00" text, and copies the trade time when it is
         * not empty. A real 0.0 price is copied like any other value.
         */
        fun mergeStockQuotePriceChange(stockQuote: StockQuote, anotherStockQuote: StockQuote) {

            if (anotherStockQuote.lastTrade != -9.99999999999E11) {

                stockQuote.lastTrade = anotherStockQuote.lastTrade
            }

            if (!Util.isDateEmpty(anotherStockQuote.lastTradeTime)) {

                stockQuote.lastTradeTime = anotherStockQuote.lastTradeTime
            }

            if (anotherStockQuote.change != -9.99999999999E11) {

                stockQuote.change = anotherStockQuote.change
            }

            if (anotherStockQuote.changeInPercent != -9.99999999999E11) {

                stockQuote.changeInPercent = anotherStockQuote.changeInPercent
            }
        }

        fun mergeSnapshotStockQuote(stockQuote: StockQuote, anotherStockQuote: StockQuote) {

            //流式报价、本地没有数据(Util.isDateEmpty(stockQuote.lastTradeTime))，或者对方数据比较新(stockQuote.lastTradeTime.compareTo(anotherStockQuote.lastTradeTime) < 0)时合并价格
            if(stockQuote.streaming || Util.isDateEmpty(stockQuote.lastTradeTime) || stockQuote.lastTradeTime.compareTo(anotherStockQuote.lastTradeTime) < 0){

                mergeStockQuotePriceChange(stockQuote, anotherStockQuote)
            }

            // mergePartialSnapshotStockQuote always runs after the price check. It may copy the
            // price again when the other trade time is more than 60 timestamp units ahead, so even
            // an older incoming quote still fills zero prices and the descriptive fields under
            // their own rules.
            mergePartialSnapshotStockQuote(stockQuote, anotherStockQuote)
        }

        @Synchronized
        fun mergePartialSnapshotStockQuote(stockQuote: StockQuote, anotherStockQuote: StockQuote) {

            // Compares the difference of Util.timestamp values. If the other trade time is 61
            // units later, price and change are overwritten; with 60 or fewer units, or an older
            // incoming quote, only the zero-fill steps below can change them within this method.
            if(Util.timestamp(anotherStockQuote.lastTradeTime) - Util.timestamp(stockQuote.lastTradeTime) > 60){

                mergeStockQuotePriceChange(stockQuote, anotherStockQuote)
            }

            // Zero-fill steps: each one copies only when the target field is still 0.0 or empty,
            // so existing prices survive an older update.
            if (stockQuote.lastTrade == 0.0 && anotherStockQuote.lastTrade > 0.0) {

                stockQuote.lastTrade = anotherStockQuote.lastTrade
            }

            // An empty target time takes the incoming non-empty time, even when the 60-unit check
            // above did not fire.
            if (Util.isDateEmpty(stockQuote.lastTradeTime) && !Util.isDateEmpty(anotherStockQuote.lastTradeTime)) {

                stockQuote.lastTradeTime = anotherStockQuote.lastTradeTime
            }

            // Change and percent fill a target that is 0.0, so a real zero change is replaced by
            // the incoming value.
            if (stockQuote.change == 0.0 && anotherStockQuote.change != -9.99999999999E11) {

                stockQuote.change = anotherStockQuote.change
            }

            if (stockQuote.changeInPercent == 0.0 && anotherStockQuote.changeInPercent != -9.99999999999E11) {

                stockQuote.changeInPercent = anotherStockQuote.changeInPercent
            }

            // The symbol is replaced as well; the list merges only pair equal symbols, so this
            // matters only for direct calls with quotes of different symbols.
            if(anotherStockQuote.symbol.isNotEmpty()) {

                stockQuote.symbol = anotherStockQuote.symbol
            }

            if(anotherStockQuote.exchange.isNotEmpty()){

                stockQuote.exchange = anotherStockQuote.exchange
            }

            if(anotherStockQuote.exchangeCode.isNotEmpty()){

                stockQuote.exchangeCode = anotherStockQuote.exchangeCode
            }

            if(anotherStockQuote.country.isNotEmpty()) {

                stockQuote.country = anotherStockQuote.country
            }

            if(anotherStockQuote.currency.isNotEmpty()) {

                stockQuote.currency = anotherStockQuote.currency
            }

            if(anotherStockQuote.name.isNotEmpty()) {

                stockQuote.name = anotherStockQuote.name
            }

            // Integer sizes use 0 as unset: any non-zero incoming size replaces the target's, and
            // an incoming 0 is never copied.
            if(anotherStockQuote.lastTradeSize != 0) {

                stockQuote.lastTradeSize = anotherStockQuote.lastTradeSize
            }

            // Times such as lastQuoteTime only move forward, because the later of the two dates is
            // kept.
            if(stockQuote.lastQuoteTime.compareTo(anotherStockQuote.lastQuoteTime) < 0) {

                stockQuote.lastQuoteTime = anotherStockQuote.lastQuoteTime
            }

            if(anotherStockQuote.open != -9.99999999999E11 && anotherStockQuote.open != 0.0) {

                stockQuote.open = anotherStockQuote.open
            }

            if(anotherStockQuote.previousClose != -9.99999999999E11 && anotherStockQuote.previousClose != 0.0) {

                stockQuote.previousClose = anotherStockQuote.previousClose
            }

            if(anotherStockQuote.bid != -9.99999999999E11 && anotherStockQuote.bid != 0.0) {

                stockQuote.bid = anotherStockQuote.bid
            }

            if(anotherStockQuote.bidSize != 0){

                stockQuote.bidSize = anotherStockQuote.bidSize
            }

            if(anotherStockQuote.ask != -9.99999999999E11 && anotherStockQuote.ask != 0.0) {

                stockQuote.ask = anotherStockQuote.ask
            }

            if(anotherStockQuote.askSize != 0){

                stockQuote.askSize = anotherStockQuote.askSize
            }

            if(anotherStockQuote.dayHigh != -9.99999999999E11 && anotherStockQuote.dayHigh != 0.0) {

                stockQuote.dayHigh = anotherStockQuote.dayHigh
            }

            if(anotherStockQuote.dayLow != -9.99999999999E11 && anotherStockQuote.dayLow != 0.0) {

                stockQuote.dayLow = anotherStockQuote.dayLow
            }

            if(anotherStockQuote.fiftyTwoWeekLow != -9.99999999999E11 && anotherStockQuote.fiftyTwoWeekLow != 0.0) {

                stockQuote.fiftyTwoWeekLow = anotherStockQuote.fiftyTwoWeekLow
            }

            if(anotherStockQuote.fiftyTwoWeekHigh != -9.99999999999E11 && anotherStockQuote.fiftyTwoWeekHigh != 0.0) {

                stockQuote.fiftyTwoWeekHigh = anotherStockQuote.fiftyTwoWeekHigh
            }

            if(anotherStockQuote.volume != -9.99999999999E11 && anotherStockQuote.volume != 0.0) {

                stockQuote.volume = anotherStockQuote.volume
            }

            if(anotherStockQuote.averageDailyVolume != -9.99999999999E11 && anotherStockQuote.averageDailyVolume != 0.0) {

                stockQuote.averageDailyVolume = anotherStockQuote.averageDailyVolume
            }

            // marketCap and its text are merged separately, each when the incoming value is
            // non-zero or non-empty, so they can disagree if only one of them was set.
            if(anotherStockQuote.marketCap != 0L) {

                stockQuote.marketCap = anotherStockQuote.marketCap
            }

            if(anotherStockQuote.marketCapitalization.isNotEmpty()) {

                stockQuote.marketCapitalization  = anotherStockQuote.marketCapitalization
            }

            if(anotherStockQuote.peRatio != -9.99999999999E11 && anotherStockQuote.peRatio != 0.0) {

                stockQuote.peRatio = anotherStockQuote.peRatio
            }

            if(anotherStockQuote.peForward != -9.99999999999E11 && anotherStockQuote.peForward != 0.0) {

                stockQuote.peForward = anotherStockQuote.peForward
            }

            if(anotherStockQuote.peForward != -9.99999999999E11 && anotherStockQuote.peForward != 0.0) {

                stockQuote.peForward = anotherStockQuote.peForward
            }

            if(anotherStockQuote.earningsPerShare != -9.99999999999E11 && anotherStockQuote.earningsPerShare != 0.0) {

                stockQuote.earningsPerShare = anotherStockQuote.earningsPerShare
            }

            if(anotherStockQuote.dividendPerShare != -9.99999999999E11 && anotherStockQuote.dividendPerShare != 0.0) {

                stockQuote.dividendPerShare = anotherStockQuote.dividendPerShare
            }

            if(anotherStockQuote.dividendYield != -9.99999999999E11 && anotherStockQuote.dividendYield != 0.0) {

                stockQuote.dividendYield = anotherStockQuote.dividendYield
            }

            if(anotherStockQuote.pricePerSale != -9.99999999999E11 && anotherStockQuote.pricePerSale != 0.0) {

                stockQuote.pricePerSale = anotherStockQuote.pricePerSale
            }

            if(anotherStockQuote.shortRatio != -9.99999999999E11 && anotherStockQuote.shortRatio != 0.0) {

                stockQuote.shortRatio = anotherStockQuote.shortRatio
            }

            if(anotherStockQuote.beta != -9.99999999999E11 && anotherStockQuote.beta != 0.0) {

                stockQuote.beta = anotherStockQuote.beta
            }

            if(anotherStockQuote.instituteOwned != -9.99999999999E11 && anotherStockQuote.instituteOwned != 0.0) {

                stockQuote.instituteOwned = anotherStockQuote.instituteOwned
            }

            if(anotherStockQuote.oneYearTargetPrice != -9.99999999999E11 && anotherStockQuote.oneYearTargetPrice != 0.0) {

                stockQuote.oneYearTargetPrice = anotherStockQuote.oneYearTargetPrice
            }

            if(anotherStockQuote.fiftyDayMovingAverage != -9.99999999999E11 && anotherStockQuote.fiftyDayMovingAverage != 0.0) {

                stockQuote.fiftyDayMovingAverage = anotherStockQuote.fiftyDayMovingAverage
            }

            if(anotherStockQuote.towHundredDayMovingAverage != -9.99999999999E11 && anotherStockQuote.towHundredDayMovingAverage != 0.0) {

                stockQuote.towHundredDayMovingAverage = anotherStockQuote.towHundredDayMovingAverage
            }

            if(anotherStockQuote.isAfterHour != -9.99999999999E11 && anotherStockQuote.isAfterHour != 0.0) {

                stockQuote.isAfterHour = anotherStockQuote.isAfterHour
            }

            if(anotherStockQuote.afterHourLastTrade != -9.99999999999E11 && anotherStockQuote.afterHourLastTrade != 0.0) {

                stockQuote.afterHourLastTrade = anotherStockQuote.afterHourLastTrade
            }

            if(anotherStockQuote.afterHourLastTradeSize != 0) {

                stockQuote.afterHourLastTradeSize = anotherStockQuote.afterHourLastTradeSize
            }

            // afterHourLastTradeTime keeps the later date, whether or not afterHourLastTrade
            // itself was copied above.
            if(stockQuote.afterHourLastTradeTime.compareTo(anotherStockQuote.afterHourLastTradeTime) < 0) {

                stockQuote.afterHourLastTradeTime = anotherStockQuote.afterHourLastTradeTime
            }

            if(anotherStockQuote.afterHourChange != -9.99999999999E11 && anotherStockQuote.afterHourChange != 0.0) {

                stockQuote.afterHourChange = anotherStockQuote.afterHourChange
            }

            if(anotherStockQuote.afterHourChangeInPercent != -9.99999999999E11 && anotherStockQuote.afterHourChangeInPercent != 0.0) {

                stockQuote.afterHourChangeInPercent = anotherStockQuote.afterHourChangeInPercent
            }

            if(stockQuote.nextEarningDate == null || stockQuote.nextEarningDate.compareTo(anotherStockQuote.nextEarningDate) == -1) {

                stockQuote.nextEarningDate  = anotherStockQuote.nextEarningDate
            }

            if(stockQuote.nextEarningFromDate == null || stockQuote.nextEarningFromDate.compareTo(anotherStockQuote.nextEarningFromDate) == -1) {

                stockQuote.nextEarningFromDate  = anotherStockQuote.nextEarningFromDate
            }

            if(stockQuote.nextEarningToDate == null || stockQuote.nextEarningToDate.compareTo(anotherStockQuote.nextEarningToDate) == -1) {

                stockQuote.nextEarningToDate  = anotherStockQuote.nextEarningToDate
            }

            if(stockQuote.exDividendDate == null || stockQuote.exDividendDate.compareTo(anotherStockQuote.exDividendDate) == -1) {

                stockQuote.exDividendDate  = anotherStockQuote.exDividendDate
            }

            // gmtOffset and tradingEndOffset use 0 as unset, so an incoming offset of exactly 0 is
            // never copied.
            if(anotherStockQuote.gmtOffset != 0) {

                stockQuote.gmtOffset = anotherStockQuote.gmtOffset
            }

            if(anotherStockQuote.timezone.isNotEmpty()) {

                stockQuote.timezone  = anotherStockQuote.timezone
            }

            if(anotherStockQuote.tradingEndOffset != 0) {

                stockQuote.tradingEndOffset = anotherStockQuote.tradingEndOffset
            }

            // Each trading window boundary keeps the later of the two dates, field by field, so an
            // older update cannot move a window back.
            if(stockQuote.latestTradingWindowStart.compareTo(anotherStockQuote.latestTradingWindowStart) < 0) {

                stockQuote.latestTradingWindowStart  = anotherStockQuote.latestTradingWindowStart
            }

            if(stockQuote.latestTradingWindowEnd.compareTo(anotherStockQuote.latestTradingWindowEnd) < 0) {

                stockQuote.latestTradingWindowEnd  = anotherStockQuote.latestTradingWindowEnd
            }

            if(stockQuote.latestPremarketTradingStart.compareTo(anotherStockQuote.latestPremarketTradingStart) < 0) {

                stockQuote.latestPremarketTradingStart = anotherStockQuote.latestPremarketTradingStart
            }

            if(stockQuote.latestPremarketTradingEnd.compareTo(anotherStockQuote.latestPremarketTradingEnd) < 0) {

                stockQuote.latestPremarketTradingEnd = anotherStockQuote.latestPremarketTradingEnd
            }

            if(stockQuote.latestPostmarketTradingStart.compareTo(anotherStockQuote.latestPostmarketTradingStart) < 0) {

                stockQuote.latestPostmarketTradingStart = anotherStockQuote.latestPostmarketTradingStart
            }

            if(stockQuote.latestPostmarketTradingEnd.compareTo(anotherStockQuote.latestPostmarketTradingEnd) < 0) {

                stockQuote.latestPostmarketTradingEnd = anotherStockQuote.latestPostmarketTradingEnd
            }

            if(stockQuote.nextEarningDate.compareTo(anotherStockQuote.nextEarningDate) < 0) {

                stockQuote.nextEarningDate = anotherStockQuote.nextEarningDate
            }

            if(stockQuote.nextEarningFromDate.compareTo(anotherStockQuote.nextEarningFromDate) < 0) {

                stockQuote.nextEarningFromDate = anotherStockQuote.nextEarningFromDate
            }

            if(stockQuote.nextEarningToDate.compareTo(anotherStockQuote.nextEarningToDate) < 0) {

                stockQuote.nextEarningToDate = anotherStockQuote.nextEarningToDate
            }

            if(stockQuote.exDividendDate.compareTo(anotherStockQuote.exDividendDate) < 0) {

                stockQuote.exDividendDate = anotherStockQuote.exDividendDate
            }

            if(stockQuote.tradingWindowUpdated.compareTo(anotherStockQuote.tradingWindowUpdated) < 0) {

                stockQuote.tradingWindowUpdated  = anotherStockQuote.tradingWindowUpdated
            }

            // Any non-empty incoming streamer wins; parseServerDelayedStockQuoteList sets one on
            // every non-streaming quote it builds.
            if(anotherStockQuote.streamer.isNotEmpty()) {

                stockQuote.streamer = anotherStockQuote.streamer
            }

            // decimal is copied whenever it differs, including an incoming 0, unlike the other
            // integer fields.
            if(stockQuote.decimal != anotherStockQuote.decimal) {

                stockQuote.decimal = anotherStockQuote.decimal
            }

            // Return and historical close fields follow the same rule as the prices above: an
            // incoming 0.0 or the "N/A" value is skipped.
            if(anotherStockQuote.yearToDateReturn != -9.99999999999E11 && anotherStockQuote.yearToDateReturn != 0.0) {

                stockQuote.yearToDateReturn = anotherStockQuote.yearToDateReturn
            }

            if(anotherStockQuote.oneYearReturn != -9.99999999999E11 && anotherStockQuote.oneYearReturn != 0.0) {

                stockQuote.oneYearReturn = anotherStockQuote.oneYearReturn
            }

            if(anotherStockQuote.twoYearReturn != -9.99999999999E11 && anotherStockQuote.twoYearReturn != 0.0) {

                stockQuote.twoYearReturn = anotherStockQuote.twoYearReturn
            }

            if(anotherStockQuote.closeOfYearToDate != -9.99999999999E11 && anotherStockQuote.closeOfYearToDate != 0.0) {

                stockQuote.closeOfYearToDate = anotherStockQuote.closeOfYearToDate
            }

            if(anotherStockQuote.closeOfYearTwo != -9.99999999999E11 && anotherStockQuote.closeOfYearTwo != 0.0) {

                stockQuote.closeOfYearTwo = anotherStockQuote.closeOfYearTwo
            }

            if(anotherStockQuote.closeOfYearOne != -9.99999999999E11 && anotherStockQuote.closeOfYearOne != 0.0) {

                stockQuote.closeOfYearOne = anotherStockQuote.closeOfYearOne
            }

            if(anotherStockQuote.closeOfWeekOne != -9.99999999999E11 && anotherStockQuote.closeOfWeekOne != 0.0) {

                stockQuote.closeOfWeekOne = anotherStockQuote.closeOfWeekOne
            }

            if(anotherStockQuote.closeOfMonthOne != -9.99999999999E11 && anotherStockQuote.closeOfMonthOne != 0.0) {

                stockQuote.closeOfMonthOne = anotherStockQuote.closeOfMonthOne
            }

            if(anotherStockQuote.closeOfMonthThree != -9.99999999999E11 && anotherStockQuote.closeOfMonthThree != 0.0) {

                stockQuote.closeOfMonthThree = anotherStockQuote.closeOfMonthThree
            }

            if(anotherStockQuote.closeOfMonthSix != -9.99999999999E11 && anotherStockQuote.closeOfMonthSix != 0.0) {

                stockQuote.closeOfMonthSix = anotherStockQuote.closeOfMonthSix
            }
        }

        /**
         * Makes the same merges as mergeSnapshotStockQuoteList with the loops swapped: the outer
         * loop walks a new list holding the incoming quotes, so the caller's incoming list is only
         * read. An empty incoming list changes nothing.
         */
        fun mergePartialSnapshotStockQuoteList(stockQuoteList: List<StockQuote>, anotherStockQuoteList: List<StockQuote>) {

            var anotherStockQuoteListCopy = anotherStockQuoteList.toMutableList()

            for (item in anotherStockQuoteListCopy) {

                // filter over the caller's list picks every target with the incoming symbol, so
                // duplicate targets all receive the merge.
                val symbolStockQuoteList = stockQuoteList.filter { it.symbol == item.symbol }.toMutableList()

                for (symbolStockQuote in symbolStockQuoteList) {

                    mergeSnapshotStockQuote(symbolStockQuote, item)
                }
            }
        }

        /**
         * Applies each incoming quote to every quote with the same symbol in every group, so a
         * symbol held by several groups is updated in all of them.
         */
        fun mergeStockGroupList(stockGroupList: List<StockQuoteGroup>, anotherStockQuoteList: List<StockQuote>) {

            var anotherStockQuoteListCopy = anotherStockQuoteList.toMutableList()

            for (item in anotherStockQuoteListCopy) {

                for (group in stockGroupList) {

                    val stockQuoteList = group.stockQuoteList.filter { it.symbol == item.symbol }.toMutableList()

                    for (stockQuote in stockQuoteList) {

                        mergeSnapshotStockQuote(stockQuote, item)
                    }
                }
            }
        }

        /**
         * Applies an update when the symbols match and returns the updated stockQuote; otherwise
         * it returns null and leaves stockQuote unchanged. Non-zero and non-empty values
         * overwrite, and the change figures are recomputed rather than copied.
         */
        fun mergeRealTimeStockQuote(realtimeStockQuote: StockQuote, stockQuote: StockQuote): StockQuote? {

            if (realtimeStockQuote.symbol == stockQuote.symbol) {

                if (realtimeStockQuote.lastTrade != 0.0) {

                    stockQuote.lastTrade = realtimeStockQuote.lastTrade
                }

                if (realtimeStockQuote.lastTradeSize != 0) {

                    stockQuote.lastTradeSize = realtimeStockQuote.lastTradeSize
                }

                if (!Util.isDateEmpty(realtimeStockQuote.lastTradeTime)) {

                    stockQuote.lastTradeTime = realtimeStockQuote.lastTradeTime
                }

                // Change is recomputed from the merged lastTrade and the quote's own
                // previousClose: 52.0 against 50.0 gives 2.0 and 4.0 percent. If either price is
                // 0.0, the old change stays.
                if (stockQuote.lastTrade != 0.0 && stockQuote.previousClose != 0.0) {

                    stockQuote.change = stockQuote.lastTrade - stockQuote.previousClose
                    stockQuote.changeInPercent = (stockQuote.change / stockQuote.previousClose) * 100
                }

                if (realtimeStockQuote.volume != 0.0) {

                    stockQuote.volume = realtimeStockQuote.volume
                }

                //after hour

                if (realtimeStockQuote.afterHourLastTrade != 0.0) {

                    stockQuote.afterHourLastTrade = realtimeStockQuote.afterHourLastTrade
                }

                if (realtimeStockQuote.afterHourLastTradeSize != 0) {

                    stockQuote.afterHourLastTradeSize = realtimeStockQuote.afterHourLastTradeSize
                }

                if (!Util.isDateEmpty(realtimeStockQuote.afterHourLastTradeTime)) {

                    stockQuote.afterHourLastTradeTime = realtimeStockQuote.afterHourLastTradeTime
                }

                // After-hour change is always recomputed against lastTrade. If it comes out
                // exactly 0.0 outside the daily trading window, it is set to 0.001 before the
                // percent is taken, so 50.0 and 50.0 give 0.001 and 0.002 percent.
                stockQuote.afterHourChange = stockQuote.afterHourLastTrade - stockQuote.lastTrade

                if (stockQuote.afterHourChange == 0.0 && !StockUtil.isInDailyTradingWindow(stockQuote)) {

                    stockQuote.afterHourChange = 0.001
                }

                stockQuote.afterHourChangeInPercent = (stockQuote.afterHourChange / stockQuote.lastTrade) * 100

                //bid/ask

                if (realtimeStockQuote.bid != 0.0) {

                    stockQuote.bid = realtimeStockQuote.bid
                }

                if (realtimeStockQuote.bidSize != 0) {

                    stockQuote.bidSize = realtimeStockQuote.bidSize
                }

                if (realtimeStockQuote.ask != 0.0) {

                    stockQuote.ask = realtimeStockQuote.ask
                }

                if (realtimeStockQuote.askSize != 0) {

                    stockQuote.askSize = realtimeStockQuote.askSize
                }

                //quote time

                if (!Util.isDateEmpty(realtimeStockQuote.lastQuoteTime)) {

                    stockQuote.lastQuoteTime = realtimeStockQuote.lastQuoteTime
                }

                return stockQuote
            }

            return null
        }

        /**
         * Copies price, size and time without guards, even zero or empty values, then recomputes
         * the change: lastTrade 99.0 with previousClose 100.0 gives -1.0 and -1.0 percent. Returns
         * null when the symbols differ.
         */
        fun mergeRealtimeRegularTrade(realtimeRegularTrade: StockQuote, stockQuote: StockQuote): StockQuote? {

            if (realtimeRegularTrade.symbol == stockQuote.symbol) {

                stockQuote.lastTrade = realtimeRegularTrade.lastTrade
                stockQuote.lastTradeSize = realtimeRegularTrade.lastTradeSize
                stockQuote.lastTradeTime = realtimeRegularTrade.lastTradeTime

                stockQuote.change = stockQuote.lastTrade - stockQuote.previousClose
                stockQuote.changeInPercent = (stockQuote.change / stockQuote.previousClose) * 100

                return stockQuote
            }

            return null
        }

        /**
         * Sets the after-hour trade and measures it against the regular lastTrade, which itself
         * stays unchanged; the after-hour size and time then also become the quote's latest trade
         * size and time. For example, lastTrade 20.0 and an after-hour price of 20.4 give 0.4 and
         * 2.0 percent.
         */
        fun mergeRealtimeExtendedTrade(realtimeExtendedTrade: StockQuote, stockQuote: StockQuote): StockQuote? {

            if (realtimeExtendedTrade.symbol == stockQuote.symbol) {

                stockQuote.afterHourLastTrade = realtimeExtendedTrade.afterHourLastTrade
                stockQuote.afterHourLastTradeSize = realtimeExtendedTrade.afterHourLastTradeSize
                stockQuote.afterHourLastTradeTime = realtimeExtendedTrade.afterHourLastTradeTime

                stockQuote.afterHourChange = stockQuote.afterHourLastTrade - stockQuote.lastTrade
                stockQuote.afterHourChangeInPercent = (stockQuote.afterHourChange / stockQuote.lastTrade) * 100

                stockQuote.lastTradeSize = stockQuote.afterHourLastTradeSize
                stockQuote.lastTradeTime = stockQuote.afterHourLastTradeTime

                return stockQuote
            }

            return null
        }

        /**
         * Only positive bid and ask values and sizes overwrite, while lastQuoteTime is always
         * copied, even when empty. Returns null on a symbol mismatch.
         */
        fun mergeRealtimeQuote(realtimeQuote: StockQuote, stockQuote: StockQuote): StockQuote? {

            if (realtimeQuote.symbol == stockQuote.symbol) {

                if (realtimeQuote.bid > 0.0) {

                    stockQuote.bid = realtimeQuote.bid
                }

                if (realtimeQuote.bidSize > 0) {

                    stockQuote.bidSize = realtimeQuote.bidSize
                }

                if (realtimeQuote.ask > 0.0) {

                    stockQuote.ask = realtimeQuote.ask
                }

                if (realtimeQuote.askSize > 0) {

                    stockQuote.askSize = realtimeQuote.askSize
                }

                stockQuote.lastQuoteTime = realtimeQuote.lastQuoteTime

                return stockQuote
            }

            return null
        }

        //MARK: - loadCacheDataFromServer

        fun loadCacheDataFromServer(completionBlock: () -> Unit) {

            // Completes at once without loading anything.
            completionBlock.invoke()
        }

        //从服务器加载交易窗口列表
        fun loadTradingWindowListFromServer(completionBlock: () -> Unit) {

            // While a request is out, further calls run their own completion immediately. The
            // response goes through TradingWindowListServerBlock to
            // TradingWindowListProcessingBlock, which clears loading and runs the completion of
            // the call that started the request.
            if (!loading) {

                loading = true

                val processingBlock = TradingWindowListProcessingBlock(completionBlock)

                val dictionary: MutableMap<String, Any> = mutableMapOf("controller" to "stock",
                        "action" to "tradingWindow")

                HttpStock.apiDictionaryRequest(dictionary,
                        TradingWindowListServerBlock(processingBlock))

            } else {

                completionBlock.invoke()
            }
        }

        /**
         * Hands the list to StockQuoteTag; it is called from loadStockQuoteListExtra.
         */
        fun loadStockQuoteListTagList(stockQuoteList: List<StockQuote>) {

            StockQuoteTag.loadStockQuoteListTagList(stockQuoteList)
        }

        /**
         * Merges each quote with the shared unlisted-symbol entry for its symbol, when there is
         * one, using the same merge as snapshots; quotes whose symbol has no entry are skipped.
         */
        fun loadStockQuoteListUnlistedStockQuote(stockQuoteList: List<StockQuote>) {

            val symbolStockQuoteDictionary = UnlistedSymbol.sharedUnlistedSymbolStockQuoteDictionary

            for (item in stockQuoteList) {

                val symbolStockQuote = symbolStockQuoteDictionary[item.symbol] ?: continue

                mergeSnapshotStockQuote(item, symbolStockQuote)
            }
        }

        /**
         * Hands the list to SymbolCategoryMap; it is called from loadStockQuoteListExtra after the
         * unlisted-quote step.
         */
        fun loadStockQuoteListCategory(stockQuoteList: List<StockQuote>) {

            SymbolCategoryMap.loadStockQuoteListCategory(stockQuoteList)
        }

        fun extractFloatValue(text: String): Double {

            if (text.equals("N/A", true)) {
                return -9.99999999999E11
            }

            if (text.equals("0.00", true)) {
                return -9.99999999999E11
            }

            if (text.contains(",")) {

                return text.replace(",", "").toDouble()
            }

            return text.toDouble()
        }

        fun stockSymbolExchange(symbol: String): String {

            // An empty symbol gives "US" without touching the memo.
            if (symbol.isEmpty()) {

                return "US"
            }

            // A memo hit returns at once. The !! holds because a key is stored only together with
            // a non-null exchange.
            if (stockSymbolExchangeDictionary.containsKey(symbol)) {

                return stockSymbolExchangeDictionary[symbol]!!
            }

            // An empty result from TextUtil.extractString falls back to "US", and either answer is
            // stored in the memo.
            val regexResult = TextUtil.extractString(symbol, "\\.(.+)")

            var exchange = "US"

            if (regexResult.isNotEmpty()) {

                exchange = regexResult
            }

            stockSymbolExchangeDictionary[symbol] = exchange

            return exchange
        }
    }
}
