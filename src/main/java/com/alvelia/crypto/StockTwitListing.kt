/*
 * Builds stream URLs and loads one page of messages into a StockTwitListing, which it hands to a
 * callback. Responses go through CacheUtil with a one-minute cache policy. The parsed cursor's max
 * value is what callers pass back as `after` to ask for the following page.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class StockTwitListing {
    var listingSince: Int = 0
    var listingMax: Int = 0
    var stockTwitList = mutableListOf<StockTwit>()

    companion object {
        fun stockTwitListingSymbolUrl(symbol: String): String {
            return when {
                // An empty symbol falls back to the trending stream.
                symbol.isEmpty() -> "https://api.stocktwits.com/api/2/streams/trending.json"
                else -> "https://api.stocktwits.com/api/2/streams/symbol/StockSymbol.json".replace("StockSymbol", symbol)
            }
        }
        fun stockTwitListingUrl(stockTwitListingUrlType: StockTwitListingUrlType): String {
            return when (stockTwitListingUrlType) {
                StockTwitListingUrlType.Trending -> "https://api.stocktwits.com/api/2/streams/trending.json"
                StockTwitListingUrlType.Charts -> "https://api.stocktwits.com/api/2/streams/charts.json"
                StockTwitListingUrlType.Suggested -> "https://api.stocktwits.com/api/2/streams/suggested.json"
            }
        }

        // First-page form: passing 0 means no max parameter is added.
        fun loadStockTwitListing(url: String, completionBlock: (stockTwitListing: StockTwitListing) -> Unit) {
            loadStockTwitListing(url, 0, completionBlock)
        }
        fun loadStockTwitListing(url: String, after: Int, completionBlock: (stockTwitListing: StockTwitListing) -> Unit) {
            var requestUrl = url

            if (after > 0) {
                // For example, after = 12345 appends "?max=12345". This assumes the URL has no
                // query string yet.
                requestUrl = requestUrl + "?max=%d".format(after)
            }

            CacheUtil.cachedHttpResponseProcess(requestUrl, CacheManager.appCacheOneMinute, processingBlock = { response ->
                CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                    // This async has no dispatcher of its own, so decoding runs on the main
                    // dispatcher, the same as the callback.
                    val stockTwitListing: StockTwitListing = async {
                        val stockTwitListing = StockTwitListing()
                        val dictionary = Util.jsonDecode(response)
                        val cursor = Util.dictionaryDictionary(dictionary, "cursor")

                        // since and max both come from the response's cursor object, and max feeds
                        // the next page request.
                        stockTwitListing.listingSince = Util.dictionaryInt(cursor,"since")
                        stockTwitListing.listingMax = Util.dictionaryInt(cursor,"max")

                        val messages = Util.dictionaryDictionaryList(dictionary, "messages")
                        stockTwitListing.stockTwitList.addAll(StockTwit.fromDictionaryList(messages))

                        return@async stockTwitListing
                    }.await()

                    completionBlock(stockTwitListing)
                }
            })
        }

        fun httpHeaders(): Map<String, String> {
            return mapOf(
                "accept" to "*/*",
                "accept-encoding" to "gzip, deflate",
                "accept-language" to "en-US,enq=0.9,koq=0.8,zh-CNq=0.7,zh-TWq=0.6,zhq=0.5",
                "access-control-request-headers" to "authorization",
                "access-control-request-method" to "GET",
                "origin" to "https://stocktwits.com",
                "referer" to "https://stocktwits.com",
                "user-agent" to "Mozilla/5.0 (Macintosh Intel Mac OS X 10_13_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/69.0.3497.100 Safari/537.36"
            )
        }

    }
}
