/*
 * Fetches bull and bear counts plus the current user's own sentiment for a list of quotes, and
 * stores the result on each quote's stockSentimentStat. loadStockSentimentStatList first looks up
 * each quote in CacheManager.appCacheOneDay under a key built from user id and symbol. It then
 * sends only the misses to loadStockSentimentStatListFromServer, which parses the response and
 * refills that cache. As a result completionBlock may run twice: once after cache hits are applied
 * and again after the server step.
 */
package com.alvelia.crypto

class StockSentimentStat {
    var bull = 0
    var bear = 0
    var stockSentiment = StockSentiment()

    companion object {
        fun loadStockSentimentStat(stockQuote: StockQuote, completionBlock: () -> Unit) {
            loadStockSentimentStatList(arrayListOf(stockQuote), completionBlock)
        }

        fun loadStockSentimentStatList(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {
            val appCacheOneDay = CacheManager.appCacheOneDay
            var foundCacheItems = false
            val userId = if (User.currentUser.userId.isEmpty()) "" else User.currentUser.userId
            val lookupList: MutableList<StockQuote> = ArrayList()
            for (stockQuote in stockQuoteList) {
                // For user u1 and symbol ABC the key is StockSentimentStat-u1-ABC; an empty userId
                // gives StockSentimentStat--ABC.
                val key = String.format("StockSentimentStat-%s-%s", userId, stockQuote.symbol)
                // The as? cast yields null for a miss or for an entry of another type, and both
                // cases go to lookupList.
                val stockSentimentStat = appCacheOneDay.objectForKey(key) as? StockSentimentStat

                if (stockSentimentStat != null) {
                    stockQuote.stockSentimentStat = stockSentimentStat
                    foundCacheItems = true
                } else {
                    lookupList.add(stockQuote)
                }
            }

            // Hits are reported before the server request starts; if every quote hit, this is the
            // only call.
            if (foundCacheItems) completionBlock()
            if (lookupList.isNotEmpty()) {
                loadStockSentimentStatListFromServer(lookupList, completionBlock)
            }
        }

        fun loadStockSentimentStatListFromServer(stockQuoteList: List<StockQuote>, completionBlock: () -> Unit) {
            val userId = if (User.currentUser.userId.isEmpty()) "" else User.currentUser.userId
            val symbolList = StockUtil.stockQuoteListToSymbolList(stockQuoteList)
            // An empty symbol list completes at once without a request.
            if (symbolList.isEmpty()) {
                completionBlock()
                return
            }
            val quickCache = CacheManager.appCacheOneDay
            val persistCache = SqliteCacheManager.appCacheOneDay
            val dictionaryRequest = mutableMapOf<String, Any?>(
                    "controller" to "user",
                    "action" to "loadStockSentimentStatList",
                    "params" to mutableMapOf<String, Any?>(
                            "symbolList" to symbolList,
                            "userId" to userId,
                            "apistamp" to Setting.instance.apistampStockSentiment
                    )
            )

            CacheUtil.cachedApiResponseProcess(dictionaryRequest, quickCache, persistCache, { responseDictionary ->
                for (dictionary in Util.dictionaryDictionaryList(responseDictionary, "stockSentimentStatList")) {
                    val stockSymbol = Util.dictionaryString(dictionary, "symbol")
                    // Rows are matched by cryptoSymbol, and only the first matching quote is
                    // updated; rows without a match are skipped and not cached.
                    val stockQuote = stockQuoteList.firstOrNull { stockSymbol == it.cryptoSymbol }
                    if (stockQuote != null) {
                        val stockSentimentStat = StockSentimentStat().apply {
                            bull = Util.dictionaryInt(dictionary, "bull")
                            bear = Util.dictionaryInt(dictionary, "bear")

                            // Without userSentiment the stat keeps a default StockSentiment, whose
                            // sentiment is Neutral. For example, bull 12, bear 3 and userSentiment
                            // -1 give a Bearish entry for this user.
                            if (dictionary["userSentiment"] != null) {
                                val stockSentiment = StockSentiment().apply {
                                    this.userId = userId
                                    this.symbol = stockSymbol
                                    sentiment = StockSentimentType.fromInt(Util.dictionaryInt(dictionary, "userSentiment"))
                                }
                                this.stockSentiment = stockSentiment
                            }
                        }
                        stockQuote.stockSentimentStat = stockSentimentStat

                        // Cached under the response symbol, in the same
                        // CacheManager.appCacheOneDay that the lookup above reads.
                        val key = String.format("StockSentimentStat-%s-%s", userId, stockSymbol)
                        quickCache.addItem(key, stockSentimentStat)
                    }
                }
                // Runs once after all rows, also when no row matched a quote.
                completionBlock()
            })
        }
    }
}
