/*
 * Models one category record, with at most one level of subcategories, stored in the SQLite table
 * `symbolCategory` and synced through DatabaseSync. The companion keeps shared cached state:
 * defaultCategoryList built from a bundled JSON asset, categoryList built from the current user's
 * live rows (falling back to the defaults), and categoryDictionary indexing parents and children
 * by id. update, updateList, delete and syncUpdateList all call instanceReset afterwards to
 * rebuild that cache. Local writes first persist the default tree for the current user, stamp
 * required fields, then emit INSERT OR REPLACE statements whose columns and values must line up.
 * Deletion is soft: state becomes 2, and every find filters on state=1.
 */
package com.alvelia.crypto

import android.database.Cursor
import android.util.Log
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date
import java.util.Locale

/**
 * One category row; the fields mirror the columns in sqlColumnText, with the `id` column held in
 * symbolCategoryId.
 */
class SymbolCategory {
    var userId: String = stringEmpty
    /**
     * 1 marks a live row and 2 a soft-deleted one, as written by delete() and filtered by find().
     */
    var state: Int = 1
    var timestamp: Double = 0.0
    /**
     * Sort key for every find query; the defaults get consecutive values counted from today's
     * timestamp.
     */
    var sequence: Double = 0.0
    var created: Date = dateEmpty
    var updated: Date = dateEmpty
    var symbolCategoryId: String = stringEmpty
    var customizedName: String = stringEmpty
    var icon: String = stringEmpty
    var color: String = stringEmpty
    var parentId: String = stringEmpty
    /**
     * When true and customizedName is empty, name falls back to
     * SymbolCategoryUtil.categoryNameById.
     */
    var system: Boolean = true
    var active: Boolean = true

    /**
     * A root returns itself. A child looks up the cached dictionary and, if its parent is not
     * cached, gets a fresh blank SymbolCategory instead of null, so callers can read fields
     * without null checks.
     */
    val parentCategory: SymbolCategory
        get() {
            if (parentId.isNotEmpty()) {
                return categoryDictionary[parentId] ?: SymbolCategory()
            }

            return this
        }

    val name: String
        get() {
            // The built-in name is used only when nothing custom is set and the record is a system
            // one; a non-system record with no custom name yields an empty string.
            if (customizedName.isEmpty() && system) {
                return SymbolCategoryUtil.categoryNameById(symbolCategoryId)
            }

            return customizedName
        }

    val isRoot: Boolean
        get() {
            return parentId.isEmpty()
        }

    val iconText: String
        get() {
            return SymbolCategoryUtil.iconUnicode(icon)
        }

    /**
     * Tries this record's color, then the parent's, then returns 0. Example: a child with color ""
     * whose parent has "#888888" gets the parent's parsed color. For a root, parentCategory is
     * this, so the second check repeats the first.
     */
    val iconColor: Int
        get() {
            if (color.isNotEmpty()) {
                return Color.parseColor(color)
            }

            if (parentCategory.color.isNotEmpty()) {
                return Color.parseColor(parentCategory.color)
            }

            return 0
        }

    /**
     * The copy is a round trip through toDictionary/fromDictionary, so only serialized fields
     * carry over. cloneExtra then assigns the same subCategoryList instance, meaning the clone and
     * the source share one list. countOfUsed is not copied.
     */
    val clone: SymbolCategory
        get() {
            val clone = fromDictionary(toDictionary() as Map<String, Any>)
            cloneExtra(clone)
            return clone
        }

    /**
     * MD5 of the JSON form, so it changes whenever any serialized field changes; subCategoryList
     * and countOfUsed do not affect it.
     */
    val hashText: String
        get() {
            return TextUtil.md5(Util.jsonEncode(toDictionary()))
        }

    val searchText: String
        get() {
            return stringEmpty
        }

    fun cloneExtra(symbolCategory: SymbolCategory) {
        symbolCategory.subCategoryList = subCategoryList
    }

    /**
     * Sets both fields in memory, then writes only `updated` and `timestamp` for the row with this
     * id. Through execSqlUpdate this also starts an upload. The cache is not rebuilt here.
     */
    fun touchMetaUpdated() {
        timestamp = Util.timestampDouble()
        updated = Util.time()

        execSqlUpdate("UPDATE `symbolCategory` SET `updated`=?, `timestamp`=? WHERE `id`=?",
            Util.timestampDouble(updated),
            timestamp,
            symbolCategoryId
        )
    }

    /**
     * Copy with a new id. timestamp and sequence are reset to 0, so a later updateRequiredFields
     * sets sequence to the save time. subCategoryList and countOfUsed stay empty or zero on the
     * copy.
     */
    fun duplicate(): SymbolCategory {
        val newRecord = fromDictionary(toDictionary() as Map<String, Any>)
        newRecord.symbolCategoryId = SqliteUtil.getNewId()
        newRecord.timestamp = 0.0
        newRecord.state = 1
        newRecord.sequence = 0.0
        newRecord.created = Date()
        newRecord.updated = Date()
        return newRecord
    }

    /**
     * Copies from this record into the argument, not the other way. subCategoryList and
     * countOfUsed are left alone, and assignExtra is an empty hook.
     */
    fun assign(symbolCategory: SymbolCategory) {
        symbolCategory.userId = this.userId
        symbolCategory.state = this.state
        symbolCategory.timestamp = this.timestamp
        symbolCategory.sequence = this.sequence
        symbolCategory.created = this.created
        symbolCategory.updated = this.updated
        symbolCategory.symbolCategoryId = this.symbolCategoryId
        symbolCategory.customizedName = this.customizedName
        symbolCategory.icon = this.icon
        symbolCategory.color = this.color
        symbolCategory.parentId = this.parentId
        symbolCategory.system = this.system
        symbolCategory.active = this.active
        this.assignExtra(symbolCategory)
    }

    // region serialization methods

    fun toDictionary(): JsonObject {
        val theDict: JsonObject = JsonObject()
        theDict.put("userId", userId)
        theDict.put("state", state)
        theDict.put("timestamp", timestamp)
        theDict.put("sequence", sequence)
        theDict.put("created", Util.timestamp(created))
        theDict.put("updated", Util.timestamp(updated))
        // The key is "id", not "symbolCategoryId"; fromDictionary reads the same key back.
        theDict.put("id", symbolCategoryId)
        theDict.put("customizedName", customizedName)
        theDict.put("icon", icon)
        theDict.put("color", color)
        theDict.put("parentId", parentId)
        theDict.put("system", system)
        theDict.put("active", active)

        return theDict
    }

    fun toJson(): String {
        val theJson = Util.jsonEncode(toDictionary())
        return theJson
    }

    /**
     * Filled only by buildDefaultCategoryList and buildDatabaseCategoryList. It is never
     * persisted; the tree is rebuilt from each row's parentId.
     */
    var subCategoryList: MutableList<SymbolCategory> = mutableListOf<SymbolCategory>()

    /**
     * In-memory usage count set by frequentlyUsedCategoryList from the settings counter; it is not
     * stored in the table.
     */
    var countOfUsed: Int = 0
        get() {
            return field
        }
        set(value) {
            field = value
        }

    fun assignExtra(symbolCategory: SymbolCategory) {
    }

    companion object {
        // region instance methods

        var defaultCategoryList: MutableList<SymbolCategory> = buildDefaultCategoryList()
        /**
         * Declaration order matters: buildCategoryList can return defaultCategoryList, and
         * buildCategoryDictionary walks categoryList, so each must be initialized before the next.
         */
        var categoryList: MutableList<SymbolCategory> = buildCategoryList()
        var categoryDictionary = buildCategoryDictionary()
        /**
         * A fixed pseudo-category outside the table. It is a val, so instanceReset never rebuilds
         * it.
         */
        val categoryCrypto = buildCategoryCrypto()

        /**
         * Rebuilds the cache in dependency order, rereading both the asset and the database.
         * Objects held from before a reset are no longer the cached instances.
         */
        fun instanceReset() {
            defaultCategoryList = buildDefaultCategoryList()
            categoryList = buildCategoryList()
            categoryDictionary = buildCategoryDictionary()
        }

        fun instanceResetExtra() {
        }

        /**
         * Sequences run depth-first from today's timestamp S: the first parent gets S, its two
         * children S+1 and S+2, and the next parent S+3. Children without an icon inherit the
         * parent's icon. Child colors cycle through the chart palette by position within the
         * parent, so with six palette colors the seventh child reuses the first. Every record gets
         * the current user id.
         */
        fun buildDefaultCategoryList(): MutableList<SymbolCategory> {
            var theList: MutableList<SymbolCategory> = mutableListOf<SymbolCategory>()

            val theJson = AppUtil.loadJsonFromAsset("json/category.json")
            val theRecordDictionaryList = Util.jsonListDecode(theJson)
            var sequence = Util.timestampDouble(Util.dateToday())
            for (theRecord in theRecordDictionaryList) {
                val parentRecord = fromDictionary(theRecord)
                parentRecord.userId = User.getCurrentUserId()
                val parentSequence = sequence
                sequence += 1.0
                parentRecord.sequence = parentSequence
                parentRecord.active = true

                val chartColorList = ChartDrawing.defaultChartColorList
                var i = 0
                var subSequence = sequence
                val subCategoryDictionaryList = Util.dictionaryDictionaryList(theRecord, "subCategoryList")
                for (theSubRecord in subCategoryDictionaryList) {
                    val record = fromDictionary(theSubRecord)
                    if (record.icon.isEmpty()) {
                        record.icon = parentRecord.icon
                    }
                    record.userId = User.getCurrentUserId()
                    record.color = Color.toColorText(chartColorList[i % chartColorList.size])
                    record.sequence = subSequence
                    record.active = true
                    parentRecord.subCategoryList.add(record)
                    subSequence += 1
                    i++
                }
                sequence = subSequence
                theList.add(parentRecord)
            }

            return theList
        }

        /**
         * Reads the settings JSON of id-to-count. It skips entries whose count is not decoded as
         * an Int or whose id is unknown, and writes countOfUsed onto the shared cached object. It
         * then sorts by count descending, falls back to the first root category when nothing
         * matched, and returns at most 10.
         */
        val frequentlyUsedCategoryList: MutableList<SymbolCategory>
            get() {
                val theList = mutableListOf<SymbolCategory>()
                val numberedDictionary =
                    Util.jsonDecode(Setting.instance.frequentlyUsedCategoryDictionary)
                for ((categoryId, categoryCount) in numberedDictionary) {
                    val count = categoryCount as? Int ?: continue
                    val theCategory = symbolCategoryById(categoryId) ?: continue
                    theCategory.countOfUsed = count
                    if (theCategory.symbolCategoryId.isNotEmpty()) {
                        theList.add(theCategory)
                    }
                }

                if (theList.size > 1) {
                    theList.sortByDescending({it.countOfUsed})
                }

                if (theList.isEmpty()) {
                    categoryList.firstOrNull()?.let {
                        theList.add(it)
                    }
                }

                return theList.take(10).toMutableList()
            }

        /**
         * Increments the stored counter for this id. Example: {"a":2} becomes {"a":3}, and an id
         * with no stored Int count starts at 1. An empty or undecodable-to-entries setting is
         * replaced by a fresh object holding just this id.
         */
        fun updateFrequentlyUsedCategory(symbolCategory: SymbolCategory) {
            val categoryId = symbolCategory.symbolCategoryId
            val numberedDictionary = Util.jsonDecode(Setting.instance.frequentlyUsedCategoryDictionary).toMutableMap()
            if (numberedDictionary.isNotEmpty()) {
                val count = (numberedDictionary[categoryId] as? Int ?: 0) + 1
                numberedDictionary.put(categoryId, count)
                Setting.instance.frequentlyUsedCategoryDictionary = Util.jsonEncode(numberedDictionary)
            } else {
                val newDictionary = JsonObject()
                newDictionary.put(categoryId, 1)
                Setting.instance.frequentlyUsedCategoryDictionary = Util.jsonEncode(newDictionary)
            }
        }

        /**
         * Does nothing once the current user has any live row. Otherwise it stamps and writes the
         * whole current two-level tree in one INSERT OR REPLACE. Because it calls execSQL
         * directly, no upload is started and any exception propagates to the caller.
         */
        fun ensureDefaultSymbolCategoryListSaved() {
            if (hasSavedCategory) {
                return
            }

            val theCategoryList = flatCategoryList
            if (theCategoryList.isNotEmpty()) {
                for (theCategory in theCategoryList) {
                    updateRequiredFields(theCategory)
                }

                val sql = sqlUpdate(sqlValueListText(theCategoryList))
                SqliteUtil.sharedSqliteDatabase.execSQL(sql)
            }
        }

        /**
         * With no saved rows this returns the defaultCategoryList instance itself, so later
         * stamping of categoryList entries also mutates the defaults.
         */
        fun buildCategoryList(): MutableList<SymbolCategory> {
            val loadedCategoryList = findAll()
            if (loadedCategoryList.isNotEmpty()) {
                return buildDatabaseCategoryList(loadedCategoryList)
            }

            return defaultCategoryList
        }

        /**
         * Returned by symbolCategoryById only for the id "crypto" when no cached category has that
         * id.
         */
        fun buildCategoryCrypto(): SymbolCategory {
            val category = SymbolCategory()
            category.symbolCategoryId = "crypto"
            category.customizedName = Language.crypto
            category.icon = "coins"
            category.color = "#888888"

            return category
        }

        /**
         * The first pass indexes every loaded row by id; the second keeps roots in input order
         * (sequence order from find) and attaches each child to its parent's subCategoryList. Rows
         * whose parent is not among the live loaded rows are dropped, so children of a
         * soft-deleted parent disappear. A grandchild is attached to its child but is not reached
         * by the two-level walks below.
         */
        fun buildDatabaseCategoryList(loadedCategoryList: List<SymbolCategory>): MutableList<SymbolCategory> {
            val theList = mutableListOf<SymbolCategory>()

            val theDictionary = mutableMapOf<String, SymbolCategory>()
            for (theRecord in loadedCategoryList) {
                theDictionary[theRecord.symbolCategoryId] = theRecord
            }

            for (theRecord in loadedCategoryList) {
                if (theRecord.isRoot) {
                    theList.add(theRecord)
                } else {
                    theDictionary[theRecord.parentId]?.apply {
                        subCategoryList?.add(theRecord)
                    }
                }
            }

            return theList
        }

        /**
         * Walks two levels only. If an id repeats, the later entry wins.
         */
        fun buildCategoryDictionary(): MutableMap<String, SymbolCategory> {
            val categories = mutableMapOf<String, SymbolCategory>()
            categoryList.forEach {
                categories[it.symbolCategoryId] = it
                it.subCategoryList.forEach {
                    categories[it.symbolCategoryId] = it
                }
            }

            return categories
        }

        /**
         * A new list on each call, with each parent followed directly by its children.
         */
        val flatCategoryList: MutableList<SymbolCategory>
            get() {
                val theList = mutableListOf<SymbolCategory>()
                categoryList.forEach {
                    theList.add(it)
                    it.subCategoryList.forEach {
                        theList.add(it)
                    }
                }

                return theList
            }

        fun symbolCategoryById(symbolCategoryId: String): SymbolCategory?{
            var theCategory = categoryDictionary[symbolCategoryId]
            if (theCategory == null && symbolCategoryId == "crypto") {
                theCategory = categoryCrypto
            }
            return theCategory
        }

        // region statics update methods

        fun resetToDefault() {
            // A hard delete of every row for the current user, including soft-deleted ones. The
            // rebuild then falls back to the asset defaults, which are written again on the next
            // local write.
            deleteUserData(User.getCurrentUserId())
            instanceReset()
        }

        /**
         * Compares the resolved name, so built-in system names count, against every cached
         * category with a different id. The match is exact and case-sensitive. The crypto
         * pseudo-category is not in the dictionary and is not checked.
         */
        fun isNameUsedByOther(category: SymbolCategory, name: String): Boolean {
            categoryDictionary.forEach {
                val otherCategory = it.value
                if (category.symbolCategoryId != otherCategory.symbolCategoryId
                    && otherCategory.name == name) {
                    return true
                }
            }

            return false
        }

        fun deleteExtra(symbolCategory: SymbolCategory) {
        }

        /**
         * Marks the table as locally changed, then uploads with an empty completion block.
         * execSqlUpdate calls this after each successful statement.
         */
        fun startUpSync() {
            DatabaseSync.updateLastLocalUpdate(tableName)

            upSync {
            }
        }

        fun applyDefaultFields(symbolCategory: SymbolCategory) {
            applyImplicitFields(symbolCategory)
        }

        /**
         * Always overwrites the id, so calling it on an existing record makes it a new row on the
         * next update.
         */
        fun applyImplicitFields(symbolCategory: SymbolCategory) {
            symbolCategory.symbolCategoryId = SqliteUtil.getNewId()
            symbolCategory.userId = User.getCurrentUserId()
        }

        /**
         * Reads the database, not the cache, and only finds live rows. When nothing matches it
         * returns a blank record with an empty id rather than null.
         */
        fun loadById(symbolCategoryId: String): SymbolCategory {
            val theRecord: SymbolCategory = findById(symbolCategoryId) ?: return SymbolCategory()
            loadByIdExtra(theRecord)
            return theRecord
        }

        fun loadByIdExtra(symbolCategory: SymbolCategory) {
        }

        /**
         * Deletes only this row. Children keep their parentId and vanish from the rebuilt tree
         * (see buildDatabaseCategoryList).
         */
        fun cascadeDelete(symbolCategory: SymbolCategory) {
            delete(symbolCategory)
            cascadeDeleteExtra(symbolCategory)
        }

        fun cascadeDeleteExtra(symbolCategory: SymbolCategory) {
        }

        // region statics method

        fun execSqlUpdate(sql: String, vararg args: Any?) {
            // The statement runs without bindings when there are no arguments or the first is
            // null. Any exception is logged and swallowed, so callers cannot detect failure, and
            // startUpSync runs only after success.
            try {
                if (args.firstOrNull() == null) {
                    SqliteUtil.sharedSqliteDatabase.execSQL(sql)
                } else {
                    SqliteUtil.sharedSqliteDatabase.execSQL(sql, args)
                }
                startUpSync()
            } catch (e: Exception) {
                Log.i(" ---------------- ", e.toString())
            }
        }

        fun changeToCurrentUserFromLocalUser() {
            // Moves rows owned by "DefaultUserId" to the signed-in user. It does not reset the
            // cache, so a later instanceReset is needed to see them.
            changeUserId("DefaultUserId", User.getCurrentUserId())
        }

        fun changeToLocalUserFromUser(userId: String) {
            changeUserId(userId, "DefaultUserId")
        }

        fun changeUserId(userIdFrom: String, userIdTo: String) {
            val sql = String.format(Locale.ROOT, "UPDATE `%s` SET `userId`=? WHERE `userId`=?", tableName)
            execSqlUpdate(sql, userIdTo, userIdFrom)
        }

        val hasSavedCategory: Boolean
            get() {
                // Counts the current user's live rows. The user id is embedded as a literal with
                // single quotes doubled.
                val sql = String.format(Locale.ROOT, "SELECT COUNT(*) AS count FROM `%s` WHERE `state`=1 AND userId='%s'", tableName, User.getCurrentUserId().replace("'", "''"))
                return SqliteUtil.intForQuery(sql) > 0
            }

        fun deleteLocalUserData() {
            deleteUserData("DefaultUserId")
        }

        /**
         * Hard delete of every row of that user, live or not, and it starts an upload through
         * execSqlUpdate.
         */
        fun deleteUserData(userId: String) {
            val sql = String.format(Locale.ROOT, "DELETE FROM `%s` WHERE `userId`=?", tableName)
            execSqlUpdate(sql, userId)
        }

        val tableName: String
            get() {
                return "symbolCategory"
            }

        // region statics serialize methods

        fun fromDictionary(dictionary: Map<String, Any?>) : SymbolCategory {
            // Reads the same keys toDictionary writes, with created and updated read as long
            // timestamps. A nested "subCategoryList" is ignored here; buildDefaultCategoryList
            // reads it separately.
            val record: SymbolCategory = SymbolCategory()
            record.userId = Util.dictionaryString(dictionary, "userId")
            record.state = Util.dictionaryInt(dictionary, "state")
            record.timestamp = Util.dictionaryDouble(dictionary, "timestamp")
            record.sequence = Util.dictionaryDouble(dictionary, "sequence")
            record.created = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "created"))
            record.updated = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "updated"))
            record.symbolCategoryId = Util.dictionaryString(dictionary, "id")
            record.customizedName = Util.dictionaryString(dictionary, "customizedName")
            record.icon = Util.dictionaryString(dictionary, "icon")
            record.color = Util.dictionaryString(dictionary, "color")
            record.parentId = Util.dictionaryString(dictionary, "parentId")
            record.system = Util.dictionaryBoolean(dictionary, "system")
            record.active = Util.dictionaryBoolean(dictionary, "active")
            return record
        }

        fun toDictionaryList(symbolCategoryList: List<SymbolCategory>) : JsonArray<JsonObject> {
            val theList: JsonArray<JsonObject> = JsonArray<JsonObject>()
            for (theRecord in symbolCategoryList) {
                theList.add(theRecord.toDictionary())
            }

            return theList
        }

        fun fromDictionaryList(symbolCategoryItemList: List<Map<String, Any>>) : MutableList<SymbolCategory> {
            val valueList = symbolCategoryItemList
            val theList: MutableList<SymbolCategory> = mutableListOf<SymbolCategory>()
            for (dic in valueList) {
                val symbolCategory = fromDictionary(dic)
                theList.add(symbolCategory)
            }

            return theList
        }

        fun fromJson(json: String) : SymbolCategory {
            val dic = Util.jsonDecode(json)
            val theObject = fromDictionary(dic)
            return theObject
        }

        /**
         * The current user's live rows, ordered by sequence.
         */
        fun findAll() : MutableList<SymbolCategory> {
            return findByUserId(User.getCurrentUserId())
        }

        fun findByUserId(userId: String) : MutableList<SymbolCategory> {
            // Quotes are doubled because the value is embedded as a literal, not bound.
            val where = String.format(Locale.ROOT, "`userId`='%s'", userId.replace("'", "''"))
            return find(where)
        }

        fun findById(symbolCategoryId: String) : SymbolCategory? {
            val where = String.format(Locale.ROOT, "`id`='%s'", symbolCategoryId.replace("'", "''"))
            val records = find(where, limit = 1)
            if (records.isNotEmpty()) {
                return records.first()
            }

            return null
        }

        fun findByIdList(idList: List<String>) : MutableList<SymbolCategory> {
            // Each id is escaped and quoted separately. Example: ["a","b"] gives `id` IN ('a',
            // 'b'), and an empty list gives IN ('').
            val where = String.format(Locale.ROOT, "`id` IN ('%s')", idList.joinToString("', '") { it.replace("'", "''") })
            return find(where)
        }

        /**
         * where and orderBy are raw SQL fragments. state=1 is always added, sequence is always the
         * final or only sort key, and limit 0 means no limit. Example: find("`id`='x'", limit = 1)
         * gives SELECT * FROM symbolCategory WHERE `state`=1 AND `id`='x' ORDER BY `sequence`
         * LIMIT 1.
         */
        fun find(where: String, orderBy: String? = null, desc: Boolean = false, limit: Int = 0): MutableList<SymbolCategory> {
            var sql = String.format(Locale.ROOT, "SELECT * FROM %s", tableName)
            if (where.isNotEmpty()) {
                sql = String.format(Locale.ROOT, "%s WHERE `state`=1 AND %s", sql, where)
            } else {
                sql = String.format(Locale.ROOT, "%s WHERE `state`=1", sql)
            }
            if (orderBy != null && orderBy.isNotEmpty()) {
                if (desc) {
                    sql = String.format(Locale.ROOT, "%s ORDER BY %s DESC, `sequence`", sql, orderBy)
                } else {
                    sql = String.format(Locale.ROOT, "%s ORDER BY %s, `sequence`", sql, orderBy)
                }
            } else {
                if (desc) {
                    sql = String.format(Locale.ROOT, "%s ORDER BY `sequence` DESC", sql)
                } else {
                    sql = String.format(Locale.ROOT, "%s ORDER BY `sequence`", sql)
                }
            }
            if (limit > 0) {
                sql = String.format(Locale.ROOT, "%s LIMIT %d", sql, limit)
            }
            return findSql(sql)
        }

        fun findSql(sql: String): MutableList<SymbolCategory> {
            val cursor = SqliteUtil.sharedSqliteDatabase.rawQuery(sql, null)
            val records = populateList(cursor)
            cursor.close()
            return records
        }

        /**
         * Column indexes are resolved once. A missing column (-1) leaves the field at its default,
         * null text becomes stringEmpty, and booleans are true only when the stored integer is
         * exactly 1. created and updated are read with getInt. The cursor is closed here as well
         * as in findSql.
         */
        fun populateList(cursor: Cursor): MutableList<SymbolCategory> {
            val records: MutableList<SymbolCategory> = mutableListOf<SymbolCategory>()
            val userIdIndex = cursor.getColumnIndex("userId")
            val stateIndex = cursor.getColumnIndex("state")
            val timestampIndex = cursor.getColumnIndex("timestamp")
            val sequenceIndex = cursor.getColumnIndex("sequence")
            val createdIndex = cursor.getColumnIndex("created")
            val updatedIndex = cursor.getColumnIndex("updated")
            val symbolCategoryIdIndex = cursor.getColumnIndex("id")
            val customizedNameIndex = cursor.getColumnIndex("customizedName")
            val iconIndex = cursor.getColumnIndex("icon")
            val colorIndex = cursor.getColumnIndex("color")
            val parentIdIndex = cursor.getColumnIndex("parentId")
            val systemIndex = cursor.getColumnIndex("system")
            val activeIndex = cursor.getColumnIndex("active")
            // moveToFirst is false for an empty result, which returns an empty list.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val record: SymbolCategory = SymbolCategory()
                    if (userIdIndex >= 0) {
                        record.userId = cursor.getString(userIdIndex) ?: stringEmpty
                    }
                    if (stateIndex >= 0) {
                        record.state = cursor.getInt(stateIndex)
                    }
                    if (timestampIndex >= 0) {
                        record.timestamp = cursor.getDouble(timestampIndex)
                    }
                    if (sequenceIndex >= 0) {
                        record.sequence = cursor.getDouble(sequenceIndex)
                    }
                    if (createdIndex >= 0) {
                        record.created = Util.dateFromTimestamp(cursor.getInt(createdIndex))
                    }
                    if (updatedIndex >= 0) {
                        record.updated = Util.dateFromTimestamp(cursor.getInt(updatedIndex))
                    }
                    if (symbolCategoryIdIndex >= 0) {
                        record.symbolCategoryId = cursor.getString(symbolCategoryIdIndex) ?: stringEmpty
                    }
                    if (customizedNameIndex >= 0) {
                        record.customizedName = cursor.getString(customizedNameIndex) ?: stringEmpty
                    }
                    if (iconIndex >= 0) {
                        record.icon = cursor.getString(iconIndex) ?: stringEmpty
                    }
                    if (colorIndex >= 0) {
                        record.color = cursor.getString(colorIndex) ?: stringEmpty
                    }
                    if (parentIdIndex >= 0) {
                        record.parentId = cursor.getString(parentIdIndex) ?: stringEmpty
                    }
                    if (systemIndex >= 0) {
                        record.system = cursor.getInt(systemIndex) == 1
                    }
                    if (activeIndex >= 0) {
                        record.active = cursor.getInt(activeIndex) == 1
                    }

                    val populated = populateExtra(record)
                    records.add(populated)
                    cursor.moveToNext()
                }
            }

            cursor.close()

            return records
        }

        fun populateExtra(symbolCategory: SymbolCategory): SymbolCategory {
            return symbolCategory
        }

        /**
         * Joins row tuples with ", " for a multi-row VALUES clause. The timestamp flag must match
         * the one given to sqlUpdate so columns and values line up.
         */
        @JvmOverloads
        fun sqlValueListText(symbolCategoryList: List<SymbolCategory>, timestamp: Boolean = true): String {
            val theList = mutableListOf<String>()
            for (theRecord in symbolCategoryList) {
                theList.add(sqlValueText(theRecord, timestamp))
            }

            return theList.joinToString(", ")
        }

        /**
         * Field order must match sqlColumnText: userId, optional timestamp, sequence, state,
         * created, updated, id, customizedName, icon, color, parentId, system, active. Dates are
         * written as double timestamps and booleans as 1 or 0.
         */
        fun sqlValueText(symbolCategory: SymbolCategory, timestamp: Boolean = true): String {
            val valueList = mutableListOf<String>()
            var valueText: String
            valueText = String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(symbolCategory.userId))
            valueList.add(valueText)
            if (timestamp) {
                valueText = Util.doubleValueText(symbolCategory.timestamp)
                valueList.add(valueText)
            }
            valueText = Util.doubleValueText(symbolCategory.sequence)
            valueList.add(valueText)
            valueText = String.format(Locale.ROOT, "%d", symbolCategory.state)
            valueList.add(valueText)
            valueText = Util.doubleValueText(Util.timestampDouble(symbolCategory.created))
            valueList.add(valueText)
            valueText = Util.doubleValueText(Util.timestampDouble(symbolCategory.updated))
            valueList.add(valueText)
            valueText = String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(symbolCategory.symbolCategoryId))
            valueList.add(valueText)
            valueText = String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(symbolCategory.customizedName))
            valueList.add(valueText)
            valueText = String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(symbolCategory.icon))
            valueList.add(valueText)
            valueText = String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(symbolCategory.color))
            valueList.add(valueText)
            valueText = String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(symbolCategory.parentId))
            valueList.add(valueText)
            valueText = String.format(Locale.ROOT, "%d", if (symbolCategory.system) 1 else 0)
            valueList.add(valueText)
            valueText = String.format(Locale.ROOT, "%d", if (symbolCategory.active) 1 else 0)
            valueList.add(valueText)
            valueText = String.format(Locale.ROOT, "(%s)", valueList.joinToString(", "))
            return valueText
        }

        @JvmOverloads
        fun sqlColumnText(timestamp: Boolean = true): String {
            if (timestamp) {
                return "`userId`, `timestamp`, `sequence`, `state`, `created`, `updated`, `id`, `customizedName`, `icon`, `color`, `parentId`, `system`, `active`"
            } else {
                return "`userId`, `sequence`, `state`, `created`, `updated`, `id`, `customizedName`, `icon`, `color`, `parentId`, `system`, `active`"
            }
        }

        /**
         * INSERT OR REPLACE: a row that conflicts on a table constraint is replaced in full rather
         * than updated column by column.
         */
        @JvmOverloads
        fun sqlUpdate(valuesText: String, timestamp: Boolean = true) : String {
            val sql = String.format(Locale.ROOT, "INSERT OR REPLACE INTO `%s` (%s) VALUES %s", tableName, sqlColumnText(timestamp), valuesText)
            return sql
        }

        /**
         * Forces state to 1, so saving a soft-deleted record revives it. sequence is set to the
         * save time only when still 0, created is filled only when empty, and updated is always
         * refreshed.
         */
        fun updateRequiredFields(symbolCategory: SymbolCategory) {
            symbolCategory.state = 1
            symbolCategory.timestamp = Util.timestampDouble()
            if (symbolCategory.sequence == 0.0) {
                symbolCategory.sequence = symbolCategory.timestamp
            }
            if (Util.isDateEmpty(symbolCategory.created)) {
                symbolCategory.created = Util.time()
            }
            symbolCategory.updated = Util.time()
            updateRequiredFieldsExtra(symbolCategory)
        }

        fun updateRequiredFieldsExtra(symbolCategory: SymbolCategory) {
        }

        /**
         * Swaps sequence values and saves both through updateList, which also refreshes their
         * timestamps and rebuilds the cache.
         */
        fun exchangeSequenceWith(symbolCategory: SymbolCategory, symbolCategoryWith: SymbolCategory) {
            val oldSequence = symbolCategory.sequence
            symbolCategory.sequence = symbolCategoryWith.sequence
            symbolCategoryWith.sequence = oldSequence
            updateList(arrayListOf(symbolCategory, symbolCategoryWith))
        }

        /**
         * Defaults are persisted before this row is written, so the first edit of a default
         * category saves the whole tree and then replaces this one row. The cache reset runs last,
         * so the passed object is no longer the cached instance.
         */
        fun update(symbolCategory: SymbolCategory) {
            updateRequiredFields(symbolCategory)

            DatabaseUtil.ensureMajorPlaceholderSaved()
            ensureDefaultSymbolCategoryListSaved()

            updatePrepare(symbolCategory)

            val sql = sqlUpdate(sqlValueText(symbolCategory))
            execSqlUpdate(sql)

            updateExtra(symbolCategory)
            instanceReset()
        }

        fun updatePrepare(symbolCategory: SymbolCategory) {
        }

        fun updateExtra(symbolCategory: SymbolCategory) {
        }

        /**
         * Same steps as update for many rows in one statement. An empty list returns before
         * anything is touched.
         */
        fun updateList(symbolCategoryList: List<SymbolCategory>) {
            if (symbolCategoryList.isEmpty()) {
                return
            }

            DatabaseUtil.ensureMajorPlaceholderSaved()
            ensureDefaultSymbolCategoryListSaved()

            for (theRecord in symbolCategoryList) {
                updateRequiredFields(theRecord)
            }

            val sql = sqlUpdate(sqlValueListText(symbolCategoryList))
            execSqlUpdate(sql)

            instanceReset()

            updateExtra()
        }

        fun updateExtra() {
        }

        /**
         * Soft delete: the row stays with state 2 and a fresh timestamp, and find no longer
         * returns it.
         */
        fun delete(symbolCategory: SymbolCategory) {
            DatabaseUtil.ensureMajorPlaceholderSaved()
            ensureDefaultSymbolCategoryListSaved()

            val sql = String.format(Locale.ROOT, "UPDATE `%s` SET `state`=2, `timestamp`=? WHERE `id`=?", tableName)
            execSqlUpdate(sql,
                Util.timestampDouble(),
                symbolCategory.symbolCategoryId
            )
            deleteExtra(symbolCategory)

            instanceReset()
        }

        /**
         * Writes downloaded records in statements of up to 300 rows (650 records give 300, 300 and
         * 50). Records are not stamped, the timestamp column is omitted, and no upload is started.
         */
        fun syncUpdateList(symbolCategoryList: List<SymbolCategory>) {
            if (symbolCategoryList.isEmpty()) {
                return
            }

            val theLists = symbolCategoryList.chunked(300)
            for (theList in theLists) {
                syncUpdateListBatch(theList.toMutableList())
            }

            updateExtra()

            instanceReset()
        }

        fun syncUpdateListBatch(symbolCategoryList: List<SymbolCategory>) {
            // Passed as the timestamp flag, so both the column list and the values leave out
            // `timestamp`.
            val isForSync = false
            val sql = sqlUpdate(sqlValueListText(symbolCategoryList, false), isForSync)
            SqliteUtil.sharedSqliteDatabase.execSQL(sql)
        }

        // region sync methods

        fun sync(completionBlock: () -> Unit) {
            // Download first, then upload, then completion.
            downSync {
                upSync(completionBlock)
            }
        }

        fun syncForSignIn(completionBlock: () -> Unit) {
            // The reverse order of sync: upload first, then download.
            upSync {
                downSync(completionBlock)
            }
        }

        fun downSync(completionBlock: () -> Unit) {
            // Each non-empty batch of remote dictionaries is written through syncUpdateList, which
            // rebuilds the cache; empty batches are skipped.
            val syncUpdateBlock = { recordDictionaryList: List<Map<String, Any>> ->
                if (recordDictionaryList.isNotEmpty()) {
                    val symbolCategoryList = fromDictionaryList(recordDictionaryList)
                    syncUpdateList(symbolCategoryList)
                }
            }
            DatabaseSync.userDownSync(tableName, syncUpdateBlock, completionBlock)
        }

        fun upSync(completionBlock: () -> Unit) {
            DatabaseSync.userUpSync(tableName, completionBlock)
        }
    }
}
