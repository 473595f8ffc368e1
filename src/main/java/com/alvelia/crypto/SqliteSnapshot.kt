/*
 * Stores strings in the sqlite `snapshot` table with no expiry. Keys are hashed the same way as in
 * the cache, and the third column is always written as 0. valueForKey returns the first matching
 * value or null.
 */
package com.alvelia.crypto

/*
    sqlite snapshot
    key-value store in the snapshot table, without expiry
 */

class SqliteSnapshot {

    companion object {

        /**
         * Builds "v1:key", the same hash SqliteCacheManager uses. The tables are separate, so
         * equal hashes do not collide.
         */
        fun versionCacheKey(key: String) : String {
            return TextUtil.sha1(String.format("%s:%s", "v1", key))
        }

        fun addItem(key: String, value: String) {
            if (key.count() > 0) {
                val versionKey = versionCacheKey(key)
                SqliteUtil.execSQL("INSERT OR REPLACE INTO `snapshot` VALUES(?, ?, 0)", versionKey, value)
            }
        }

        fun removeItem(key: String) {
            if (key.count() > 0) {
                val versionKey = versionCacheKey(key)
                SqliteUtil.execSQL("DELETE FROM `snapshot` WHERE `key`=?", versionKey)
            }
        }

        /**
         * Returns null for an empty key, a failed query, or no matching row.
         */
        fun valueForKey(key: String): String? {
            var value: String? = null

            if (key.count() > 0) {
                val versionKey = versionCacheKey(key)
                val cursor = SqliteUtil.execQuery("SELECT `value` FROM `snapshot` WHERE `key`=?", versionKey) ?: return null

                if (cursor.moveToFirst() && !cursor.isAfterLast) {
                    val valueColumnIndex = cursor.getColumnIndex("value")
                    value = cursor.getString(valueColumnIndex)
                    cursor.moveToNext()
                }

                cursor.close()
            }

            return value
        }
    }
}
