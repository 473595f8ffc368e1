/*
 * An in-memory key-value cache whose entries expire ttl seconds after they are added, plus a
 * companion registry of shared caches keyed by id. The methods hash every caller key through
 * versionCacheKey before storing, removing or looking it up. Expired entries are dropped lazily
 * when objectForKey meets them, or in bulk by cleanupExpiredData and cleanupAllInstance. Both maps
 * are ConcurrentHashMap instances, so each single get, put or remove is atomic, while a read
 * followed by a remove is not.
 */
package com.alvelia.crypto

/**
 * ttl is in seconds, fixed per instance and read only when an item is added.
 */
class CacheManager(val ttl: Int) {
    val itemDictionary: MutableMap<String, CacheItem> = java.util.concurrent.ConcurrentHashMap()

    /**
     * Expired keys are collected first and removed afterwards. An entry whose expireAt equals now
     * is not yet earlier than now, so it survives.
     */
    fun cleanupExpiredData() {
        val deleteItemList = arrayListOf<String>()

        itemDictionary.forEach{(key, value)  ->
            val item = itemDictionary[key]
            if(item != null) {
                if(item.expireAt < Util.now) {
                    deleteItemList.add(key)
                }
            }
        }

        deleteItemList.forEach{ key  ->
            itemDictionary.remove(key)
        }
    }

    /**
     * An empty key is ignored. Adding an existing key replaces its value and restarts its expiry.
     */
    fun addItem(key: String, value: Any) {
        if(key.isNotEmpty()) {
            val cacheKey = versionCacheKey(key)
            val expireAt = Util.datetimeAddSecond(Util.now, ttl)
            itemDictionary.put(cacheKey, CacheItem(value, expireAt))
        }
    }


    fun removeItem(key: String) {
        if(key.isNotEmpty()) {
            val cacheKey = versionCacheKey(key)
            itemDictionary.remove(cacheKey)
        }
    }

    /**
     * Returns null for an empty key, a missing key or an expired entry, and removes the expired
     * entry on the way. Stored values are non-null Any, so null always means no usable entry.
     */
    fun objectForKey(key: String): Any? {
        if(key.isNotEmpty()) {
            val cacheKey = versionCacheKey(key)
            val item = itemDictionary[cacheKey]
            if(item == null) {
                return null
            } else {
                if(item.expireAt < Util.now) {
                    itemDictionary.remove(cacheKey)
                    return null
                } else {
                    return item.value
                }
            }
        } else {
            return null
        }
    }

    /**
     * Entries are cleared, but the instance stays registered in appCacheDictionary.
     */
    fun reset() {
        itemDictionary.clear()
    }

    companion object {
        /**
         * Each instance is emptied before the registry is dropped, so holders of an old reference
         * see an empty cache, and later appCache calls create new instances.
         */
        fun resetAllInstance() {
            appCacheDictionary.forEach{(key, value)  ->
                val item = appCacheDictionary[key]
                if(item != null) {
                    item.itemDictionary.clear()
                }
            }
            appCacheDictionary.clear()
        }

        fun cleanupAllInstance() {
            appCacheDictionary.forEach{(key, value)  ->
                val item = appCacheDictionary[key]
                if(item != null) {
                    item.cleanupExpiredData()
                }
            }
        }

        val appCacheDictionary: MutableMap<String, CacheManager> = java.util.concurrent.ConcurrentHashMap()
        /**
         * seconds is used only when cacheId is first seen; later calls with that id return the
         * existing instance whatever seconds they pass.
         */
        fun appCache(seconds: Int, cacheId: String): CacheManager {
            var inst = appCacheDictionary[cacheId]
            if (inst == null) {
                inst = CacheManager(seconds)
                appCacheDictionary.put(cacheId, inst)
            }
            return inst
        }
        /**
         * The default shared cache is the three-minute one.
         */
        val appCache: CacheManager get() {
            return Companion.appCacheThreeMinute
        }
        val appCacheOneMinute: CacheManager get() {
            return Companion.appCache(APP_CACHE_TTL_ONE_MINUTE, APP_CACHE_TTL_ONE_MINUTE_ID)
        }
        val appCacheThreeMinute: CacheManager get() {
            return Companion.appCache(APP_CACHE_TTL_THREE_MINUTE, APP_CACHE_TTL_THREE_MINUTE_ID)
        }
        val appCacheFiveMinute: CacheManager get() {
            return Companion.appCache(APP_CACHE_TTL_FIVE_MINUTE, APP_CACHE_TTL_FIVE_MINUTE_ID)
        }
        val appCacheTenMinute: CacheManager get() {
            return Companion.appCache(APP_CACHE_TTL_TEN_MINUTE, APP_CACHE_TTL_TEN_MINUTE_ID)
        }
        // Accessor forms of the caches above that callers use
        @JvmName("appCacheThreeMinuteValue")
        fun getAppCacheThreeMinute(): CacheManager = appCacheThreeMinute
        /**
         * The JVM name is changed because Kotlin already generates getAppCacheTenMinute for the
         * property above, and the two would clash; the three-minute form is handled the same way.
         */
        @JvmName("appCacheTenMinuteValue")
        fun getAppCacheTenMinute(): CacheManager = appCacheTenMinute
        val appCacheOneHour: CacheManager get() {
            return Companion.appCache(APP_CACHE_TTL_ONE_HOUR, APP_CACHE_TTL_ONE_HOUR_ID)
        }
        val appCacheOneDay: CacheManager get() {
            return Companion.appCache(APP_CACHE_TTL_ONE_DAY, APP_CACHE_TTL_ONE_DAY_ID)
        }
        val appCacheOneWeek: CacheManager get() {
            return Companion.appCache(APP_CACHE_TTL_ONE_WEEK, APP_CACHE_TTL_ONE_WEEK_ID)
        }
        val appCacheOneMonth: CacheManager get() {
            return Companion.appCache(APP_CACHE_TTL_ONE_MONTH, APP_CACHE_TTL_ONE_MONTH_ID)
        }

        /**
         * Hashes "v1:" + key, so "abc" is stored under the SHA-1 of "v1:abc". Adding, removing and
         * reading all use this, so changing the prefix makes every existing entry unreachable
         * until cleanup removes it.
         */
        fun versionCacheKey(key: String): String {
            return TextUtil.sha1("v1:$key")
        }
    }

}
