/*
 * Holds one user's sentiment on one symbol and wraps the sentiment requests sent to the server's
 * user controller. updateStockSentiment posts a change and then calls resetCache, which replaces
 * the shared apistamp in Setting. The three loaders put that stamp into their request params and
 * hand the request to CacheUtil together with a quick cache and a persistent cache, so any request
 * built after an update differs from earlier ones. Each loader answers at once with an empty list
 * for Neutral sentiment. fromDictionary and toDictionary convert between this model and JSON-style
 * maps, and the list helpers apply them element by element.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class StockSentiment {
    var stockSentimentId = stringEmpty
    var symbol = stringEmpty
    var userId = stringEmpty
    var sentiment = StockSentimentType.Neutral
    var modified = dateEmpty

    companion object {
        /**
         * Called from the update callback, so every loader request built afterwards here and in
         * StockSentimentStat carries a new apistamp value.
         */
        fun resetCache() {
            Setting.instance.apistampStockSentiment = Util.timestampText()
        }

        /**
         * Sends the current user's choice for symbol. When the user id or symbol is empty,
         * completionBlock runs right away and no request is made; otherwise it runs from the
         * response callback, which never reads the response.
         */
        fun updateStockSentiment(symbol: String, sentiment: StockSentimentType, completionBlock: () -> Unit) {
            val userId = User.currentUser.userId
            if (userId.isEmpty() || symbol.isEmpty()) {
                completionBlock()
                return
            }

            val dictionaryRequest = mutableMapOf<String, Any?>(
                    "controller" to "user",
                    "action" to "userUpdateStockSentiment",
                    "params" to mutableMapOf<String, Any?>(
                            "userId" to userId,
                            "symbol" to symbol,
                            "sentiment" to sentiment.value
                    )
            )

            HttpStock.apiDictionaryRequest(dictionaryRequest, { responseDictionary ->
                resetCache()
                completionBlock()
            })

        }

        /**
         * Loads one page of users holding the given sentiment on symbol, with userType and page
         * sent to the server. Only symbol and sentiment are checked here; an empty current userId
         * is sent as it is.
         */
        fun loadStockSentimentUserList(
                symbol: String,
                sentiment: StockSentimentType,
                userType: StockSentimentUserType,
                page: Int,
                completionBlock: (List<User>) -> Unit
        ) {
            val userId = User.currentUser.userId
            if (symbol.isEmpty() || sentiment == StockSentimentType.Neutral) {
                completionBlock(ArrayList())
                return
            }

            val quickCache = CacheManager.appCacheOneMinute
            val persistCache = SqliteCacheManager.appCacheFiveMinute

            val dictionaryRequest = mutableMapOf<String, Any?>(
                    "controller" to "user",
                    "action" to "loadStockSentimentUserList",
                    "params" to mutableMapOf<String, Any?>(
                            "userId" to userId,
                            "symbol" to symbol,
                            "sentiment" to sentiment.value,
                            "userType" to userType.value,
                            "page" to page,
                            "apistamp" to Setting.instance.apistampStockSentiment
                    )
            )

            CacheUtil.cachedApiResponseProcess(dictionaryRequest, quickCache, persistCache, { responseDictionary ->
                val userItemList = Util.dictionaryDictionaryList(responseDictionary, "stockSentimentUserList")
                completionBlock(User.fromDictionaryList(userItemList))
            })
        }

        /**
         * Loads one page of the given user's sentiments of one kind. The userId is a parameter
         * here, not the current user, and an empty one or Neutral gives an empty list without a
         * request.
         */
        fun loadUserStockSentimentList(userId: String, sentiment: StockSentimentType, page: Int, completionBlock: (List<StockSentiment>) -> Unit) {
            if (userId.isEmpty() || sentiment == StockSentimentType.Neutral) {
                completionBlock(ArrayList())
                return
            }

            val quickCache = CacheManager.appCacheOneMinute
            val persistCache = SqliteCacheManager.appCacheFiveMinute

            val dictionaryRequest = mutableMapOf<String, Any?>(
                    "controller" to "user",
                    "action" to "loadUserStockSentimentList",
                    "params" to mutableMapOf<String, Any?>(
                            "userId" to userId,
                            "sentiment" to sentiment.value,
                            "page" to page,
                            "apistamp" to Setting.instance.apistampStockSentiment
                    )
            )

            CacheUtil.cachedApiResponseProcess(dictionaryRequest, quickCache, persistCache, { responseDictionary ->
                completionBlock(StockSentiment.fromDictionaryList(Util.dictionaryDictionaryList(responseDictionary, "userStockSentimentList")))
            })
        }

        /**
         * Trending symbols for one sentiment, with no user or page. It uses appCacheTenMinute and
         * appCacheOneHour rather than the one- and five-minute pair the per-user loaders use.
         */
        fun loadSentimentTrendingStockList(sentiment: StockSentimentType, completionBlock: (List<String>) -> Unit) {
            if (sentiment == StockSentimentType.Neutral) {
                completionBlock(ArrayList())
                return
            }

            val quickCache = CacheManager.appCacheTenMinute
            val persistCache = SqliteCacheManager.appCacheOneHour

            val dictionaryRequest = mutableMapOf<String, Any?>(
                    "controller" to "user",
                    "action" to "loadSentimentTrendingStockList",
                    "params" to mutableMapOf<String, Any?>(
                            "sentiment" to sentiment.value,
                            "apistamp" to Setting.instance.apistampStockSentiment
                    )
            )

            CacheUtil.cachedApiResponseProcess(dictionaryRequest, quickCache, persistCache, { responseDictionary ->
                completionBlock(Util.dictionaryStringList(responseDictionary, "sentimentTrendingStockList"))
            })
        }

        /**
         * Builds a model from a server or stored map. Sentiment goes through
         * StockSentimentType.fromInt, so an unknown number such as 5 becomes Neutral.
         */
        fun fromDictionary(dictionary: Map<String, Any?>) = StockSentiment().apply {
            stockSentimentId = Util.dictionaryString(dictionary, "id")
            userId = Util.dictionaryString(dictionary, "userId")
            symbol = Util.dictionaryString(dictionary, "symbol")
            sentiment = StockSentimentType.fromInt(Util.dictionaryInt(dictionary, "sentiment"))
            // modified is read as a Double and truncated, so 1500.9 becomes 1500 before
            // Util.dateFromTimestamp.
            modified = Util.dateFromTimestamp(Util.dictionaryDouble(dictionary, "modified").toLong())
        }

        /**
         * Inverse of fromDictionaryList: each element's toDictionary output is appended in list
         * order.
         */
        fun toDictionaryList(stockSentimentList: List<StockSentiment>): JsonArray<JsonObject> {
            val dictionaryList = JsonArray<JsonObject>()
            for (stockSentiment in stockSentimentList) dictionaryList.add(stockSentiment.toDictionary())
            return dictionaryList
        }

        fun fromDictionaryList(stockSentimentItemList: List<Map<String, Any?>>): List<StockSentiment> {
            val stockSentimentList: MutableList<StockSentiment> = ArrayList()
            for (dictionary in stockSentimentItemList) stockSentimentList.add(StockSentiment.fromDictionary(dictionary))
            return stockSentimentList
        }
    }

    /**
     * Writes the keys that fromDictionary reads, so id, userId, symbol and sentiment survive a
     * round trip. For example, Bearish is written as -1 and fromInt(-1) restores Bearish.
     */
    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["id"] = stockSentimentId
        dictionary["userId"] = userId
        dictionary["symbol"] = symbol
        // Stores the Int value of the enum, as the requests above do.
        dictionary["sentiment"] = sentiment.value
        dictionary["modified"] = Util.timestamp(modified)
        return dictionary
    }
}
