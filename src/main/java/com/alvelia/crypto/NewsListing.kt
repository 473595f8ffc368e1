/*
 * Holds one page of news search results together with the "after" cursor that the server returns
 * for requesting the next page. loadNewsListing builds a "stock"/"newsSearch" request from the
 * feed's search text, site and cursor. CacheUtil runs the request with one-minute memory and
 * SQLite caches. The response map is then parsed into NewsItems and a cursor before
 * completionBlock receives the result. The shorter overload passes an empty cursor, which requests
 * the first page.
 */
package com.alvelia.crypto

import kotlinx.coroutines.*

class NewsListing {
    var newsList: MutableList<NewsItem>
    var after: String

    init {
        newsList = ArrayList<NewsItem>()
        after = getStringEmpty()
    }

    companion object {
        fun loadNewsListing(
            rssFeed: RssFeed,
            completionBlock: (newsListing: NewsListing) -> Unit
        ) {
            loadNewsListing(rssFeed, "", completionBlock)
        }

        fun loadNewsListing(
            rssFeed: RssFeed,
            after: String,
            completionBlock: (newsListing: NewsListing) -> Unit
        ) {
            val memoryCache = CacheManager.appCacheOneMinute
            val sqliteCache = SqliteCacheManager.appCacheOneMinute
            val parameters = mutableMapOf("controller" to "stock",
                    "action" to "newsSearch",
                    "params" to mutableMapOf(
                            "search" to rssFeed.searchText(),
                            "site" to rssFeed.site,
                            "after" to after
                    ))
            val completionBlockInner: (Map<String, Any>) -> Unit = { responseDictionary ->
                CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                    // async inherits the Main dispatcher from launch, so parsing also runs on the
                    // main thread, and completionBlock is called there.
                    val deferredResult = async {
                        val newsList = NewsListing()
                        val dictionaryList = Util.dictionaryDictionaryList(responseDictionary, "newsList")
                        newsList.newsList = NewsItem.fromDictionaryList(dictionaryList).toMutableList()
                        newsList.after = Util.dictionaryString(responseDictionary, "after")
                        return@async newsList
                    }
                    val newsListing = deferredResult.await()
                    completionBlock(newsListing)
                }
            }
            CacheUtil.cachedApiResponseProcess(parameters, memoryCache, sqliteCache, completionBlockInner)
        }
    }
}
