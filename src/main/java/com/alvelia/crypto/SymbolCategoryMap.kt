/*
 * Stores per-user links from a ticker symbol to a category id in a local SQLite table, and labels
 * stock quotes by merging those links over a mapping bundled as an app asset. Instances are plain
 * mutable rows, and the companion object does the persistence, querying, JSON conversion and sync.
 * The companion also caches the current user's live rows as a list, as a dictionary by id, and as
 * the merged symbol-to-category mapping, and instanceReset rebuilds these after each write. Local
 * writes made through execSqlUpdate also start an upload sync. Downloaded records are written in
 * batches by syncUpdateList.
 */
package com.alvelia.crypto

import android.database.Cursor
import android.util.Log
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date
import java.util.Locale

/**
 * One row of the symbolCategoryMap table; it does no I/O of its own except touchMetaUpdated, and
 * persistence is handled by the companion functions.
 */
class SymbolCategoryMap {
    var userId: String
    /**
     * 1 marks a live row and 2 a soft-deleted one: find selects only state 1, and delete writes 2.
     */
    var state: Int
    /**
     * Refreshed to the current time by updateRequiredFields and delete; syncUpdateListBatch leaves
     * this column out of its insert.
     */
    var timestamp: Double
    /**
     * Ordering key used by find; updateRequiredFields sets it to the save timestamp the first time
     * it is still 0.0.
     */
    var sequence: Double
    /**
     * dateEmpty means not yet saved; updateRequiredFields fills it in once and keeps it after
     * that.
     */
    var created: Date
    var updated: Date
    /**
     * Stored in the `id` column and under the "id" key in dictionaries, not under this property
     * name.
     */
    var symbolCategoryMapId: String
    var symbol: String
    var categoryId: String

    /**
     * The blank instance is also what symbolCategoryMapById and loadById return when nothing is
     * found, so callers see an empty id rather than null.
     */
    constructor() {
        userId = stringEmpty
        state = 1
        timestamp = 0.0
        sequence = 0.0
        created = dateEmpty
        updated = dateEmpty
        symbolCategoryMapId = stringEmpty
        symbol = stringEmpty
        categoryId = stringEmpty
    }

    /**
     * Changes only the updated and timestamp columns of this row by id, and converts updated
     * through Util.timestampDouble for the SQL argument; because the write goes through
     * execSqlUpdate, an upload sync follows.
     */
    fun touchMetaUpdated() {
        timestamp = Util.timestampDouble()
        updated = Util.time()
        SymbolCategoryMap.execSqlUpdate(
            "UPDATE `symbolCategoryMap` SET `updated`=?, `timestamp`=? WHERE `id`=?",
            Util.timestampDouble(updated),
            timestamp,
            symbolCategoryMapId
        )
    }

    fun getSearchText(): String {
        return stringEmpty
    }

    fun cloneExtra(symbolCategoryMap: SymbolCategoryMap) {
    }

    /**
     * Round-trips through toDictionary and fromDictionary, so the copy keeps the same id; use
     * duplicate to get a new identity.
     */
    fun getClone(): SymbolCategoryMap {
        val symbolCategoryMapClone = SymbolCategoryMap.fromDictionary(toDictionary() as Map<String, Any>)
        cloneExtra(symbolCategoryMapClone)
        return symbolCategoryMapClone
    }

    /**
     * Hashes the JSON of toDictionary, so a change to any of the nine stored fields changes the
     * text.
     */
    fun getHashText(): String {
        return TextUtil.md5(Util.jsonEncode(toDictionary()))
    }

    /**
     * Returns an unsaved copy with a new id and state 1. Timestamp and sequence are set to 0.0, so
     * the first update gives the copy its own sequence instead of the source's.
     */
    fun duplicate(): SymbolCategoryMap {
        val symbolCategoryMapNew = SymbolCategoryMap.fromDictionary(toDictionary() as Map<String, Any>)
        symbolCategoryMapNew.symbolCategoryMapId = SqliteUtil.newId
        symbolCategoryMapNew.timestamp = 0.0
        symbolCategoryMapNew.state = 1
        symbolCategoryMapNew.sequence = 0.0
        symbolCategoryMapNew.created = Date()
        symbolCategoryMapNew.updated = Date()
        return symbolCategoryMapNew
    }

    fun assignExtra(symbolCategoryMap: SymbolCategoryMap) {
    }

    /**
     * Copies from this object into the argument, not the reverse; the argument is the target.
     */
    fun assign(symbolCategoryMap: SymbolCategoryMap) {
        symbolCategoryMap.userId = userId
        symbolCategoryMap.state = state
        symbolCategoryMap.timestamp = timestamp
        symbolCategoryMap.sequence = sequence
        symbolCategoryMap.created = created
        symbolCategoryMap.updated = updated
        symbolCategoryMap.symbolCategoryMapId = symbolCategoryMapId
        symbolCategoryMap.symbol = symbol
        symbolCategoryMap.categoryId = categoryId
        assignExtra(symbolCategoryMap)
    }
    /**
     * The keys here must match the keys fromDictionary reads, and the id goes under "id"; changing
     * one side breaks clone, JSON and sync parsing.
     */
    fun toDictionary(): JsonObject {
        val data = JsonObject()
        data["userId"] = userId
        data["state"] = state
        data["timestamp"] = timestamp
        data["sequence"] = sequence
        data["created"] = Util.timestamp(created)
        data["updated"] = Util.timestamp(updated)
        data["id"] = symbolCategoryMapId
        data["symbol"] = symbol
        data["categoryId"] = categoryId
        return data
    }

    fun toJson(): String {
        return Util.jsonEncode(toDictionary())
    }

    companion object {
        /**
         * Companion properties are set up in declaration order. The dictionary builder reads the
         * list, and the mapping builder reads both the asset map and the dictionary, so these four
         * lines must stay in this order.
         */
        var symbolCategoryMapList: List<SymbolCategoryMap> = buildSymbolCategoryMapList()
        var symbolCategoryMapDictionary: Map<String, SymbolCategoryMap> = buildSymbolCategoryMapDictionary()
        /**
         * Read once from the asset and never rebuilt by instanceReset.
         */
        val symbolCategoryMappingSp500: Map<String, Any?> = buildSymbolCategoryMappingSp500()
        /**
         * Merged map from symbol to category id that loadStockQuoteCategory and
         * stockQuoteListInSymbolCategory read.
         */
        var symbolCategoryMapping: Map<String, String> = buildSymbolCategoryMapping()

        val tableName: String
            get() = "symbolCategoryMap"

        /**
         * Rebuilding the merged mapping here makes a user's new or deleted override take effect
         * after every write.
         */
        fun instanceResetExtra() {
            symbolCategoryMapping = buildSymbolCategoryMapping()
        }

        fun updateRequiredFieldsExtra(symbolCategoryMap: SymbolCategoryMap) {
        }

        fun cascadeDeleteExtra(symbolCategoryMap: SymbolCategoryMap) {
        }

        fun deleteExtra(symbolCategoryMap: SymbolCategoryMap) {
        }

        fun updateExtra(symbolCategoryMap: SymbolCategoryMap) {
        }

        fun populateExtra(symbolCategoryMap: SymbolCategoryMap): SymbolCategoryMap = symbolCategoryMap

        fun loadByIdExtra(symbolCategoryMap: SymbolCategoryMap) {
        }

        /**
         * Records the local change time for the table, then uploads with an empty completion;
         * execSqlUpdate calls it after each successful statement.
         */
        fun startUpSync() {
            DatabaseSync.updateLastLocalUpdate(tableName)
            upSync({})
        }

        /**
         * Downloads first and uploads afterwards, so server changes are applied before local rows
         * are pushed.
         */
        fun sync(completionBlock: () -> Unit) {
            downSync({
                upSync(completionBlock)
            })
        }

        /**
         * Opposite order to sync: local rows are pushed before the download, so they reach the
         * server before the download runs.
         */
        fun syncForSignIn(completionBlock: () -> Unit) {
            upSync({
                downSync(completionBlock)
            })
        }

        /**
         * Each batch of records DatabaseSync hands over is parsed and written through
         * syncUpdateList. Empty batches skip the database, and the completion goes directly to
         * DatabaseSync.
         */
        fun downSync(completionBlock: () -> Unit) {
            val syncUpdateBlock = { recordList: List<Map<String, Any>> ->
                if (recordList.isNotEmpty()) {
                    SymbolCategoryMap.syncUpdateList(SymbolCategoryMap.fromDictionaryList(recordList))
                }
            }
            DatabaseSync.userDownSync(tableName, syncUpdateBlock, completionBlock)
        }

        fun upSync(completionBlock: () -> Unit) {
            DatabaseSync.userUpSync(tableName, completionBlock)
        }

        fun buildSymbolCategoryMapList(): List<SymbolCategoryMap> {
            return findAll()
        }

        /**
         * Keyed by id; if two rows shared an id, the later one in the list would replace the
         * earlier one.
         */
        fun buildSymbolCategoryMapDictionary(): Map<String, SymbolCategoryMap> {
            val symbolCategoryMapDictionary = mutableMapOf<String, SymbolCategoryMap>()
            for (symbolCategoryMap in symbolCategoryMapList) {
                symbolCategoryMapDictionary[symbolCategoryMap.symbolCategoryMapId] = symbolCategoryMap
            }
            return symbolCategoryMapDictionary
        }

        /**
         * Only live (state 1) rows of User.currentUserId, since findByUserId goes through find.
         */
        fun findAll(): List<SymbolCategoryMap> {
            return SymbolCategoryMap.findByUserId(User.currentUserId);
        }

        /**
         * List first, then dictionary, then mapping, because each step reads the one before.
         */
        fun instanceReset() {
            symbolCategoryMapList = buildSymbolCategoryMapList()
            symbolCategoryMapDictionary = buildSymbolCategoryMapDictionary()
            instanceResetExtra()
        }

        /**
         * Looks only in the cache, so a row saved without instanceReset running is not found until
         * the next reset.
         */
        fun symbolCategoryMapById(symbolCategoryMapId: String): SymbolCategoryMap {
            return  symbolCategoryMapDictionary[symbolCategoryMapId] ?: SymbolCategoryMap()
        }

        fun applyDefaultFields(symbolCategoryMap: SymbolCategoryMap) {
            applyImplicitFields(symbolCategoryMap)
        }

        /**
         * Gives a new row a fresh id and the current user; applyDefaultFields adds nothing beyond
         * this.
         */
        fun applyImplicitFields(symbolCategoryMap: SymbolCategoryMap) {
            symbolCategoryMap.symbolCategoryMapId = SqliteUtil.newId
            symbolCategoryMap.userId = User.currentUserId
        }

        /**
         * Soft-deletes the row and then runs the empty cascade hook, so there are no child tables
         * to clean up for now.
         */
        fun cascadeDelete(symbolCategoryMap: SymbolCategoryMap) {
            delete(symbolCategoryMap)
            cascadeDeleteExtra(symbolCategoryMap)
        }

        /**
         * Reads the database, not the cache; loadByIdExtra runs only for a row that was found.
         */
        fun loadById(symbolCategoryMapId: String): SymbolCategoryMap {
            val symbolCategoryMap = findById(symbolCategoryMapId)
            if (symbolCategoryMap == null) {
                return SymbolCategoryMap()
            }
            loadByIdExtra(symbolCategoryMap)
            return symbolCategoryMap
        }

        /**
         * Moves rows of every state owned by the fixed "DefaultUserId" owner to the signed-in
         * user; caches are not rebuilt here.
         */
        fun changeToCurrentUserFromLocalUser() {
            changeUserId("DefaultUserId", User.currentUserId)
        }

        fun changeToLocalUserFromUser(userId: String) {
            changeUserId(userId, "DefaultUserId")
        }

        /**
         * Runs through execSqlUpdate, so an upload sync follows the reassignment.
         */
        fun changeUserId(userIdFrom: String, userIdTo: String) {
            execSqlUpdate(
                "UPDATE `${tableName}` SET `userId`=? WHERE `userId`=?",
                userIdTo,
                userIdFrom
            )
        }

        fun deleteLocalUserData() {
            deleteUserData("DefaultUserId")
        }

        /**
         * Hard delete of all the user's rows, unlike delete, which keeps state-2 rows for sync.
         */
        fun deleteUserData(userId: String) {
            execSqlUpdate("DELETE FROM `${tableName}` WHERE `userId`=?", userId)
        }

        // Bundled default mapping, overridden by the user's own symbol categories
        fun buildSymbolCategoryMapping(): Map<String, String> {
            val map = symbolCategoryMappingSp500.toMutableMap()
            // Only the current user's live rows are applied. For example, if the asset maps "AAPL"
            // to "tech" and the user has a row for AAPL with category "x", the result maps AAPL to
            // "x", and other asset symbols stay unchanged.
            for ((key, value) in symbolCategoryMapDictionary) {
                map[value.symbol] = value.categoryId
            }
            return map as Map<String, String>
        }

        fun buildSymbolCategoryMappingSp500(): Map<String, Any?> {
            // The asset JSON is expected to be an object from symbol to category id.
            return Util.jsonDecode(AppUtil.loadJsonFromAsset("json/symbolCategory.json"))
        }

        /**
         * Inverse of toDictionary; how missing or wrongly typed keys are handled is left to the
         * Util.dictionary helpers, and created and updated come back through
         * Util.dateFromTimestamp.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): SymbolCategoryMap {
            val newSymbolCategoryMap = SymbolCategoryMap()
            newSymbolCategoryMap.userId = Util.dictionaryString(dictionary, "userId")
            newSymbolCategoryMap.state = Util.dictionaryInt(dictionary, "state")
            newSymbolCategoryMap.timestamp = Util.dictionaryDouble(dictionary, "timestamp")
            newSymbolCategoryMap.sequence = Util.dictionaryDouble(dictionary, "sequence")
            newSymbolCategoryMap.created = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "created"))
            newSymbolCategoryMap.updated = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "updated"))
            newSymbolCategoryMap.symbolCategoryMapId = Util.dictionaryString(dictionary, "id")
            newSymbolCategoryMap.symbol = Util.dictionaryString(dictionary, "symbol")
            newSymbolCategoryMap.categoryId = Util.dictionaryString(dictionary, "categoryId")
            return newSymbolCategoryMap
        }

        fun toDictionaryList(symbolCategoryMapList: List<SymbolCategoryMap>): JsonArray<JsonObject> {
            val jsonArray: JsonArray<JsonObject> = JsonArray()
            for (symbolCategoryMap in symbolCategoryMapList) {
                jsonArray.add(symbolCategoryMap.toDictionary())
            }
            return jsonArray
        }

        /**
         * Builds one instance per record and keeps their order.
         */
        fun fromDictionaryList(symbolCategoryMapItemList: List<Map<String, Any>>): List<SymbolCategoryMap> {
            val newSymbolCategoryMapList: MutableList<SymbolCategoryMap> = mutableListOf()
            for (symbolCategoryMapItem in symbolCategoryMapItemList) {
                newSymbolCategoryMapList.add(SymbolCategoryMap.fromDictionary(symbolCategoryMapItem))
            }
            return newSymbolCategoryMapList
        }

        fun fromJson(json: String): SymbolCategoryMap {
            return SymbolCategoryMap.fromDictionary(Util.jsonDecode(json))
        }

        fun findByUserId(userId: String): List<SymbolCategoryMap> {
            // The user id is escaped with TextUtil.sqlTextValue before going into the WHERE text;
            // find then adds the state-1 condition.
            val whereText = String.format(Locale.ROOT, "`userId`=%s", TextUtil.sqlTextValue(userId))
            return SymbolCategoryMap.find(whereText)
        }

        /**
         * Upserts by symbol. An existing row keeps its id, user, created and sequence and only
         * gets the new categoryId; a new row gets an id and the current user first. update then
         * writes the row and refreshes the caches.
         */
        fun save(symbol: String, categoryId: String) {
            var symbolCategoryMap = findBySymbol(symbol)
            if (symbolCategoryMap == null) {
                symbolCategoryMap = SymbolCategoryMap()
                applyDefaultFields(symbolCategoryMap)
                symbolCategoryMap.symbol = symbol
            }
            symbolCategoryMap.categoryId = categoryId
            update(symbolCategoryMap)
        }

        /**
         * Builds the whole SELECT itself instead of calling find, so it adds neither the state nor
         * the userId condition, and LIMIT 1 returns whichever match SQLite yields first.
         */
        fun findBySymbol(symbol: String): SymbolCategoryMap? {
            val whereText = String.format(
                "SELECT * FROM `%s` WHERE symbol=%s LIMIT 1",
                tableName,
                TextUtil.sqlTextValue(symbol)
            )
            return SymbolCategoryMap.findSql(whereText).firstOrNull()
        }

        fun findById(symbolCategoryMapId: String): SymbolCategoryMap? {
            // LIMIT 1, so at most one live row comes back; null means no live row has this id.
            val whereText = String.format(Locale.ROOT, "`id`=%s", TextUtil.sqlTextValue(symbolCategoryMapId))
            return SymbolCategoryMap.find(whereText, limit = 1).firstOrNull()
        }

        /**
         * Each id is escaped separately and the ids are joined with commas into an IN list.
         */
        fun findByIdList(idList: List<String>): List<SymbolCategoryMap> {
            val whereIdText = idList.joinToString(", ") { TextUtil.sqlTextValue(it) }
            val whereText = String.format(Locale.ROOT, "`id` IN (%s)", whereIdText)
            return SymbolCategoryMap.find(whereText)
        }

        // Only rows with state 1 (not deleted) are returned
        fun find(where: String, orderBy: String? = null, desc: Boolean = false, limit: Int = 0): List<SymbolCategoryMap> {
            var sql = String.format(Locale.ROOT, "SELECT * FROM %s", tableName)
            sql = if (where.isNotEmpty()) {
                "$sql WHERE `state`=1 AND $where"
            } else {
                "$sql WHERE `state`=1"
            }
            sql = if (!orderBy.isNullOrEmpty()) {
                if (desc) {
                    String.format(Locale.ROOT, "%s ORDER BY %s DESC, `sequence`", sql, orderBy)
                } else {
                    String.format(Locale.ROOT, "%s ORDER BY %s, `sequence`", sql, orderBy)
                }
            } else if (desc) {
                "$sql ORDER BY `sequence` DESC"
            } else {
                "$sql ORDER BY `sequence`"
            }
            if (limit > 0) {
                sql = String.format(Locale.ROOT, "%s LIMIT %d", sql, limit)
            }
            return SymbolCategoryMap.findSql(sql)
        }

        fun findSql(sql: String): List<SymbolCategoryMap> {
            // rawQuery gets no bind arguments, so every value must already be escaped inside the
            // SQL text.
            val cursor = SqliteUtil.getSharedSqliteDatabase().rawQuery(sql, null)
            val symbolCategoryMapList = populateList(cursor)
            cursor.close()
            return symbolCategoryMapList
        }

        /**
         * Column indexes are looked up once; a column missing from the SELECT gives -1, and that
         * field keeps its constructor default. Null text columns become empty strings.
         */
        fun populateList(cursor: Cursor): List<SymbolCategoryMap> {
            val symbolCategoryMapList = mutableListOf<SymbolCategoryMap>()
            val colUserId = cursor.getColumnIndex("userId")
            val colState = cursor.getColumnIndex("state")
            val colTimestamp = cursor.getColumnIndex("timestamp")
            val colSequence = cursor.getColumnIndex("sequence")
            val colCreated = cursor.getColumnIndex("created")
            val colUpdated = cursor.getColumnIndex("updated")
            val colSymbolCategoryMapId = cursor.getColumnIndex("id")
            val colSymbol = cursor.getColumnIndex("symbol")
            val colCategoryId = cursor.getColumnIndex("categoryId")
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val symbolCategoryMap = SymbolCategoryMap()
                    if (colUserId >= 0) {
                        symbolCategoryMap.userId = cursor.getString(colUserId) ?: stringEmpty
                    }
                    if (colState >= 0) {
                        symbolCategoryMap.state = cursor.getInt(colState)
                    }
                    if (colTimestamp >= 0) {
                        symbolCategoryMap.timestamp = cursor.getDouble(colTimestamp)
                    }
                    if (colSequence >= 0) {
                        symbolCategoryMap.sequence = cursor.getDouble(colSequence)
                    }
                    if (colCreated >= 0) {
                        // created and updated are read with getInt before being turned into Dates.
                        symbolCategoryMap.created = Util.dateFromTimestamp(cursor.getInt(colCreated))
                    }
                    if (colUpdated >= 0) {
                        symbolCategoryMap.updated = Util.dateFromTimestamp(cursor.getInt(colUpdated))
                    }
                    if (colSymbolCategoryMapId >= 0) {
                        symbolCategoryMap.symbolCategoryMapId = cursor.getString(colSymbolCategoryMapId) ?: stringEmpty
                    }
                    if (colSymbol >= 0) {
                        symbolCategoryMap.symbol = cursor.getString(colSymbol) ?: stringEmpty
                    }
                    if (colCategoryId >= 0) {
                        symbolCategoryMap.categoryId = cursor.getString(colCategoryId) ?: stringEmpty
                    }
                    // Each row passes through populateExtra, which returns the same object
                    // unchanged.
                    symbolCategoryMapList.add(populateExtra(symbolCategoryMap))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return symbolCategoryMapList
        }

        fun sqlColumnText(): String {
            return sqlColumnText(true)
        }

        /**
         * The column order here must match the value order in sqlValueText, and the timestamp
         * column is left out in both places when the flag is false.
         */
        fun sqlColumnText(timestamp: Boolean): String {
            if (timestamp) {
                return "`userId`, `timestamp`, `sequence`, `state`, `created`, `updated`, `id`, `symbol`, `categoryId`"
            }
            return "`userId`, `sequence`, `state`, `created`, `updated`, `id`, `symbol`, `categoryId`"
        }

        fun sqlValueListText(symbolCategoryMapList: List<SymbolCategoryMap>): String {
            return sqlValueListText(symbolCategoryMapList, true)
        }

        /**
         * Joins the row tuples with ", " so that one INSERT can write many rows.
         */
        fun sqlValueListText(symbolCategoryMapList: List<SymbolCategoryMap>, timestamp: Boolean): String {
            val symbolCategoryMapItemValues = mutableListOf<String>()
            for (symbolCategoryMap in symbolCategoryMapList) {
                symbolCategoryMapItemValues.add(sqlValueText(symbolCategoryMap, timestamp))
            }
            return symbolCategoryMapItemValues.joinToString(", ")
        }

        /**
         * Builds one parenthesised tuple: escaped userId, the timestamp if the flag is set, then
         * sequence, state as an integer, created and updated as Util.timestampDouble values, and
         * the escaped id, symbol and categoryId.
         */
        fun sqlValueText(symbolCategoryMap: SymbolCategoryMap, timestamp: Boolean = true): String {
            val values = mutableListOf<String>()
            val value0 = String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(symbolCategoryMap.userId))
            values.add(value0)
            if (timestamp) {
                val value1 = Util.doubleValueText(symbolCategoryMap.timestamp)
                values.add(value1)
            }
            val value2 = Util.doubleValueText(symbolCategoryMap.sequence)
            values.add(value2)
            val value3 = String.format(Locale.ROOT, "%d", symbolCategoryMap.state)
            values.add(value3)
            val value4 = Util.doubleValueText(Util.timestampDouble(symbolCategoryMap.created))
            values.add(value4)
            val value5 = Util.doubleValueText(Util.timestampDouble(symbolCategoryMap.updated))
            values.add(value5)
            val value6 = String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(symbolCategoryMap.symbolCategoryMapId))
            values.add(value6)
            val value7 = String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(symbolCategoryMap.symbol))
            values.add(value7)
            val value8 = String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(symbolCategoryMap.categoryId))
            values.add(value8)
            return String.format(Locale.ROOT, "(%s)", values.joinToString(", "))
        }

        fun sqlUpdate(valuesText: String): String {
            return sqlUpdate(valuesText, true)
        }

        /**
         * INSERT OR REPLACE, so a row that clashes on a unique key is replaced rather than causing
         * an error.
         */
        fun sqlUpdate(valuesText: String, timestamp: Boolean): String {
            return String.format(
                Locale.ROOT,
                "INSERT OR REPLACE INTO `%s` (%s) VALUES %s",
                tableName,
                sqlColumnText(timestamp),
                valuesText
            )
        }

        /**
         * Forces state 1, so saving a soft-deleted row brings it back to life. Sequence is only
         * filled when it is 0.0, so existing order survives a save; created is set once, and
         * updated always.
         */
        fun updateRequiredFields(symbolCategoryMap: SymbolCategoryMap) {
            symbolCategoryMap.state = 1
            symbolCategoryMap.timestamp = Util.timestampDouble()
            if (symbolCategoryMap.sequence == 0.0) {
                symbolCategoryMap.sequence = symbolCategoryMap.timestamp
            }
            if (Util.isDateEmpty(symbolCategoryMap.created)) {
                symbolCategoryMap.created = Util.time()
            }
            symbolCategoryMap.updated = Util.time()
            updateRequiredFieldsExtra(symbolCategoryMap)
        }

        /**
         * Swaps the two sequences and saves both rows in one statement. For example, 10.0 and 20.0
         * become 20.0 and 10.0; a sequence of 0.0 would be replaced by the save timestamp.
         */
        fun exchangeSequenceWith(symbolCategoryMap: SymbolCategoryMap, symbolCategoryMapWith: SymbolCategoryMap) {
            val sequenceBackup = symbolCategoryMap.sequence
            symbolCategoryMap.sequence = symbolCategoryMapWith.sequence
            symbolCategoryMapWith.sequence = sequenceBackup
            updateList(arrayListOf(symbolCategoryMap, symbolCategoryMapWith))
        }

        fun updatePrepare(symbolCategoryMap: SymbolCategoryMap) {
        }

        /**
         * The placeholder save and the SQL run after the fields are stamped, and instanceReset
         * comes last so the caches and merged mapping include this row.
         */
        fun update(symbolCategoryMap: SymbolCategoryMap) {
            updateRequiredFields(symbolCategoryMap)
            DatabaseUtil.ensureMajorPlaceholderSaved()
            updatePrepare(symbolCategoryMap)
            execSqlUpdate(SymbolCategoryMap.sqlUpdate(SymbolCategoryMap.sqlValueText(symbolCategoryMap)))
            updateExtra(symbolCategoryMap)
            instanceReset()
        }

        /**
         * An empty list returns before touching the database. All rows go into one INSERT, and
         * caches are reset before the no-argument updateExtra, the reverse of update.
         */
        fun updateList(symbolCategoryMapList: List<SymbolCategoryMap>) {
            if (symbolCategoryMapList.isEmpty()) {
                return
            }
            DatabaseUtil.ensureMajorPlaceholderSaved()
            for (symbolCategoryMap in symbolCategoryMapList) {
                updateRequiredFields(symbolCategoryMap)
            }
            SymbolCategoryMap.execSqlUpdate(SymbolCategoryMap.sqlUpdate(SymbolCategoryMap.sqlValueListText(symbolCategoryMapList)))
            instanceReset()
            updateExtra()
        }

        fun updateExtra() {
        }

        // Soft delete: the row is kept with state 2 so the deletion can be synced
        fun delete(symbolCategoryMap: SymbolCategoryMap) {
            DatabaseUtil.ensureMajorPlaceholderSaved()
            val sql = String.format(
                Locale.ROOT,
                "UPDATE `%s` SET `state`=2, `timestamp`=? WHERE `id`=?",
                tableName
            )
            // Only the state and timestamp columns change; after instanceReset the row is gone
            // from the caches and the merged mapping.
            execSqlUpdate(sql, Util.timestampDouble(), symbolCategoryMap.symbolCategoryMapId)
            deleteExtra(symbolCategoryMap)
            instanceReset()
        }

        /**
         * Omits the timestamp column and calls execSQL directly, so no upload sync is started and
         * exceptions are not caught here.
         */
        fun syncUpdateListBatch(symbolCategoryMapList: List<SymbolCategoryMap>) {
            val sqlText = sqlUpdate(sqlValueListText(symbolCategoryMapList, false), false)
            SqliteUtil.getSharedSqliteDatabase().execSQL(sqlText)
        }

        fun syncUpdateList(symbolCategoryMapList: List<SymbolCategoryMap>) {
            if (symbolCategoryMapList.isEmpty()) {
                return
            }
            // At most 300 rows per statement; for example, 650 records become batches of 300, 300
            // and 50, and the caches are reset once after all of them.
            val symbolCategoryMapBatch = symbolCategoryMapList.chunked(300)
            for (symbolCategoryMapChunk in symbolCategoryMapBatch) {
                syncUpdateListBatch(symbolCategoryMapChunk)
            }
            updateExtra()
            instanceReset()
        }

        /**
         * With no arguments the SQL runs as is; otherwise the arguments are bound to the ?
         * placeholders. An exception is logged and dropped, so callers cannot see a failure, and
         * startUpSync runs only after success.
         */
        fun execSqlUpdate(sql: String, vararg args: Any) {
            try {
                if (args.firstOrNull() == null) {
                    SqliteUtil.getSharedSqliteDatabase().execSQL(sql)
                } else {
                    SqliteUtil.getSharedSqliteDatabase().execSQL(sql, args)
                }
                SymbolCategoryMap.startUpSync()
            } catch (e: Exception) {
                Log.i(" ---------------- ", e.toString())
            }
        }

        fun loadStockQuoteListCategory(stockQuoteList: List<StockQuote>) {
            for (stockQuote in stockQuoteList) {
                loadStockQuoteCategory(stockQuote)
            }
        }

        /**
         * A symbol missing from the mapping is looked up with an empty id. If
         * SymbolCategory.symbolCategoryById returns null, crypto symbols fall back to
         * categoryCrypto, and any other quote keeps its current category.
         */
        fun loadStockQuoteCategory(stockQuote: StockQuote) {
            val symbolCategoryId = symbolCategoryMapping[stockQuote.symbol] ?: ""
            var symbolCategory = SymbolCategory.symbolCategoryById(symbolCategoryId)
            if (symbolCategory == null && StockUtil.isCryptoSymbol(stockQuote.symbol)) {
                symbolCategory = SymbolCategory.categoryCrypto
            }
            if (symbolCategory != null) {
                stockQuote.symbolCategory = symbolCategory
            }
        }

        /**
         * Scans the whole merged mapping, including symbols that exist only in the asset, and
         * creates a new StockQuote for each match in the map's iteration order.
         */
        fun stockQuoteListInSymbolCategory(symbolCategory: SymbolCategory): List<StockQuote> {
            val stockQuoteList = mutableListOf<StockQuote>()
            for ((symbol, symbolCategoryId) in symbolCategoryMapping) {
                if (symbolCategoryId == symbolCategory.symbolCategoryId) {
                    stockQuoteList.add(StockQuote.create(symbol))
                }
            }
            return stockQuoteList
        }
    }
}
