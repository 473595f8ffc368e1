/*
 * Stores app settings as rows in a SQLite `settings` table, with each key and value passed through
 * TextUtil.simpleEncrypt before writing and TextUtil.simpleDecrypt after reading. The companion
 * object handles storage and sync: checkForUpdate sends app details to the server and writes any
 * returned value that differs from the cached one through saveSettingFromSynced, while saveSetting
 * writes locally, may push to the cloud, and then notifies SettingObserver. Each instance keeps an
 * in-memory dictionary filled by loadSettingDictionary. The typed getters read that dictionary,
 * and the typed builders return an item for the caller to save. Writes use UPDATE only, so a row
 * must first be created by addSetting.
 */
package com.alvelia.crypto

import android.database.sqlite.SQLiteDatabase
import java.util.Date

open class BaseSetting {

    companion object {

        fun checkForUpdate() {
            val params = mutableMapOf<String, Any>()
            params["controller"] = "app"
            params["action"] = "appSetting"
            val serverParams = mutableMapOf<String, String>()
            serverParams["appId"] = "com.alvelia.crypto"
            serverParams["appVersion"] = "7.50"
            serverParams["osVersion"] = AppUtil.osVersion
            serverParams["platform"] = "android"
            params["params"] = serverParams
            // The callback handles the server response; only values that differ from the cached
            // item are written, and they go through saveSettingFromSynced, which does not upload
            // them back to the cloud.
            HttpApp.apiDictionaryRequest(params) { responseDictionary ->
                // read items
                val settingDictionary = responseDictionary["setting"] as? MutableMap<String, String>
                if (settingDictionary != null) {
                    for ((key, value) in settingDictionary) {
                        var item = Setting.instance.settingItemByKey(key)
                        if (item == null) item = SettingItem(key, value)
                        if (value != item.value) {
                            // update local setting value
                            item.value = value
                            saveSettingFromSynced(item)
                        }
                    }
                }
            }
        }

        fun updateSyncedSetting(settingItem: SettingItem) {
            // The upload happens only for cloud-synced keys, and only while server sync is enabled
            // and a user is logged in.
            if (!Setting.settingKeyInCloud(settingItem.key)) return
            if (Setting.instance.serverSyncEnabled && User.isLogedIn()) User.currentUser.updateSetting(
                settingItem.key,
                settingItem.value
            )
        }

        fun loadSetting(key: String): String {
            return loadSetting(key, SqliteUtil.getSharedSqliteDatabase())
        }

        /**
         * The key is encrypted before matching because stored keys are encrypted. With LIMIT 1 the
         * loop runs at most once, and a missing database or missing row yields stringEmpty.
         */
        fun loadSetting(key: String, inDatabase: SQLiteDatabase?): String {
            var result = stringEmpty
            if (inDatabase == null) return result
            val query = "SELECT `value` FROM `settings` WHERE `key`=? LIMIT 1"
            val cursor = inDatabase.rawQuery(query, arrayOf(TextUtil.simpleEncrypt(key)))
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    var index = cursor.getColumnIndex("value")
                    result = TextUtil.simpleDecrypt(cursor.getString(index))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return result
        }

        /**
         * The local write comes first; then the value may be uploaded, and observers and the app
         * group user default are updated with it.
         */
        fun saveSetting(settingItem: SettingItem) {
            saveSetting(settingItem, SqliteUtil.getSharedSqliteDatabase())
            // Upload To Cloud
            if (Setting.settingKeyInCloud(settingItem.key)) {
                updateSyncedSetting(settingItem)
            }
            // Post Value
            SettingObserver.postNotificationIfListSettingUpdated(settingItem)
            // Save To App Group User Default
            SettingObserver.saveAppGroupUserDefaultValueIfNeeded(settingItem)
        }

        /**
         * Values received from the server take this path. It skips updateSyncedSetting and resets
         * the observer list for the key instead of posting a list-update notification.
         */
        fun saveSettingFromSynced(settingItem: SettingItem) {
            saveSetting(settingItem, SqliteUtil.getSharedSqliteDatabase())
            // Reset Observer
            SettingObserver.instanceListReset(settingItem.key)
            // Save To App Group User Default
            SettingObserver.saveAppGroupUserDefaultValueIfNeeded(settingItem)
        }

        /**
         * This only updates an existing row, so a key with no row changes nothing. An empty key,
         * or an empty encrypted key, is skipped.
         */
        fun saveSetting(settingItem: SettingItem, inDatabase: SQLiteDatabase?) {
            if (inDatabase == null) return
            if (settingItem.key.isNotEmpty()) {
                var key = TextUtil.simpleEncrypt(settingItem.key)
                var value = TextUtil.simpleEncrypt(settingItem.value)
                var cloud = settingItem.cloud
                if (key.isNotEmpty()) {
                    var updateStatment = "UPDATE `settings` SET `value`=?, `cloud`=? WHERE `key`=?"
                    var updateArray = arrayOf(value, cloud, key)
                    inDatabase.execSQL(updateStatment, updateArray)
                }
            }
        }

        /**
         * A new row gets an empty cloud value; an empty encrypted key inserts nothing.
         */
        fun addSetting(settingItem: SettingItem) {
            val inDatabase = SqliteUtil.getSharedSqliteDatabase()
            var settingKey = TextUtil.simpleEncrypt(settingItem.key)
            var settingValue = TextUtil.simpleEncrypt(settingItem.value)
            if (settingKey.isNotEmpty()) {
                var insertStatment =
                    "INSERT INTO `settings`(`value`, `key`, `cloud`) VALUES(?, ?, ?)"
                var insertArray = arrayOf(settingValue, settingKey, stringEmpty)
                inDatabase.execSQL(insertStatment, insertArray)
            }
        }

    }

    // Properties
    val dictionary = mutableMapOf<String, SettingItem>()

    fun loadSettingDictionary() {
        loadSettingDictionary(SqliteUtil.getSharedSqliteDatabase())
    }

    /**
     * The dictionary is cleared first so that keys no longer in the table do not remain. The cloud
     * column is selected but not read, so cached items hold only a key and a value.
     */
    fun loadSettingDictionary(database: SQLiteDatabase) {
        dictionary.clear()
        val query = "SELECT `key`, `value`, `cloud` FROM `settings`"
        val cursor = database.rawQuery(query, null)
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast) {
                var index = cursor.getColumnIndex("key")
                val key = TextUtil.simpleDecrypt(cursor.getString(index))
                index = cursor.getColumnIndex("value")
                val value = TextUtil.simpleDecrypt(cursor.getString(index))
                val item = SettingItem(key, value)
                dictionary[key] = item
                cursor.moveToNext()
            }
        }
        cursor.close()
    }

    // Basic

    fun textSettingValue(field: String): String {
        val item = settingItemByKey(field)
        if (item != null) return item.value
        return stringEmpty
    }

    /**
     * If the key is cached with a different value, the cached item is changed in place and
     * returned, so the dictionary shows the new value before it is saved. For example, a cached
     * "a"="x" called with "y" becomes "y". An unknown key, or an unchanged value, yields a new
     * detached item.
     */
    fun textSettingItem(field: String, value: String): SettingItem {
        var item = settingItemByKey(field)
        if (item == null || item.value == value) {
            return SettingItem(field, value)
        }
        // Update Setting Item
        item.value = value
        return item
    }

    fun boolSettingValue(field: String): Boolean {
        val item = settingItemByKey(field)
        // Only the exact text "true" counts as true; any other stored text reads as false.
        if (item != null) return item.value == "true"
        return false
    }

    fun boolSettingItem(field: String, value: Boolean): SettingItem {
        // Booleans are stored as the text "true" or "false", the form boolSettingValue compares
        // against.
        val boolValue = if (value) "true" else "false"
        var item = settingItemByKey(field)
        if (item == null || item.value == boolValue) {
            return SettingItem(field, boolValue)
        }
        // Update Setting Item
        item.value = boolValue
        return item
    }

    fun intSettingValue(field: String): Int {
        val item = settingItemByKey(field)
        // toInt throws NumberFormatException when the stored text is not an integer, such as "1.5"
        // or an empty string.
        if (item != null) return item.value.toInt()
        return 0
    }

    fun intSettingItem(field: String, value: Int): SettingItem {
        val intValue = value.toString()
        var item = settingItemByKey(field)
        if (item == null || item.value == intValue) {
            return SettingItem(field, intValue)
        }
        // Update Setting Item
        item.value = intValue
        return item
    }

    fun floatSettingValue(field: String): Double {
        val item = settingItemByKey(field)
        // The value is parsed as a Double; non-numeric text throws NumberFormatException.
        if (item != null) return item.value.toDouble()
        return 0.0
    }

    fun floatSettingItem(field: String, value: Double): SettingItem {
        val floatValue = value.toString()
        var item = settingItemByKey(field)
        if (item == null || item.value == floatValue) {
            return SettingItem(field, floatValue)
        }
        // Update Setting Item
        item.value = floatValue
        return item
    }

    fun dateSettingValue(field: String): Date {
        val item = settingItemByKey(field)
        if (item != null) {
            // The stored text is the timestamp written by dateSettingItem, parsed with
            // TextUtil.intValue and converted back to a Date. A key that is not cached yields
            // dateEmpty.
            val timeInt = TextUtil.intValue(item.value)
            return Util.timestampToDate(timeInt)
        }
        return dateEmpty
    }

    fun dateSettingItem(field: String, value: Date): SettingItem {
        // Dates are stored as the text of Util.timestamp(value), which dateSettingValue reads
        // back.
        val floatValue = Util.timestamp(value).toString()
        var item = settingItemByKey(field)
        if (item == null || item.value == floatValue) {
            return SettingItem(field, floatValue)
        }
        // Update Setting Item
        item.value = floatValue
        return item
    }

    fun settingItemByKey(key: String): SettingItem? {
        // The lookup is in memory only, so it returns null for unknown keys and for all keys until
        // loadSettingDictionary has run.
        return dictionary[key]
    }
}
