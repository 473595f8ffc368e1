/*
 * Fetch-through caching helpers that look up a key in a CacheManager first, then in an optional
 * SqliteCacheManager, and call a retrieving block only when both miss. The result is then cached
 * and handed to a processing block. The many overloads only fill in nulls or false and forward, so
 * every path ends in the full cachedProcess. HTTP text is stored as text in both tiers. API
 * dictionaries are stored as a map in memory but as JSON text in SQLite, so a lifting block turns
 * the SQLite value back into the memory form and promotes it. Processing runs synchronously, or on
 * coroutines when a completion block is given.
 */
package com.alvelia.crypto

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CacheUtil {
    companion object {
        /**
         * Passes a null SQLite manager, so only the in-memory tier is read and written, and no
         * pre- or post-retrieving hooks run.
         */
        fun cachedHttpResponseProcess(
            url: String,
            cacheManager: CacheManager,
            processingBlock: (response: String) -> Unit,
            completionBlock: (() -> Unit)? = null
        ) {
            cachedHttpResponseProcess(url, cacheManager, null, processingBlock, completionBlock)
        }

        fun cachedHttpResponseProcess(
            url: String,
            cacheManager: CacheManager,
            preRetrievingBlock: (() -> Unit)?,
            postRetrievingBlock: (() -> Unit)?,
            processingBlock: (response: String) -> Unit,
            completionBlock: (() -> Unit)? = null
        ) {
            // Like the overload above, this uses memory only, but it keeps the caller's pre- and
            // post-retrieving hooks.
            cachedHttpResponseProcess(
                url,
                cacheManager,
                null,
                preRetrievingBlock,
                postRetrievingBlock,
                processingBlock,
                completionBlock
            )
        }

        fun cachedHttpResponseProcess(
            url: String,
            cacheManager: CacheManager,
            sqliteCacheManager: SqliteCacheManager?,
            processingBlock: (response: String) -> Unit,
            completionBlock: (() -> Unit)? = null
        ) {
            cachedHttpResponseProcess(
                url,
                cacheManager,
                sqliteCacheManager,
                null,
                null,
                processingBlock,
                completionBlock
            )
        }

        fun cachedHttpResponseProcess(
            url: String,
            cacheManager: CacheManager,
            sqliteCacheManager: SqliteCacheManager?,
            preRetrievingBlock: (() -> Unit)?,
            postRetrievingBlock: (() -> Unit)?,
            processingBlock: (response: String) -> Unit,
            completionBlock: (() -> Unit)? = null
        ) {
            // Supplies false for httpProxy, which is then handed to HttpStock.httpTextRequest by
            // the full HTTP overload.
            cachedHttpResponseProcess(
                url,
                cacheManager,
                sqliteCacheManager,
                false,
                preRetrievingBlock,
                postRetrievingBlock,
                processingBlock,
                completionBlock
            )
        }

        fun cachedHttpResponseProcess(
            url: String,
            cacheManager: CacheManager,
            sqliteCacheManager: SqliteCacheManager?,
            httpProxy: Boolean,
            processingBlock: (response: String) -> Unit,
            completionBlock: (() -> Unit)? = null
        ) {
            cachedHttpResponseProcess(
                url,
                cacheManager,
                sqliteCacheManager,
                httpProxy,
                null,
                null,
                processingBlock,
                completionBlock
            )
        }

        fun cachedHttpResponseProcess(
            url: String,
            cacheManager: CacheManager,
            sqliteCacheManager: SqliteCacheManager?,
            httpProxy: Boolean,
            preRetrievingBlock: (() -> Unit)?,
            postRetrievingBlock: (() -> Unit)?,
            processingBlock: (response: String) -> Unit,
            completionBlock: (() -> Unit)? = null
        ) {
            // The URL itself is the cache key in both tiers, so two URLs that differ in any
            // character get separate entries.
            cachedProcess(
                url,
                cacheManager,
                sqliteCacheManager,
                preRetrievingBlock,
                { resultBlock ->
                    HttpStock.httpTextRequest(url, httpProxy, resultBlock)
                },
                postRetrievingBlock,
                { data ->
                    processingBlock(if (data is String) data else getStringEmpty())
                },
                { data ->
                    val textData = if (data is String) data else getStringEmpty()
                    // Empty text is not cached in either tier, so a call that got empty text will
                    // request the URL again next time instead of hitting a cache.
                    if (textData.isNotEmpty()) {
                        cacheManager.addItem(url, textData)
                        // SQLite gets the same text as memory, so the lifting block below needs no
                        // conversion.
                        sqliteCacheManager?.addItem(url, textData)
                    }
                },
                { data ->
                    val textData = if (data is String) data else getStringEmpty()
                    // Runs only when memory missed but SQLite hit: it copies the stored text into
                    // memory, so the next call for this URL is served from memory without touching
                    // SQLite.
                    cacheManager.addItem(url, textData)
                    textData
                },
                completionBlock
            )
        }

        fun cachedApiResponseProcess(
            requestDictionary: Map<String, Any?>,
            cacheManager: CacheManager,
            processingBlock: (response: Map<String, Any>) -> Unit,
            completionBlock: (() -> Unit)? = null
        ) {
            // Memory-only API variant with no hooks and the caller's completion block.
            cachedApiResponseProcess(requestDictionary, cacheManager, null, processingBlock, completionBlock)
        }

        fun cachedApiResponseProcess(
            requestDictionary: Map<String, Any?>,
            cacheManager: CacheManager,
            preRetrievingBlock: () -> Unit,
            postRetrievingBlock: () -> Unit,
            processingBlock: (response: Map<String, Any>) -> Unit,
            completionBlock: (() -> Unit)? = null
        ) {
            // The hooks here are non-null types but are forwarded to the nullable parameters of
            // the full overload.
            cachedApiResponseProcess(requestDictionary, cacheManager, null, preRetrievingBlock, postRetrievingBlock, processingBlock, completionBlock)
        }

        fun cachedApiResponseProcess(
            requestDictionary: Map<String, Any?>,
            cacheManager: CacheManager,
            sqliteCacheManager: SqliteCacheManager?,
            processingBlock: (response: Map<String, Any>) -> Unit,
            completionBlock: (() -> Unit)? = null
        ) {
            // Adds the optional SQLite tier without hooks.
            cachedApiResponseProcess(requestDictionary, cacheManager, sqliteCacheManager, null, null, processingBlock, completionBlock)
        }

        // Lets a trailing lambda be the processing block
        fun cachedApiResponseProcess(
            requestDictionary: Map<String, Any?>,
            cacheManager: CacheManager,
            sqliteCacheManager: SqliteCacheManager?,
            processingBlock: (response: Map<String, Any>) -> Unit
        ) {
            // Same forwarding as the overload above, with the completion block fixed to null, so
            // processing runs synchronously in processing().
            cachedApiResponseProcess(requestDictionary, cacheManager, sqliteCacheManager, null, null, processingBlock, null)
        }

        fun cachedApiResponseProcess(
            requestDictionary: Map<String, Any?>,
            cacheManager: CacheManager,
            sqliteCacheManager: SqliteCacheManager?,
            preRetrievingBlock: (() -> Unit)?,
            postRetrievingBlock: (() -> Unit)?,
            processingBlock: (response: Map<String, Any>) -> Unit,
            completionBlock: (() -> Unit)? = null
        ) {
            // The key is derived from the whole request dictionary by HttpStock and is used for
            // both tiers in place of a URL.
            val cacheKey = HttpStock.apiDictionaryRequestCacheKey(requestDictionary)
            cachedProcess(
                cacheKey,
                cacheManager,
                sqliteCacheManager,
                preRetrievingBlock,
                { resultBlock ->
                    HttpStock.apiDictionaryRequest(requestDictionary, resultBlock)
                },
                postRetrievingBlock,
                { data ->
                    @Suppress("UNCHECKED_CAST")
                    processingBlock(if (data is MutableMap<*, *>) data as Map<String, Any> else mutableMapOf())
                },
                { data ->
                    @Suppress("UNCHECKED_CAST")
                    val dictData = if (data is MutableMap<*, *>) data as Map<String, Any> else Util.emptyDictionary()
                    // Empty dictionaries are not cached, so a request that yields no entries will
                    // be sent again on the next call.
                    if (dictData.isNotEmpty()) {
                        cacheManager.addItem(cacheKey, dictData)
                        // Memory holds the map itself, but SQLite holds its JSON encoding, which
                        // is why the lifting block below must decode.
                        sqliteCacheManager?.addItem(cacheKey, Util.jsonEncode(dictData))
                    }
                },
                { data ->
                    val dictData = Util.jsonDecode(if (data is String) data else getStringEmpty())
                    // Promotes the decoded map into memory, so the next call skips both SQLite and
                    // decoding.
                    cacheManager.addItem(cacheKey, dictData)
                    dictData
                },
                completionBlock
            )
        }

        fun cachedTextRetrieveProcess(
            cacheKey: String,
            cacheManager: CacheManager,
            sqliteCacheManager: SqliteCacheManager?,
            retrievingBlock: (resultBlock: (data: Any) -> Unit) -> Unit,
            processingBlock: (data: Any) -> Unit,
            completionBlock: (() -> Unit)? = null
        ) {
            // Generic text variant: the caller supplies the retrieval, there are no pre- or
            // post-retrieving hooks, and the processing block receives the data without any type
            // conversion.
            cachedProcess(
                cacheKey,
                cacheManager,
                sqliteCacheManager,
                null,
                retrievingBlock,
                null,
                { data ->
                    processingBlock(data)
                },
                { data ->
                    val stringText = if (data is String) data else getStringEmpty()
                    // As with the HTTP variant, only non-empty strings are cached; non-String
                    // results are processed but never stored.
                    if (stringText.isNotEmpty()) {
                        cacheManager.addItem(cacheKey, stringText)
                        sqliteCacheManager?.addItem(cacheKey, stringText)
                    }
                },
                { data ->
                    cacheManager.addItem(cacheKey, data)
                    // The SQLite value is returned unchanged after being copied into memory.
                    data
                },
                completionBlock
            )
        }

        fun cachedProcess(
            cacheKey: String,
            cacheManager: CacheManager,
            retrievingBlock: (resultBlock: (data: Any) -> Unit) -> Unit,
            processingBlock: (data: Any) -> Unit,
            cachingBlock: (data: Any) -> Unit,
            cacheLiftingBlock: (cacheValue: Any) -> Any,
            completionBlock: (() -> Unit)? = null
        ) {
            // Memory-only form of the generic process, with no hooks.
            cachedProcess(cacheKey, cacheManager, null, null, retrievingBlock, null, processingBlock, cachingBlock, cacheLiftingBlock, completionBlock)
        }

        fun cachedProcess(
            cacheKey: String,
            cacheManager: CacheManager,
            sqliteCacheManager: SqliteCacheManager,
            retrievingBlock: (resultBlock: (data: Any) -> Unit) -> Unit,
            processingBlock: (data: Any) -> Unit,
            cachingBlock: (data: Any) -> Unit,
            cacheLiftingBlock: (cacheValue: Any) -> Any,
            completionBlock: (() -> Unit)? = null
        ) {
            // The SQLite manager is non-null here, so the SQLite tier is always consulted on a
            // memory miss.
            cachedProcess(cacheKey, cacheManager, sqliteCacheManager, null, retrievingBlock, null, processingBlock, cachingBlock, cacheLiftingBlock, completionBlock)
        }

        // With a completion block, processing runs on the IO dispatcher and the
        // post-retrieving and completion blocks follow on the main dispatcher.
        private fun processing(
            completionBlock: (() -> Unit)?,
            processingBlock: (data: Any) -> Unit,
            postRetrievingBlock: (() -> Unit)?,
            data: Any) {
            // Without a completion block, processing and then the post-retrieving hook run on the
            // calling thread. On a full miss, that is whichever thread the retrieving block uses
            // to call back.
            if (completionBlock == null) {
                processingBlock(data)
                postRetrievingBlock?.let { it() }
            } else {
                // Each call creates a new scope that nothing here keeps or cancels. The order is
                // fixed: processing finishes on IO, then the post-retrieving hook runs on Main,
                // and the completion block runs last on Main.
                CoroutineScope(Dispatchers.Main).launch(Dispatchers.Main) {
                    withContext(Dispatchers.IO) {
                        processingBlock(data)
                    }
                    postRetrievingBlock?.let { it() }
                    completionBlock()
                }
            }
        }

        fun cachedProcess(
            cacheKey: String,
            cacheManager: CacheManager,
            sqliteCacheManager: SqliteCacheManager?,
            preRetrievingBlock: (() -> Unit)?,
            retrievingBlock: (resultBlock: (data: Any) -> Unit) -> Unit,
            postRetrievingBlock: (() -> Unit)?,
            processingBlock: (data: Any) -> Unit,
            cachingBlock: (data: Any) -> Unit,
            cacheLiftingBlock: (cacheValue: Any) -> Any,
            completionBlock: (() -> Unit)? = null
        ) {
            // Memory is always checked first, and a null result counts as a miss.
            val cacheManagerData = cacheManager.objectForKey(cacheKey)
            if (cacheManagerData != null) {
                // A memory hit is processed as-is: no lifting, no re-caching, and no
                // pre-retrieving hook, though the post-retrieving hook still runs inside
                // processing().
                processing(completionBlock, processingBlock, postRetrievingBlock, cacheManagerData)
            } else {
                // A null SQLite manager behaves like an SQLite miss and goes straight to
                // retrieval.
                val sqliteCacheManagerData = sqliteCacheManager?.objectForKey(cacheKey)
                if (sqliteCacheManagerData != null) {
                    // Only SQLite hits go through cacheLiftingBlock, which both converts the value
                    // and writes it into memory.
                    processing(completionBlock, processingBlock, postRetrievingBlock, cacheLiftingBlock(sqliteCacheManagerData))
                } else {
                    // The pre-retrieving hook fires only on a miss in both tiers, while the
                    // post-retrieving hook fires on every path. Callers that pair them, for
                    // example to show and hide progress, will see the post hook without the pre
                    // hook on cache hits.
                    preRetrievingBlock?.let { it() }
                    retrievingBlock {
                        // Caching happens before processing, so the value is already in the caches
                        // when processingBlock runs. For example, a first call for a key stores
                        // the fetched text, and a second call returns it from memory without
                        // calling retrievingBlock.
                        cachingBlock(it)
                        processing(completionBlock, processingBlock, postRetrievingBlock, it)
                    }
                }
            }
        }
    }
}
