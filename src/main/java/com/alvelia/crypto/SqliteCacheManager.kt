/*
 * Caches strings in the sqlite `cache` table, where each manager stamps the entries it writes with
 * its own time-to-live. Every read and write first hashes the key with versionCacheKey.
 * objectForKey checks expiry against the current time, and cleanupExpiredData deletes expired
 * rows. Instances are created on demand and shared through appCache, keyed by a cache id. All
 * instances use one table, so reset on any one of them clears the entries of every TTL.
 */
package com.alvelia.crypto

/*
 Cache Manager 
 sqlite cache manager with one instance per ttl,
 we can manage data with different expiration dates.
 */

class SqliteCacheManager(val ttl: Int) {

    /**
     * The table stores only key, value and expire, with no TTL column. This call therefore deletes
     * expired rows written by every instance, not just this one.
     */
    fun cleanupExpiredData() {
        SqliteUtil.execSQL("DELETE FROM `cache` WHERE `expire`<${Util.timestamp()}")
    }

    /**
     * An empty key is silently ignored. The expire value is now plus ttl; for a ttl of 180 it is
     * the timestamp 180 seconds later. INSERT OR REPLACE overwrites any row that conflicts on a
     * unique column.
     */
    fun addItem(key: String, value: String) {
        if (key.count() > 0) {
            val versionKey = versionCacheKey(key)
            val expireDate = Util.datetimeAddSecond(Util.now, ttl)
            SqliteUtil.execSQL("INSERT OR REPLACE INTO `cache` VALUES(?, ?, ?)", versionKey, value, Util.timestamp(expireDate).toString())
        }
    }

    fun removeItem(key: String) {
        if (key.count() > 0) {
            SqliteUtil.execSQL("DELETE FROM `cache` WHERE `key`=?", versionCacheKey(key))
        }
    }

    /**
     * Returns null for an empty key, a failed query, no matching row, or a row that has expired.
     * Expired rows are left in place for cleanupExpiredData to remove.
     */
    fun objectForKey(key: String): String? {
        var value: String? = null

        if (key.count() > 0) {
            val versionKey = versionCacheKey(key)
            val cursor = SqliteUtil.execQuery("SELECT `value`, `expire` FROM `cache` WHERE `key`=?", versionKey) ?: return null

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val valueColumnIndex = cursor.getColumnIndex("value")
                    val expireColumnIndex = cursor.getColumnIndex("expire")
                    // The stored expire value is read back as an Int and compared with the current
                    // time.
                    val expireDate = Util.timestampToDate(cursor.getInt(expireColumnIndex))
                    if (expireDate > Util.now) {
                        value = cursor.getString(valueColumnIndex)
                        break
                    }
                    cursor.moveToNext()
                }
            }

            cursor.close()
        }

        return value
    }

    fun reset() {
        SqliteUtil.execSQL("DELETE FROM `cache`")
    }

    companion object {
        val appCacheDictionary = mutableMapOf<String, SqliteCacheManager>()

        /**
         * Uses the same id as appCacheThreeMinute, so both return one shared instance.
         */
        val appCache: SqliteCacheManager
            get() = appCache(APP_CACHE_TTL_THREE_MINUTE, APP_CACHE_TTL_THREE_MINUTE_ID)

        val appCacheOneMinute: SqliteCacheManager
            get() = appCache(APP_CACHE_TTL_ONE_MINUTE, APP_CACHE_TTL_ONE_MINUTE_ID)

        val appCacheThreeMinute: SqliteCacheManager
            get() = appCache(APP_CACHE_TTL_THREE_MINUTE, APP_CACHE_TTL_THREE_MINUTE_ID)

        val appCacheFiveMinute: SqliteCacheManager
            get() = appCache(APP_CACHE_TTL_FIVE_MINUTE, APP_CACHE_TTL_FIVE_MINUTE_ID)

        val appCacheTenMinute: SqliteCacheManager
            get() = appCache(APP_CACHE_TTL_TEN_MINUTE, APP_CACHE_TTL_TEN_MINUTE_ID)

        // Accessor forms of the caches above that callers use
        @JvmName("appCacheThreeMinuteValue")
        fun getAppCacheThreeMinute(): SqliteCacheManager = appCacheThreeMinute
        @JvmName("appCacheTenMinuteValue")
        fun getAppCacheTenMinute(): SqliteCacheManager = appCacheTenMinute

        val appCacheOneHour: SqliteCacheManager
            get() = appCache(APP_CACHE_TTL_ONE_HOUR, APP_CACHE_TTL_ONE_HOUR_ID)

        val appCacheHalfDay: SqliteCacheManager
            get() = appCache(APP_CACHE_TTL_HALF_DAY, APP_CACHE_TTL_HALF_DAY_ID)

        val appCacheOneDay: SqliteCacheManager
            get() = appCache(APP_CACHE_TTL_ONE_DAY, APP_CACHE_TTL_ONE_DAY_ID)

        val appCacheTwoDay: SqliteCacheManager
            get() = appCache(APP_CACHE_TTL_TWO_DAY, APP_CACHE_TTL_TWO_DAY_ID)

        val appCacheOneWeek: SqliteCacheManager
            get() = appCache(APP_CACHE_TTL_ONE_WEEK, APP_CACHE_TTL_ONE_WEEK_ID)

        /**
         * Evaluates to 2,592,000 seconds, that is 30 days.
         */
        val appCacheOneMonth: SqliteCacheManager
            get() = appCache(60 * 60 * 24 * 30, "60*60*24*30")

        /**
         * Lookup is by cacheId only. If an id is first created with 60 seconds, a later call with
         * that id and 600 still returns the 60-second instance.
         */
        fun appCache(seconds: Int, cacheId: String): SqliteCacheManager {
            var cacheManager = appCacheDictionary.get(cacheId)
            if (cacheManager == null) {
                cacheManager = SqliteCacheManager(seconds)
                appCacheDictionary.put(cacheId, cacheManager)
            }
            return cacheManager
        }

        /**
         * Covers only instances created so far. Each call issues the same table-wide DELETE, and
         * an empty dictionary deletes nothing.
         */
        fun cleanupAllInstance() {
            for (entry in appCacheDictionary.entries) { entry.value.cleanupExpiredData() }
        }

        /**
         * Clears every row of every TTL, just like reset on an instance.
         */
        fun resetCache() {
            SqliteUtil.execSQL("DELETE FROM `cache`")
        }

        /**
         * Hashes "v1:" plus the key. Changing the prefix leaves rows stored under the old hashes
         * unreachable.
         */
        fun versionCacheKey(key: String): String {
            return TextUtil.sha1("v1:$key")
        }
    }
}
