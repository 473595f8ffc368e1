/*
 * Keeps app settings in a local SQLite table and caches them in the companion `setting` map, keyed
 * by setting id, with each content string decoded from JSON. Remote records arrive through
 * `downSync`, which passes each record list to `syncUpdateList`. That method writes the list in
 * batches of 300 and then calls `updateExtra`, which rebuilds `setting` and notifies
 * `DatabaseUtil`. Both branches of `find` add `state`=1, so rows soft-deleted by `delete` (state
 * 2) are left out of the cache and of every lookup built on `find`. Local saves go through
 * `update`/`updateList`, which first stamp state, timestamp, sequence and dates.
 */
package com.alvelia.crypto

import android.database.Cursor
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Locale

class AppSetting {

    companion object {
        /**
         * Table name used in every SQL statement here and as the table key given to
         * `DatabaseSync`.
         */
        const val tableName = "appSetting"

        // ID Extras
            var setting = loadSetting()

        // Auto
        fun loadSetting(): Map<String, Any?> {
            // Reads every active row in ascending `sequence` order. Content that starts with "{"
            // is decoded as a JSON object and anything else as a JSON list. When two rows share an
            // id, the later row (the higher sequence) overwrites the earlier one.
            val idTextList = Util.emptyDictionary()
            for (setting in findAll()) {
                if (setting.content.startsWith("{")) {
                    idTextList[setting.appSettingId] = Util.jsonDecode(setting.content)
                } else {
                    idTextList[setting.appSettingId] = Util.jsonListDecode(setting.content)
                }
            }
            return idTextList
        }

        fun instanceReset() {
            // The map is rebuilt before `DatabaseUtil` is told, so code reacting to the
            // notification reads fresh settings.
            setting = loadSetting()
            DatabaseUtil.appSettingSynced()
        }

        fun textListByAppSettingId(settingId: String): List<String> {
            // Expects the setting to be a list of maps and collects every map value in list order,
            // e.g. [{"t1":"Hello"},{"t2":"Bye"}] gives ["Hello","Bye"]. A missing id or a setting
            // that is not a list gives an empty list.
            val textList = mutableListOf<String>()
            (setting[settingId] as? MutableList<Map<String, String>>)?.let {   // handle null
                for (item in it) {
                    for ((_, textId) in item) {
                        textList.add(textId)
                    }
                }
            }
            return textList
        }

        fun textIdMappingByAppSettingId(settingId: String): MutableMap<String, String> {
            // Inverts each entry to value → key, e.g. [{"t1":"Hello"}] gives {"Hello":"t1"}. When
            // two keys share a value, the later key wins, so [{"t1":"A"},{"t2":"A"}] gives
            // {"A":"t2"}.
            val map = mutableMapOf<String, String>()
            (setting[settingId] as? MutableList<Map<String, String>>)?.let {   // handle null
                for (item in it) {
                    for ((textId, text) in item) {
                        map[text] = textId
                    }
                }
            }
            return map
        }

        fun updateExtra() {
            // Runs once after each synced write in `syncUpdateList`, and reloads the whole cache
            // rather than merging the new rows.
            instanceReset()
        }

        // Methods
            fun fromDictionary(dictionary: Map<String, Any?>): AppSetting {
                // Reads dates as numeric timestamps truncated by `toLong`, and maps the "id" key
                // to `appSettingId`. These keys match the ones written by `toDictionary`, so a
                // record survives a round trip.
                val instance = AppSetting()
                instance.state = Util.dictionaryInt(dictionary, "state")
                instance.timestamp = Util.dictionaryDouble(dictionary, "timestamp")
                instance.sequence = Util.dictionaryDouble(dictionary, "sequence")
                instance.created = Util.dateFromTimestamp(Util.dictionaryDouble(dictionary, "created").toLong())
                instance.updated = Util.dateFromTimestamp(Util.dictionaryDouble(dictionary, "updated").toLong())
                instance.appSettingId = Util.dictionaryString(dictionary, "id")
                instance.version = Util.dictionaryString(dictionary, "version")
                instance.type = Util.dictionaryString(dictionary, "type")
                instance.content = Util.dictionaryString(dictionary, "content")
                return instance
            }

            fun toDictionaryList(appSettingList: List<AppSetting>): JsonArray<JsonObject> {
                val list = JsonArray<JsonObject>()
                for (appSetting in appSettingList) {
                    list.add(appSetting.toDictionary())
                }
                return list
            }

            fun fromDictionaryList(appSettingItemList: List<Map<String, Any>>): List<AppSetting> {
                val list = mutableListOf<AppSetting>()
                for (appSettingItem in appSettingItemList) {
                    list.add(fromDictionary(appSettingItem))
                }
                return list
            }

            fun fromJson(json: String): AppSetting {
                return fromDictionary(Util.jsonDecode(json))
            }

        // Select
            fun findById(appSettingId: String): AppSetting? {
                // quotes are doubled so the id stays inside the SQL literal
                val idText = String.format(Locale.ROOT, "`id`='%s'", appSettingId.replace("'", "''"))
                // With limit 1 and ascending `sequence` order, the active row with the lowest
                // sequence is returned when an id repeats.
                val items = find(idText, null, false, 1)
                return if (items.isNotEmpty()) items[0] else null
            }

            fun loadById(appSettingId: String): AppSetting? {
                return null
            }

            fun findByIdList(idList: List<String>): List<AppSetting> {
                // Doubles quotes in each id before joining, so ["a","b'c"] becomes `id` IN ('a',
                // 'b''c').
                val joinedIdText = idList.joinToString("', '") { it.replace("'", "''") }
                val idListText = String.format(Locale.ROOT, "`id` IN ('%s')", joinedIdText)
                return find(idListText)
            }

            fun find(where: String, orderBy: String? = null, desc: Boolean = false, limit: Int = 0): List<AppSetting> {
                // `where` and `orderBy` are inserted as given, so callers must quote and escape
                // their values. `sequence` is always the final sort key. For example, orderBy
                // "`type`" with desc and limit 5 gives "... WHERE `state`=1 ORDER BY `type` DESC,
                // `sequence` LIMIT 5", where DESC applies only to the given column.
                var sql = String.format(Locale.ROOT, "SELECT * FROM `%s`", tableName)
                sql = if (where.isNotEmpty()) {
                    String.format(Locale.ROOT, "%s WHERE `state`=1 AND %s", sql, where)
                } else {
                    String.format(Locale.ROOT, "%s WHERE `state`=1", sql)
                }
                if (!orderBy.isNullOrEmpty()) {
                    sql = if (desc) {
                        String.format(Locale.ROOT, "%s ORDER BY %s DESC, `sequence`", sql, orderBy)
                    } else {
                        String.format(Locale.ROOT, "%s ORDER BY %s, `sequence`", sql, orderBy)
                    }
                } else {
                    sql = if (desc) {
                        String.format(Locale.ROOT, "%s ORDER BY `sequence` DESC", sql)
                    } else {
                        String.format(Locale.ROOT, "%s ORDER BY `sequence`", sql)
                    }
                }
                // A limit of 0 or less adds no LIMIT clause.
                if (limit > 0) {
                    sql = String.format(Locale.ROOT, "%s LIMIT %d", sql, limit)
                }
                return findSql(sql)
            }

            fun findAll(): List<AppSetting> {
                // An empty filter leaves only the state=1 condition, so this returns every active
                // row.
                return find("")
            }

            fun findSql(sql: String): List<AppSetting> {
                // A null cursor from `SqliteUtil` is treated as no rows.
                val cursor = SqliteUtil.execQuery(sql) ?: return emptyList()
                val result = populateList(cursor)
                cursor.close()
                return result
            }

            fun populateList(cursor: Cursor): List<AppSetting> {
                val items: MutableList<AppSetting> = mutableListOf()
                // Column indexes are looked up once before the loop; with SELECT * every one of
                // these columns is present.
                val stateIndex = cursor.getColumnIndex("state")
                val timestampIndex = cursor.getColumnIndex("timestamp")
                val sequenceIndex = cursor.getColumnIndex("sequence")
                val createdIndex = cursor.getColumnIndex("created")
                val updatedIndex = cursor.getColumnIndex("updated")
                val idIndex = cursor.getColumnIndex("id")
                val versionIndex = cursor.getColumnIndex("version")
                val typeIndex = cursor.getColumnIndex("type")
                val contentIndex = cursor.getColumnIndex("content")
                // `moveToFirst` returns false on an empty result, so no rows yields an empty list.
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast) {
                        val item = AppSetting()
                        item.state = cursor.getInt(stateIndex)
                        item.timestamp = cursor.getDouble(timestampIndex)
                        item.sequence = cursor.getDouble(sequenceIndex)
                        item.created = Util.dateFromTimestamp(cursor.getLong(createdIndex))
                        item.updated = Util.dateFromTimestamp(cursor.getLong(updatedIndex))
                        item.appSettingId = cursor.getString(idIndex)
                        item.version = cursor.getString(versionIndex)
                        item.type = cursor.getString(typeIndex)
                        item.content = cursor.getString(contentIndex)
                        items.add(item)
                        cursor.moveToNext()
                    }
                }
                cursor.close()
                return items
            }

        // Local Sync
            fun sqlValueListText(appSettingList: List<AppSetting>, timestamp: Boolean = true): String {
                // Joins one parenthesised tuple per setting into a multi-row VALUES list.
                val itemList = mutableListOf<String>()
                for (appSetting in appSettingList) {
                    itemList.add(sqlValueText(appSetting, timestamp))
                }
                return itemList.joinToString(", ")
            }

            fun sqlValueText(appSetting: AppSetting, timestamp: Boolean = true): String {
                // Values must stay in the same order as `sqlColumnText`. The `timestamp` flag
                // drops the first value here and the first column there, so both must be given the
                // same flag.
                val sqlValueItemList = mutableListOf<String>()
                if (timestamp) {
                    sqlValueItemList.add(Util.doubleValueText(appSetting.timestamp))
                }
                sqlValueItemList.add(Util.doubleValueText(appSetting.sequence))
                sqlValueItemList.add(String.format(Locale.ROOT, "%d", appSetting.state))
                sqlValueItemList.add(String.format(Locale.ROOT, "%d", Util.timestamp(appSetting.created)))
                sqlValueItemList.add(String.format(Locale.ROOT, "%d", Util.timestamp(appSetting.updated)))
                sqlValueItemList.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(appSetting.appSettingId)))
                sqlValueItemList.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(appSetting.version)))
                sqlValueItemList.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(appSetting.type)))
                sqlValueItemList.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(appSetting.content)))
                return String.format(Locale.ROOT, "(%s)", sqlValueItemList.joinToString(", "))
            }

            fun sqlColumnText(timestamp: Boolean = true): String {
                return if (timestamp) {
                    "`timestamp`, `sequence`, `state`, `created`, `updated`, `id`, `version`, `type`, `content`"
                } else {
                    "`sequence`, `state`, `created`, `updated`, `id`, `version`, `type`, `content`"
                }
            }

            fun sqlUpdate(valuesText: String, timestamp: Boolean = true): String {
                // The table's uniqueness constraints decide which existing row INSERT OR REPLACE
                // replaces.
                return String.format(Locale.ROOT, "INSERT OR REPLACE INTO `%s` (%s) VALUES %s", tableName, sqlColumnText(timestamp), valuesText)
            }

            fun updateRequiredFields(appSetting: AppSetting) {
                // Forces state 1, so saving a soft-deleted setting makes it active again.
                appSetting.state = 1
                appSetting.timestamp = Util.timestamp().toDouble()
                // A sequence of 0.0 is set to the current timestamp, which puts a new record after
                // older rows in the `sequence` ordering, while any other sequence is kept.
                if (appSetting.sequence == 0.0) {
                    appSetting.sequence = appSetting.timestamp
                }
                // Sets `created` only on the first save, while `updated` changes on every save.
                if (Util.isDateEmpty(appSetting.created)) {
                    appSetting.created = Util.now
                }
                appSetting.updated = Util.now
            }

            fun update(appSetting: AppSetting) {
                // Sets the required fields before building the SQL, so the stamped values are the
                // ones written.
                updateRequiredFields(appSetting)
                SqliteUtil.execSQL(sqlUpdate(sqlValueText(appSetting)))
            }

            fun updateList(appSettingList: List<AppSetting>) {
                // Returning early avoids an INSERT with an empty VALUES list, which would not be
                // valid SQL.
                if (appSettingList.isEmpty()) {
                    return
                }
                for (appSetting in appSettingList) {
                    updateRequiredFields(appSetting)
                }
                SqliteUtil.execSQL(sqlUpdate(sqlValueListText(appSettingList)))
            }

            fun delete(appSetting: AppSetting) {
                // Soft delete: the row stays in the table with state 2 and a new timestamp, and
                // `find` no longer returns it. Every row with this id is changed.
                val sql = String.format(
                    Locale.ROOT, "UPDATE `%s` SET `state`=2, `timestamp`=%d WHERE `id`='%s'", tableName, Util.timestamp(),
                    appSetting.appSettingId.replace("'", "''")
                )
                SqliteUtil.execSQL(sql)
            }

            fun cascadeDelete(appSetting: AppSetting) {
            }

        // Synchronize
            fun syncUpdateList(appSettingList: List<AppSetting>) {
                if (appSettingList.isEmpty()) {
                    return
                }
                // Large lists are split so that each statement stays bounded, e.g. 650 records run
                // as 300, 300 and 50 rows.
                for (chunked in appSettingList.chunked(300)) {
                    syncUpdateListBatch(chunked.toMutableList())
                }
                // Called once after all batches rather than once per batch.
                updateExtra()
            }

            fun syncUpdateListBatch(appSettingList: List<AppSetting>) {
                // Does not call `updateRequiredFields`, so state, sequence and dates are stored as
                // received. The `timestamp` column is left out of the insert.
                SqliteUtil.sharedSqliteDatabase.execSQL(sqlUpdate(sqlValueListText(appSettingList, timestamp = false), timestamp = false))
            }

            fun startUpSync() {
                // Only records a local update time for this table through `DatabaseSync`.
                DatabaseSync.updateLastLocalUpdate(tableName)
            }

            fun sync(completionBlock: () -> Unit) {
                downSync {
                    completionBlock()
                }
            }

            fun downSync(completionBlock: () -> Unit) {
                // Empty record lists are skipped, so no write and no cache reload happen for them.
                val syncUpdateBlock: (List<Map<String, Any>>) -> Unit = { recordList ->
                    if (recordList.isNotEmpty()) {
                        syncUpdateList(fromDictionaryList(recordList))
                    }
                }
                DatabaseSync.appDownSync(tableName, syncUpdateBlock, completionBlock)
            }
    }

    // Instance
    var state = 0
    /**
     * Set to the current time on each local save. The soft-delete statement also rewrites it.
     */
    var timestamp = 0.0
    /**
     * Sort key for every query. A value of 0.0 means unset and is replaced on save.
     */
    var sequence = 0.0
    /**
     * Empty until the first save; `updateRequiredFields` tests it with `Util.isDateEmpty`.
     */
    var created = dateEmpty
    var updated = dateEmpty
    /**
     * Stored in the `id` column and under the "id" key.
     */
    var appSettingId = stringEmpty
    var version = stringEmpty
    var type = stringEmpty
    var content = stringEmpty

    fun syncUpdated(tableName: String) {
        // Reloads the cache only when `tableName` names this table. Unlike `instanceReset`, it
        // does not notify `DatabaseUtil`.
        if (tableName == AppSetting.tableName) {
            setting = loadSetting()
        }
    }

    fun duplicate(): AppSetting {
        // Copies all fields through a dictionary round trip, then gives the copy a new id and
        // resets its timestamp and sequence. The copy is not stored until `update` is called, and
        // that call sets its sequence to the save time.
        val item = fromDictionary(toDictionary() as Map<String, Any>)
        item.appSettingId = SqliteUtil.getNewId()
        item.timestamp = 0.0
        item.state = 1
        item.sequence = 0.toDouble()
        item.created = Util.now
        item.updated = Util.now
        return item
    }

    fun getHashText(): String {
        // The hash covers every field, including timestamp and dates, so saving the setting again
        // changes it.
        val json = Util.jsonEncode(toDictionary())
        return TextUtil.md5(json)
    }

    // To Dictionary
        fun toDictionary(): JsonObject {
            // Dates are written as numeric timestamps, which `fromDictionary` reads back.
            return JsonObject(
                linkedMapOf(
                    "state" to state,
                    "timestamp" to timestamp,
                    "sequence" to sequence,
                    "created" to Util.timestamp(created),
                    "updated" to Util.timestamp(updated),
                    "id" to appSettingId,
                    "version" to version,
                    "type" to type,
                    "content" to content,
                )
            )
        }

    // To Json
        fun toJson(): String {
            // Produces the same JSON text that `getHashText` hashes.
            return Util.jsonEncode(toDictionary())
        }
}
