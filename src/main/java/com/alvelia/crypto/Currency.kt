/*
 * Models a currency record owned by a user, with its symbol, and handles SQLite storage, in-memory
 * caches and sync for these records. Records move from JSON assets or sync batches through
 * fromDictionary, and from the database through populateList, and are written back as multi-row
 * INSERT OR REPLACE statements built by sqlValueText and sqlUpdate. The companion keeps a shared
 * currencyList plus id and symbol maps built from it. Every write through update, updateList or
 * delete first saves the default list if the user has none stored, then calls instanceReset so
 * those caches match the table. Writes that go through execSqlUpdate also start an upload sync.
 */
package com.alvelia.crypto

import android.database.Cursor
import android.util.Log
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date
import java.util.Locale

class Currency {

    var userId = stringEmpty
    /**
     * 1 marks an active row, the only state find returns; delete sets 2.
     */
    var state = 1
    var timestamp = 0.0
    /**
     * Sort key for find's ORDER BY; updateRequiredFields fills it from the timestamp when it is
     * 0.0.
     */
    var sequence = 0.0
    var created = dateEmpty
    var updated = dateEmpty
    var currencyId = stringEmpty
    var symbol = stringEmpty

    /**
     * Built by a round trip through toDictionary and fromDictionary, so the copy shares no object
     * with this record; cloneExtra then runs on the copy.
     */
    val clone: Currency
        get() {
            @Suppress("UNCHECKED_CAST")
            val clone = fromDictionary(toDictionary() as Map<String, Any>)
            cloneExtra(clone)
            return clone
        }

    /**
     * MD5 of the JSON form of toDictionary, so any change to a stored field changes the hash.
     */
    val hashText: String
        get() {
            return TextUtil.md5(Util.jsonEncode(toDictionary()))
        }

    val searchText: String
        get() = stringEmpty

    /**
     * Stamps both fields with the current time and writes only those two columns for this id,
     * leaving the other columns unchanged. Since it goes through execSqlUpdate, it also triggers
     * an upload sync.
     */
    fun touchMetaUpdated() {
        timestamp = Util.timestampDouble()
        updated = Util.time()

        val query = "UPDATE `" + tableName + "` SET `updated`=?, `timestamp`=? WHERE `id`=?"
        execSqlUpdate(
            query,
            Util.timestampDouble(updated),
            timestamp,
            currencyId
        )
    }

    /**
     * Unlike clone, the copy gets a new id, an active state and fresh dates. Its sequence is reset
     * to 0.0, so updateRequiredFields gives it a new sequence when it is saved.
     */
    fun duplicate(): Currency {
        @Suppress("UNCHECKED_CAST")
        val duplicate = Currency.fromDictionary(toDictionary() as Map<String, Any>)
        duplicate.currencyId = SqliteUtil.newId
        duplicate.timestamp = 0.0
        duplicate.state = 1
        duplicate.sequence = 0.0

        duplicate.created = Date()
        duplicate.updated = Date()
        return duplicate
    }

    /**
     * Copies from this record into the argument, not the other way round.
     */
    fun assign(currency: Currency) {
        currency.userId = userId
        currency.state = state
        currency.timestamp = timestamp
        currency.sequence = sequence
        currency.created = created
        currency.updated = updated

        currency.currencyId = currencyId
        currency.symbol = symbol

        assignExtra(currency)
    }

    /**
     * Keys match those read by fromDictionary, with "id" standing for currencyId, so the two form
     * a round trip for clone, duplicate and sync.
     */
    fun toDictionary(): JsonObject {
        val dict = JsonObject()
        dict["userId"] = userId
        dict["state"] = state
        dict["timestamp"] = timestamp
        dict["sequence"] = sequence
        dict["created"] = Util.timestamp(created)
        dict["updated"] = Util.timestamp(updated)
        dict["id"] = currencyId
        dict["symbol"] = symbol

        return dict
    }

    fun toJson(): String {
        return Util.jsonEncode(this.toDictionary())
    }

    fun assignExtra(currency: Currency) {
    }

    fun cloneExtra(currency: Currency) {
    }

    companion object {

        /**
         * This list is built once, so every entry keeps the user id that was current at first
         * access until the list is saved.
         */
        val defaultCurrencyList: List<Currency> = Currency.buildDefaultCurrencyList()

        /**
         * Companion properties start in declaration order, so this must come after
         * defaultCurrencyList, which it may return. It must also come before the two maps, whose
         * builders read it.
         */
        var currencyList: List<Currency> = Currency.buildCurrencyList()

        var currencyDictionary: Map<String, Currency>  = Currency.buildCurrencyDictionary()

        var currencySymbolDictionary: Map<String, String>  = Currency.buildCurrencySymbolDictionary()

        /**
         * Puts the sign before the symbol and formats the absolute value. For example, -5.0 gives
         * "-", then the symbol from currencySymbolById, then the formatted text of 5.0. With abbr
         * set, the number goes through abbrTextOfFloat instead of grouping.
         */
        fun currencyText(amount: Double, currencyCode: String, abbr: Boolean = false): String {
            val amountSign = if (amount >= 0.0) { stringEmpty } else { "-" }
            val currencySymbol = currencySymbolById(currencyCode)
            val absAmount = Util.round(Math.abs(amount))
            val absText = if (abbr) { Util.abbrTextOfFloat(absAmount) } else { Util.groupingNumberFormat(absAmount) }
            return amountSign + currencySymbol + absText
        }

        /**
         * The symbol map is rebuilt through instanceResetExtra, so all three caches follow the
         * newly loaded list.
         */
        fun instanceReset() {
            currencyList = buildCurrencyList()
            currencyDictionary = buildCurrencyDictionary()
            instanceResetExtra()
        }
        
        /**
         * Loads the bundled asset and stamps every entry with the current user id. The entries are
         * not written to the database here.
         */
        fun buildDefaultCurrencyList(): List<Currency> {
            val listResult = mutableListOf<Currency>()
            val currencyTextJson = AppUtil.loadJsonFromAsset("json/currency.json")
            val currencyItems = Util.jsonListDecode(currencyTextJson)
            for (currencyItem in currencyItems) {
                val currency = fromDictionary(currencyItem)
                currency.userId = User.currentUserId
                listResult.add(currency)
            }
            return listResult
        }

        /**
         * Falls back to the bundled defaults when the current user has no active rows, so the
         * cache is never empty while the asset has entries.
         */
        fun buildCurrencyList(): List<Currency> {
            val listResult = Currency.findAll()
            if (listResult.isNotEmpty()) {
                return listResult
            } else {
                return Currency.defaultCurrencyList
            }
        }

        fun buildCurrencyDictionary(): Map<String, Currency> {
            val mapResult = mutableMapOf<String, Currency>()
            for (record in currencyList) {
                mapResult[record.currencyId] = record
            }
            return mapResult
        }

        /**
         * An unknown id yields a new blank Currency rather than null, so callers can't tell a miss
         * from a match by nullness.
         */
        fun currencyById(currencyId: String): Currency {
            val dictionaryValue = currencyDictionary[currencyId]
            if (dictionaryValue != null) {
                return dictionaryValue
            }
            return Currency()
        }

        fun findAll(): List<Currency> {
            return findByUserId(User.currentUserId)
        }

        /**
         * Runs a database query on each access; it does not use the cached list.
         */
        val hasSavedCurrency: Boolean
            get() {
                return findAll().isNotEmpty()
            }

        /**
         * While the user has no active rows, currencyList holds the bundled defaults. These shared
         * objects are re-owned by the current user, stamped with the required fields and written
         * in one multi-row INSERT OR REPLACE. This makes the first real edit also persist the
         * defaults.
         */
        fun ensureDefaultCurrencyListSaved() {
            if (!this.hasSavedCurrency) {
                val defaultCurrencyList = currencyList
                if (!defaultCurrencyList.isEmpty()) {
                    for (record in defaultCurrencyList) {
                        record.userId = User.currentUserId
                        updateRequiredFields(record)
                    }
                    val query = sqlUpdate(sqlValueListText(defaultCurrencyList))
                    execSqlUpdate(query)
                }
            }
        }

        fun buildCurrencySymbolDictionary(): Map<String, String> {
            val mapResult = mutableMapOf<String, String>()
            for (record in currencyList) {
                mapResult[record.currencyId] = record.symbol
            }
            return mapResult
        }

        /**
         * Looks the id up in three places: the cached per-record symbol, then the static
         * code-to-symbol mapping, then "$". For example, an id not in the cache but in the mapping
         * returns the mapped symbol.
         */
        fun currencySymbolById(currencyId: String): String {
            val dictionaryValue = currencySymbolDictionary[currencyId]
            if (dictionaryValue != null) {
                return dictionaryValue
            }

            val symbolMapping = CurrencyUtil.currencyCodeSymbolMapping
            val mappedValue = symbolMapping[currencyId]
            if (mappedValue != null) {
                return mappedValue
            }

            return "$"
        }

        /**
         * Scans the cached list, not the table, so it reflects the state as of the last
         * instanceReset.
         */
        fun isCurrencyIdUsed(currencyId: String): Boolean {
            for (currency in currencyList) {
                if (currency.currencyId == currencyId) {
                    return true
                }
            }
            return false
        }

        fun isCurrencySymbolUsed(symbol: String): Boolean {
            for (currency in currencyList) {
                if (currency.symbol == symbol) {
                    return true
                }
            }
            return false
        }

        /**
         * applyImplicitFields sets a fresh id and the user, and the id is then replaced by
         * defaultCurrencySymbol.
         */
        fun applyDefaultFields(currency: Currency) {
            Currency.applyImplicitFields(currency)
            currency.currencyId = this.defaultCurrencySymbol
        }

        /**
         * Uses the locale's value only when CurrencyUtil.currencySymbolList contains it; otherwise
         * the result is "USD".
         */
        val defaultCurrencySymbol: String
            get() {
                val localeSymbol = AppUtil.currentCurrencySymbol
                if (localeSymbol in (CurrencyUtil.currencySymbolList)) {
                    return localeSymbol
                } else {
                    return "USD"
                }
            }

        fun instanceResetExtra() {
            currencySymbolDictionary = buildCurrencySymbolDictionary()
        }

        fun applyImplicitFields(currency: Currency) {
            currency.currencyId = SqliteUtil.newId
            currency.userId = User.currentUserId
        }

        /**
         * Like currencyById, but it reads the table, so it also finds rows not yet in the cache. A
         * miss returns a blank record.
         */
        fun loadById(currencyId: String): Currency {
            val result = findById(currencyId)
            if (result != null) {
                loadByIdExtra(result)
                return result
            }
            return Currency()
        }

        /**
         * delete soft-deletes the row and runs the rebuild before cascadeDeleteExtra is called.
         */
        fun cascadeDelete(currency: Currency) {
            delete(currency)
            cascadeDeleteExtra(currency)
        }

        fun changeToCurrentUserFromLocalUser() {
            Currency.changeUserId("DefaultUserId", User.currentUserId)
        }

        fun changeToLocalUserFromUser(userId: String) {
            Currency.changeUserId(userId, "DefaultUserId")
        }

        /**
         * Has no state filter, so soft-deleted rows move to the new user as well.
         */
        fun changeUserId(userIdFrom: String, userIdTo: String) {
            val query = "UPDATE `${tableName}` SET `userId`=? WHERE `userId`=?"
            execSqlUpdate(query, userIdTo, userIdFrom)
        }

        fun deleteLocalUserData() {
            deleteUserData("DefaultUserId")
        }

        /**
         * Removes the rows for good, unlike delete, which only sets state 2.
         */
        fun deleteUserData(userId: String) {
            val query = "DELETE FROM `${tableName}` WHERE `userId`=?"
            execSqlUpdate(query, userId)
        }

        /**
         * Takes created and updated as long timestamps, matching Util.timestamp in toDictionary.
         */
        fun fromDictionary(dictionary: Map<String, Any?> ): Currency {
            val result = Currency()
            result.userId = Util.dictionaryString(dictionary, "userId")
            result.state = Util.dictionaryInt(dictionary, "state")
            result.timestamp = Util.dictionaryDouble(dictionary, "timestamp")
            result.sequence = Util.dictionaryDouble(dictionary, "sequence")
            result.created = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "created"))
            result.updated = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "updated"))
            result.currencyId = Util.dictionaryString(dictionary, "id")
            result.symbol = Util.dictionaryString(dictionary, "symbol")

            return result
        }

        fun toDictionaryList(currencyList: List<Currency>): JsonArray<JsonObject> {
            val listResult = JsonArray<JsonObject>()
            for (record in currencyList) {
                listResult.add(record.toDictionary())
            }
            return listResult
        }

        fun fromDictionaryList(currencyItemList: List<Map<String, Any>> ): List<Currency> {
            val listResult = mutableListOf<Currency>()
            for (record in currencyItemList) {
                listResult.add(Currency.fromDictionary(record))
            }
            return listResult
        }

        fun fromJson(json: String): Currency {
            return fromDictionary(Util.jsonDecode(json))
        }

        /**
         * Doubling single quotes keeps the value inside the SQL string literal; for example, o'k
         * becomes 'o''k'.
         */
        fun findByUserId(userId: String): List<Currency> {
            val whereText = String.format(Locale.ROOT, "`userId`='%s'", userId.replace("'", "''"))
            return find(whereText)
        }

        fun findById(currencyId: String): Currency? {
            val whereText = String.format(Locale.ROOT, "`id`='%s'", currencyId.replace("'", "''"))
            val records = Currency.find(whereText, null, false, 1)
            if (records.isNotEmpty()) {
                return records.first()
            }
            return null
        }

        /**
         * For ["a", "b'c"], the clause becomes `id` IN ('a', 'b''c'). An empty list gives IN (''),
         * which matches only an empty id.
         */
        fun findByIdList(idList: List<String>): List<Currency> {
            val idText = idList.joinToString("', '") { it.replace("'", "''") }
            val whereText = String.format(Locale.ROOT, "`id` IN ('%s')", idText)
            return find(whereText)
        }

        /**
         * Always limits results to state 1 and always uses sequence as the final sort key. For
         * example, where "`userId`='u1'" with limit 1 and no orderBy gives SELECT * FROM currency
         * WHERE `state`=1 AND `userId`='u1' ORDER BY `sequence` LIMIT 1. A limit of 0 or less adds
         * no LIMIT.
         */
        fun find(where: String, orderBy: String? = null, desc: Boolean = false, limit: Int = 0): List<Currency> {
            val query = "SELECT * FROM ${tableName}"

            val whereQuery: String
            whereQuery = if (where.isNotEmpty()) {
                String.format(Locale.ROOT, "%s WHERE `state`=1 AND %s", query, where)
            } else {
                String.format(Locale.ROOT, "%s WHERE `state`=1", query)
            }

            val orderByQuery: String
            if (orderBy != null && orderBy.isNotEmpty()) {
                if (desc) {
                    orderByQuery = String.format(Locale.ROOT, "%s ORDER BY %s DESC, `sequence`", whereQuery, orderBy)
                } else {
                    orderByQuery = String.format(Locale.ROOT, "%s ORDER BY %s, `sequence`", whereQuery, orderBy)
                }
            } else {
                if (desc) {
                    orderByQuery = String.format(Locale.ROOT, "%s ORDER BY `sequence` DESC", whereQuery)
                } else {
                    orderByQuery = String.format(Locale.ROOT, "%s ORDER BY `sequence`", whereQuery)
                }
            }

            val limitQuery = if (limit > 0) { String.format(Locale.ROOT, "%s LIMIT %d", orderByQuery, limit) } else { orderByQuery }
            return findSql(limitQuery)
        }

        fun findSql(sql: String): List<Currency> {
            val cursor = SqliteUtil.getSharedSqliteDatabase().rawQuery(sql, null)
            val records = Currency.populateList(cursor)
            cursor.close()

            return records
        }

        /**
         * Looks up column indexes once per cursor. A column that is absent returns -1, so its
         * field keeps the default from Currency(). Each record passes through populateExtra before
         * it is added.
         */
        fun populateList(cursor: Cursor): List<Currency> {
            val listResult = mutableListOf<Currency>()

            val userIdColumnIndex = cursor.getColumnIndex("userId")
            val stateColumnIndex = cursor.getColumnIndex("state")
            val timestampColumnIndex = cursor.getColumnIndex("timestamp")
            val sequenceColumnIndex = cursor.getColumnIndex("sequence")
            val createdColumnIndex = cursor.getColumnIndex("created")
            val updatedColumnIndex = cursor.getColumnIndex("updated")
            val currencyIdColumnIndex = cursor.getColumnIndex("id")
            val symbolColumnIndex = cursor.getColumnIndex("symbol")

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val record = Currency()
                    if (userIdColumnIndex >= 0) { record.userId = cursor.getString(userIdColumnIndex) ?: stringEmpty }
                    if (stateColumnIndex >= 0) { record.state = cursor.getInt(stateColumnIndex) }
                    if (timestampColumnIndex >= 0) { record.timestamp = cursor.getDouble(timestampColumnIndex) }
                    if (sequenceColumnIndex >= 0) { record.sequence = cursor.getDouble(sequenceColumnIndex) }
                    // created and updated are read as integers here, while sqlValueText writes
                    // them through timestampDouble.
                    if (createdColumnIndex >= 0) { record.created = Util.dateFromTimestamp(cursor.getInt(createdColumnIndex)) }
                    if (updatedColumnIndex >= 0) { record.updated = Util.dateFromTimestamp(cursor.getInt(updatedColumnIndex)) }
                    if (currencyIdColumnIndex >= 0) { record.currencyId = cursor.getString(currencyIdColumnIndex) ?: stringEmpty }
                    if (symbolColumnIndex >= 0) { record.symbol = cursor.getString(symbolColumnIndex) ?: stringEmpty }


                    listResult.add(populateExtra(record))
                    cursor.moveToNext()
                }
            }
            cursor.close()

            return listResult
        }

        @JvmOverloads
        fun sqlValueListText(currencyList: List<Currency>, timestamp: Boolean = true): String {
            val listResult = mutableListOf<String>()
            for (record in currencyList) {
                listResult.add(sqlValueText(record, timestamp))
            }
            return listResult.joinToString(", ")
        }

        /**
         * Produces a parenthesised tuple whose value order must match sqlColumnText for the same
         * timestamp flag: userId, timestamp if enabled, sequence, state, created, updated, id,
         * symbol.
         */
        fun sqlValueText(currency: Currency, timestamp: Boolean = true): String {
            val listResult = mutableListOf<String>()

            listResult.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(currency.userId)))
            if (timestamp) {
                listResult.add(Util.doubleValueText(currency.timestamp))
            }
            listResult.add(Util.doubleValueText(currency.sequence))
            listResult.add(String.format(Locale.ROOT, "%d", currency.state))
            listResult.add(Util.doubleValueText(Util.timestampDouble(currency.created)))
            listResult.add(Util.doubleValueText(Util.timestampDouble(currency.updated)))
            listResult.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(currency.currencyId)))
            listResult.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(currency.symbol)))

            return String.format(Locale.ROOT, "(%s)", listResult.joinToString(", "))
        }

        @JvmOverloads
        fun sqlColumnText(timestamp: Boolean = true): String {
            if (timestamp) {
                return "`userId`, `timestamp`, `sequence`, `state`, `created`, `updated`, `id`, `symbol`"
            } else {
                return "`userId`, `sequence`, `state`, `created`, `updated`, `id`, `symbol`"
            }
        }

        @JvmOverloads
        fun sqlUpdate(valuesText: String, timestamp: Boolean = true): String {
            val query = "INSERT OR REPLACE INTO `%s` (%s) VALUES %s"
            return String.format(Locale.ROOT, query, tableName, sqlColumnText(timestamp), valuesText)
        }

        /**
         * Runs on every save. It reactivates the record and refreshes timestamp and updated. It
         * keeps a nonzero sequence and a set created date, so re-saving preserves order and
         * creation time.
         */
        fun updateRequiredFields(currency: Currency) {
            currency.state = 1
            currency.timestamp = Util.timestampDouble()
            if (currency.sequence == 0.0) {
                currency.sequence = currency.timestamp
            }
            if (Util.isDateEmpty(currency.created)) {
                currency.created = Util.time()
            }
            currency.updated = Util.time()

            updateRequiredFieldsExtra(currency)
        }

        /**
         * For sequences 10 and 20 the two records end with 20 and 10, and both are saved together.
         * Nonzero sequences survive updateRequiredFields, so the swap persists.
         */
        fun exchangeSequenceWith(currency: Currency, currencyWith: Currency) {
            val temp = currency.sequence
            currency.sequence = currencyWith.sequence
            currencyWith.sequence = temp

            val updateList = mutableListOf<Currency>(currency, currencyWith)
            updateList(updateList)
        }

        /**
         * The order matters. Required fields are set before the defaults are saved and the SQL is
         * built, so the row carries fresh metadata. instanceReset comes last so the caches read
         * the committed row.
         */
        fun update(currency: Currency) {
            updateRequiredFields(currency)

            DatabaseUtil.ensureMajorPlaceholderSaved()
            ensureDefaultCurrencyListSaved()
            updatePrepare(currency)
            val query = sqlUpdate(sqlValueText(currency))
            execSqlUpdate(query)
            updateExtra(currency)

            instanceReset()
        }

        /**
         * An empty list does nothing at all: no defaults are saved and no reset happens.
         */
        fun updateList(currencyList: List<Currency>) {
            if (currencyList.isNotEmpty()) {
                DatabaseUtil.ensureMajorPlaceholderSaved()
                ensureDefaultCurrencyListSaved()

                for (record in currencyList) {
                    updateRequiredFields(record)
                }

                val query = sqlUpdate(sqlValueListText(currencyList))
                execSqlUpdate(query)
                instanceReset()
                updateExtra()
            }
        }

        /**
         * Soft delete. The row stays with state 2 and a new timestamp, so sync can still see the
         * change while find no longer returns it.
         */
        fun delete(currency: Currency) {
            DatabaseUtil.ensureMajorPlaceholderSaved()
            ensureDefaultCurrencyListSaved()

            val query = "UPDATE `%s` SET `state`=2, `timestamp`=? WHERE `id`=?"
            val querySQL = String.format(Locale.ROOT, query, tableName)
            execSqlUpdate(querySQL, Util.timestampDouble(), currency.currencyId)
            deleteExtra(currency)

            instanceReset()
        }

        /**
         * Writes in chunks of 300; for example, 700 records make batches of 300, 300 and 100.
         * Caches are rebuilt once at the end, not per batch.
         */
        fun syncUpdateList(currencyList: List<Currency>) {
            if (currencyList.isEmpty()) {
                return
            }

            val listList = currencyList.chunked(300)
            for (listPiece in listList) {
                syncUpdateListBatch(listPiece)
            }

            updateExtra()
            instanceReset()
        }

        /**
         * Leaves the timestamp column out of both the column and value lists. It calls execSQL
         * directly, so unlike execSqlUpdate it neither starts an upload sync nor catches
         * exceptions.
         */
        fun syncUpdateListBatch(currencyList: List<Currency>) {
            val query = sqlUpdate(sqlValueListText(currencyList, false), false)
            SqliteUtil.getSharedSqliteDatabase().execSQL(query)
        }

        /**
         * A failed statement is only logged, and startUpSync runs only after the statement
         * succeeds.
         */
        fun execSqlUpdate(sql: String, vararg args: Any?) {
            try {
                // Bind arguments only when a first one is given
                val argsZero = args.firstOrNull()
                if (argsZero == null) {
                    SqliteUtil.getSharedSqliteDatabase().execSQL(sql)
                } else {
                    // Binds the whole vararg array to the ? placeholders, in order.
                    SqliteUtil.getSharedSqliteDatabase().execSQL(sql, args)
                }
                startUpSync()
            } catch (error: Exception) {
                Log.i(" ---------------- ", error.toString())
            }
        }

        val tableName: String
            get() = "currency"

        /**
         * Records a local change for this table before uploading, with an empty completion.
         */
        fun startUpSync() {
            DatabaseSync.updateLastLocalUpdate(tableName)
            upSync({})
        }

        /**
         * Downloads before uploading. syncForSignIn uses the reverse order.
         */
        fun sync(completionBlock: () -> Unit) {
            downSync {
                upSync(completionBlock)
            }
        }

        fun syncForSignIn(completionBlock: () -> Unit) {
            upSync {
                downSync(completionBlock)
            }
        }

        /**
         * The block runs for each downloaded batch and skips empty ones. Non-empty batches are
         * stored through syncUpdateList, which rebuilds the caches.
         */
        fun downSync(completionBlock: () -> Unit) {
            val batchBlock = { recordList: List<Map<String, Any>> ->
                if (recordList.isNotEmpty()) {
                    val updatedList = Currency.fromDictionaryList(recordList)
                    syncUpdateList(updatedList)
                }
            }

            DatabaseSync.userDownSync(tableName, batchBlock, completionBlock)
        }

        fun upSync(completionBlock: () -> Unit) {
            DatabaseSync.userUpSync(tableName, completionBlock)
        }

        fun cascadeDeleteExtra(currency: Currency) {
        }

        fun deleteExtra(currency: Currency) {
        }

        fun loadByIdExtra(currency: Currency) {
        }

        /**
         * Must return the record to keep, since populateList adds the returned value to its list.
         */
        fun populateExtra(currency: Currency): Currency {
            return currency
        }

        fun updateExtra() {
        }

        fun updateExtra(currency: Currency) {
        }

        fun updatePrepare(currency: Currency) {
        }

        fun updateRequiredFieldsExtra(currency: Currency) {
        }
    }
}
