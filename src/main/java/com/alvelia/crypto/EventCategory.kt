/*
 * Keeps a two-level tree of event categories for the current user in the eventCategory SQLite
 * table and caches it in companion state. categoryList is loaded from the database, or from the
 * bundled json/category.json while the user has no live rows. categoryDictionary indexes roots,
 * children and the fixed transfer category by id. Each write first saves the default list if
 * nothing is saved yet, stamps state, times and sequence, runs INSERT OR REPLACE or a soft delete,
 * and rebuilds the caches through instanceReset. Each successful SQL write marks the table as
 * changed and starts an upload through DatabaseSync.
 */
package com.alvelia.crypto

import android.database.Cursor
import android.database.DatabaseUtils
import android.util.Log
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date
import java.util.Locale

/**
 * Shared blank instance with every field at its default.
 */
val eventCategoryEmpty = EventCategory()

class EventCategory {
    // companion
    companion object {
        /**
         * Companion properties initialize in declaration order, so categoryTransfer and
         * defaultCategoryList exist before categoryList and categoryDictionary are built from
         * them.
         */
        var categoryTransfer : EventCategory = buildCategoryTransfer()
        var defaultCategoryList : List<EventCategory> = buildDefaultCategoryList()
        var categoryList : List<EventCategory> = buildCategoryList()
        var categoryDictionary : Map<String, EventCategory> = buildCategoryDictionary()
        val tableName : String get() { return "eventCategory" }

        fun instanceResetExtra(){
        }
        /**
         * Rebuilds the cached lists after any database change; categoryTransfer is left as is
         * because it does not depend on stored data.
         */
        fun instanceReset(){
            defaultCategoryList = buildDefaultCategoryList()
            categoryList = buildCategoryList()
            categoryDictionary = buildCategoryDictionary()
        }

        /**
         * Parses the bundled category file into root categories, each with its subCategoryList
         * filled from the nested "subCategoryList" entries, all owned by the current user and
         * active.
         */
        fun buildDefaultCategoryList() : List<EventCategory> {
            var result = mutableListOf<EventCategory>()
            val categoryJson = AppUtil.loadJsonFromAsset("json/category.json")
            val categoryItemList = Util.jsonListDecode(categoryJson)

            // Sequences start at today's timestamp and rise by 1 for each root and child in file
            // order, so the defaults sort as listed. Example: roots A (children a1, a2) and B,
            // starting from T, give A=T, a1=T+1, a2=T+2, B=T+3.
            var sequenceRoot = Util.timestampDouble(Util.dateToday())
            for (categoryItem in categoryItemList){
                val item = fromDictionary(categoryItem)
                item.userId = User.currentUserId
                item.sequence = sequenceRoot
                sequenceRoot += 1.0
                item.active = true
                var chartColorList = ChartDrawing.defaultChartColorList
                var sequenceList = sequenceRoot
                var subCategoryColorIndex = 0
                val subCategoryItemList = Util.dictionaryDictionaryList(categoryItem, "subCategoryList")
                for (subCategoryItem in subCategoryItemList){
                    val subItem = fromDictionary(subCategoryItem)
                    subItem.userId =  User.currentUserId
                    // Child colours cycle through the default chart palette and restart for each
                    // root; root colours come from the file.
                    subItem.color = Color.toColorText(chartColorList[subCategoryColorIndex % chartColorList.count()])
                    subCategoryColorIndex += 1
                    subItem.sequence = sequenceList
                    sequenceList += 1.0
                    subItem.active = true
                    item.subCategoryList.add(subItem)
                }
                result.add(item)
                sequenceRoot = sequenceList
            }
            return result
        }
        /**
         * Any live saved row switches to the database tree; the default list is used only while
         * the user has none.
         */
        fun buildCategoryList() : List<EventCategory>{
            val databaseCategoryList = findAll()
            if (databaseCategoryList.isNotEmpty()) {
                return buildDatabaseCategoryList(databaseCategoryList)
            }
            return defaultCategoryList
        }
        /**
         * Roots and children share one id space, so a later duplicate id replaces an earlier one;
         * transfer is added last and wins any clash.
         */
        fun buildCategoryDictionary() : Map<String, EventCategory> {
            var result = mutableMapOf<String, EventCategory>()
            for (category in categoryList) {
                result[category.eventCategoryId] = category
                for (subCategory in category.subCategoryList) {
                    result[subCategory.eventCategoryId] = subCategory
                }
            }
            result[categoryTransfer.eventCategoryId] = categoryTransfer
            return result
        }
        fun buildCategoryTransfer() : EventCategory{
            val category = EventCategory()
            category.eventCategoryId = "transfer"
            category.necessity = EventNecessity.None
            category.icon = "account-transfer"
            category.color = "#888888"
            return category
        }
        fun resetToDefault () {
            deleteUserData(User.currentUserId)
            instanceReset()
        }

        fun deleteExtra(eventCategory: EventCategory){
        }

        /**
         * Counts the current user's live rows (state 1); the user id is escaped into the SQL text.
         */
        val hasSavedCategory: Boolean get(){
            val sql = String.format(Locale.ROOT, "SELECT COUNT(*) AS count FROM `%s` WHERE `state`=1 AND userId=%s", tableName, DatabaseUtils.sqlEscapeString(User.currentUserId))
            return SqliteUtil.intForQuery(sql) > 0
        }
        /**
         * Gives a blank category when no "income" id is cached.
         */
        val incomeCategory : EventCategory get(){ return eventCategoryById("income")}
        /**
         * Checks the cached names of every other category, children and transfer included; names
         * resolve through the name getter.
         */
        fun isNameUsedByOther(category: EventCategory, name: String) : Boolean {
            for ((_, value) in categoryDictionary){
                if (category.eventCategoryId != value.eventCategoryId && value.name == name){
                    return true
                }
            }
            return false
        }
        /**
         * Each parent is followed directly by its children, keeping the order of categoryList.
         */
        val flatCategoryList: MutableList<EventCategory> get(){
            var result = mutableListOf<EventCategory>()
            for (category in categoryList){
                result.add(category)
                for (subCategory in category.subCategoryList){
                    result.add(subCategory)
                }
            }
            return result
        }
        /**
         * Falls back to the first flattened category, then to a blank one.
         */
        val frequentlyUsedCategory : EventCategory get(){
            val frequentlyUsedCategoryList = frequentlyUsedCategoryList
            if (frequentlyUsedCategoryList.isNotEmpty()) {
                return frequentlyUsedCategoryList.first()
            }
            val flatCategoryList = flatCategoryList
            if (flatCategoryList.isNotEmpty()) {
                return flatCategoryList.first()
            }
            return EventCategory()
        }
        /**
         * Reads the usage counts stored as JSON in Setting. Entries whose value is not an Int, or
         * whose id is not cached, are skipped, and the count is written onto the shared cached
         * category object itself.
         */
        val frequentlyUsedCategoryList: List<EventCategory> get() {
            var result = mutableListOf<EventCategory>()
            for ((key, value) in Util.jsonDecode(Setting.instance.frequentlyUsedCategoryDictionary)) {
                val intValue = value as? Int
                if (intValue != null) {
                    val category = eventCategoryById(key)
                    category.countOfUsed = intValue
                    if (category.eventCategoryId.isNotEmpty()){
                        result.add(category)
                    }
                }
            }

            // Highest count comes first. With no usable counts, the first root stands in, and at
            // most ten categories are returned.
            if (result.count() > 1){
                result.sortByDescending { it.countOfUsed }
            }
            if (result.isEmpty()){
                val  category = categoryList.firstOrNull()
                if (category != null){
                    result.add(category)
                }
            }
            return result.take(10).toMutableList()
        }
        /**
         * Adds 1 to the stored count for this id, starting at 1 for a new id, and writes the whole
         * map back to Setting. Example: {"a":2} becomes {"a":3} after using "a", and gains "b":1
         * after using "b".
         */
        fun updateFrequentlyUsedCategory(eventCategory: EventCategory) {
            val eventCategoryId = eventCategory.eventCategoryId
            var frequentlyUsedCategoryDictionary = Util.jsonDecode(Setting.instance.frequentlyUsedCategoryDictionary) as MutableMap<String, Any?>
            if (frequentlyUsedCategoryDictionary.isEmpty()) {
                frequentlyUsedCategoryDictionary = JsonObject()
                frequentlyUsedCategoryDictionary[eventCategoryId] = 1
                Setting.instance.frequentlyUsedCategoryDictionary = Util.jsonEncode(frequentlyUsedCategoryDictionary)
            } else {
                val intValue = frequentlyUsedCategoryDictionary[eventCategoryId] as? Int
                frequentlyUsedCategoryDictionary[eventCategoryId] = (intValue ?: 0) + 1
                Setting.instance.frequentlyUsedCategoryDictionary = Util.jsonEncode(frequentlyUsedCategoryDictionary)
            }
        }
        /**
         * While the user has no live rows, categoryList is the default list, so this saves all
         * defaults in one INSERT OR REPLACE before the first real write. It returns at once when
         * any live row exists.
         */
        fun ensureDefaultEventCategoryListSaved() {
            if (hasSavedCategory) {
                return
            }
            val eventCategoryList = flatCategoryList
            if (eventCategoryList.isEmpty()){
                return
            }
            for (eventCategory in eventCategoryList) {
                updateRequiredFields(eventCategory)
            }
            execSqlUpdate(sqlUpdate(sqlValueListText(eventCategoryList)))
        }
        /**
         * Rebuilds the tree from flat rows: rows without a parentId become roots in query order,
         * and the others are appended to their parent's children. A child whose parent row was not
         * loaded is dropped, and the input instances need empty child lists, because children are
         * appended.
         */
        fun buildDatabaseCategoryList(loadedCategoryList: List<EventCategory>) : List<EventCategory> {
            var result = mutableListOf<EventCategory>()
            var dictionary = mutableMapOf<String, EventCategory>()
            for (category in loadedCategoryList){
                dictionary[category.eventCategoryId] = category
            }

            for (item in loadedCategoryList){
                if (item.isRoot){
                    result.add(item)
                }
                else {
                    val category = dictionary[item.parentId]
                    category?.subCategoryList?.add(item)
                }
            }
            return result
        }
        /**
         * An unknown id gives a new blank category instead of null; callers test for an empty
         * eventCategoryId.
         */
        fun eventCategoryById(eventCategoryId: String) : EventCategory {
            val category = categoryDictionary[eventCategoryId]
            return category ?: EventCategory()
        }
        fun findAll() : List<EventCategory> {
            return findByUserId(User.currentUserId)
        }
        fun applyDefaultFields(eventCategory: EventCategory) {
            applyImplicitFields(eventCategory)
        }
        /**
         * Assigns a new id from SqliteUtil and sets the owner to the current user.
         */
        fun applyImplicitFields(eventCategory: EventCategory) {
            eventCategory.eventCategoryId = SqliteUtil.newId
            eventCategory.userId = User.currentUserId
        }

        /**
         * A missing or soft-deleted row yields a blank category.
         */
        fun loadById(eventCategoryId: String) : EventCategory {
            val eventCategory = findById(eventCategoryId)
            eventCategory ?: return EventCategory()
            loadByIdExtra(eventCategory)
            return eventCategory
        }

        fun loadByIdExtra(eventCategory: EventCategory) {

        }

        fun cascadeDeleteExtra (eventCategory: EventCategory){

        }

        fun cascadeDelete(eventCategory: EventCategory){
            delete(eventCategory)
            cascadeDeleteExtra(eventCategory)
        }

        /**
         * Moves rows of every state between the local placeholder user id and the signed-in user.
         */
        fun changeToCurrentUserFromLocalUser(){
            changeUserId("DefaultUserId", User.currentUserId)
        }
        fun changeToLocalUserFromUser(userId: String){
            changeUserId(userId, "DefaultUserId")
        }
        /**
         * Bound values go in as target id then source id, matching the order of the placeholders
         * in the SQL.
         */
        fun changeUserId(userIdFrom: String, userIdTo: String) {
            val sql = String.format(Locale.ROOT, "UPDATE `%s` SET `userId`=? WHERE `userId`=?", tableName)
            execSqlUpdate(sql, userIdTo, userIdFrom)
        }

        fun deleteLocalUserData() {
            deleteUserData("DefaultUserId")
        }

        /**
         * Hard-deletes every row of the user, soft-deleted ones included; resetToDefault then
         * reloads the caches from what remains.
         */
        fun deleteUserData(userId: String) {
            val sql = String.format(Locale.ROOT, "DELETE FROM `%s` WHERE `userId`=?", tableName)
            execSqlUpdate(sql, userId)
        }

        /**
         * Swaps the two sequence values and saves both in one statement. Example: sequences 5 and
         * 9 become 9 and 5.
         */
        fun exchangeSequenceWith(eventCategory: EventCategory, eventCategoryWith: EventCategory) {
            val sequence = eventCategory.sequence
            eventCategory.sequence = eventCategoryWith.sequence
            eventCategoryWith.sequence = sequence
            updateList(arrayListOf(eventCategory, eventCategoryWith))
        }

        /**
         * The row id is read from key "id"; created and updated come from long timestamps.
         */
        fun fromDictionary(dictionary: Map<String, Any?>) : EventCategory {
            val eventCategory = EventCategory()
            eventCategory.userId = Util.dictionaryString(dictionary, "userId")
            eventCategory.state = Util.dictionaryInt(dictionary, "state")
            eventCategory.timestamp = Util.dictionaryDouble(dictionary, "timestamp")
            eventCategory.sequence = Util.dictionaryDouble(dictionary, "sequence")
            eventCategory.created = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "created"))
            eventCategory.updated = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "updated"))
            eventCategory.eventCategoryId = Util.dictionaryString(dictionary, "id")
            eventCategory.necessity = EventNecessity.fromInt(Util.dictionaryInt(dictionary, "necessity"))
            eventCategory.customizedName = Util.dictionaryString(dictionary, "customizedName")
            eventCategory.icon = Util.dictionaryString(dictionary, "icon")
            eventCategory.color = Util.dictionaryString(dictionary, "color")
            eventCategory.parentId = Util.dictionaryString(dictionary, "parentId")
            eventCategory.system = Util.dictionaryBoolean(dictionary, "system")
            eventCategory.active = Util.dictionaryBoolean(dictionary, "active")
            return eventCategory
        }

        fun toDictionaryList(eventCategoryList: List<EventCategory>) : JsonArray<JsonObject> {
            var result = JsonArray<JsonObject>()
            for (eventCategory in eventCategoryList) {
                result.add(eventCategory.toDictionary())
            }
            return result
        }
        fun fromDictionaryList(eventCategoryItemList: List<Map<String, Any?>>): List<EventCategory> {
            var result = mutableListOf<EventCategory>()
            for (item in eventCategoryItemList){
                result.add(fromDictionary(item))
            }
            return result
        }
        fun fromJson(json: String) : EventCategory {
            val dictionary = Util.jsonDecode(json)
            return fromDictionary(dictionary)
        }
        fun findByUserId(userId: String) : List<EventCategory> {
            val where = String.format(Locale.ROOT, "`userId`=%s", DatabaseUtils.sqlEscapeString(userId))
            return find(where)
        }
        fun findById(eventCategoryId: String) : EventCategory? {
            val where = String.format(Locale.ROOT, "`id`=%s", DatabaseUtils.sqlEscapeString(eventCategoryId))
            // At most one live row is returned; soft-deleted rows are never found.
            val eventCategoryList = find(where, null, false, 1)
            if (eventCategoryList.isNotEmpty()) {
                return eventCategoryList.first()
            }
            return null
        }
        fun findByIdList(idList: List<String>) : List<EventCategory> {
            // An empty id list becomes IN (''), which keeps the SQL valid.
            val idText = if (idList.isEmpty()) "''" else idList.joinToString(", ") { DatabaseUtils.sqlEscapeString(it) }
            val where = String.format(Locale.ROOT, "`id` IN (%s)", idText)
            return find(where)
        }
        /**
         * Selects only live rows and inserts the where clause as raw text, so callers must escape
         * values as findByUserId and findById do. Example: find("`icon`='x'", "color", true, 5)
         * gives "SELECT * FROM eventCategory WHERE `state`=1 AND `icon`='x' ORDER BY color DESC,
         * `sequence` LIMIT 5".
         */
        fun find(where: String, orderBy: String? = null, desc: Boolean = false, limit: Int = 0): List<EventCategory> {
            var sql = String.format(Locale.ROOT, "SELECT * FROM %s", tableName)
            if (where.isNotEmpty()){
                sql = String.format(Locale.ROOT, "%s WHERE `state`=1 AND %s", sql, where)
            }
            else {
                sql = String.format(Locale.ROOT, "%s WHERE `state`=1", sql)
            }

            // sequence is always the last sort key, so ties keep the stored ordering.
            if (orderBy != null && orderBy.isNotEmpty()){
                if (desc){
                    sql = String.format(Locale.ROOT, "%s ORDER BY %s DESC, `sequence`", sql, orderBy)
                }
                else {
                    sql = String.format(Locale.ROOT, "%s ORDER BY %s, `sequence`", sql, orderBy)
                }
            }
            else {
                if (desc){
                    sql = String.format(Locale.ROOT, "%s ORDER BY `sequence` DESC", sql)
                }
                else {
                    sql = String.format(Locale.ROOT, "%s ORDER BY `sequence`", sql)
                }
            }

            // A zero or negative limit adds no LIMIT clause.
            if (limit > 0) {
                sql = String.format(Locale.ROOT, "%s LIMIT %d", sql, limit)
            }
            return findSql(sql)
        }
        fun findSql(sql: String) : List<EventCategory> {
            val cursor = SqliteUtil.sharedSqliteDatabase.rawQuery(sql, null)
            val result = populateList(cursor)
            cursor.close()
            return result
        }

        fun populateExtra(eventCategory: EventCategory) : EventCategory {
            return eventCategory
        }
        /**
         * Column indexes are looked up once by name, so the query must return every listed column,
         * as SELECT * does.
         */
        fun populateList(cursor: Cursor) : List<EventCategory> {
            var result = mutableListOf<EventCategory>()
            val userIdIndex = cursor.getColumnIndex("userId")
            val stateIndex = cursor.getColumnIndex("state")
            val timestampIndex = cursor.getColumnIndex("timestamp")
            val sequenceIndex = cursor.getColumnIndex("sequence")
            val createdIndex = cursor.getColumnIndex("created")
            val updatedIndex = cursor.getColumnIndex("updated")
            val idIndex = cursor.getColumnIndex("id")
            val necessityIndex = cursor.getColumnIndex("necessity")
            val customizedNameIndex = cursor.getColumnIndex("customizedName")
            val iconIndex = cursor.getColumnIndex("icon")
            val colorIndex = cursor.getColumnIndex("color")
            val parentIdIndex = cursor.getColumnIndex("parentId")
            val systemIndex = cursor.getColumnIndex("system")
            val activeIndex = cursor.getColumnIndex("active")
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val eventCategory = EventCategory()
                    eventCategory.userId = cursor.getString(userIdIndex)
                    eventCategory.state = cursor.getInt(stateIndex)
                    eventCategory.timestamp = cursor.getDouble(timestampIndex)
                    eventCategory.sequence = cursor.getDouble(sequenceIndex)
                    // created and updated are read with getInt and widened to long before
                    // conversion to Date.
                    eventCategory.created = Util.dateFromTimestamp(cursor.getInt(createdIndex).toLong())
                    eventCategory.updated = Util.dateFromTimestamp(cursor.getInt(updatedIndex).toLong())
                    eventCategory.eventCategoryId = cursor.getString(idIndex)
                    eventCategory.necessity = EventNecessity.fromInt(cursor.getInt(necessityIndex))
                    eventCategory.customizedName = cursor.getString(customizedNameIndex)
                    eventCategory.icon = cursor.getString(iconIndex)
                    eventCategory.color = cursor.getString(colorIndex)
                    eventCategory.parentId = cursor.getString(parentIdIndex)
                    // Flags are stored as 1 or 0; any other value reads as false.
                    eventCategory.system = cursor.getInt(systemIndex) == 1
                    eventCategory.active = cursor.getInt(activeIndex) == 1
                    result.add(populateExtra(eventCategory))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return result
        }
        /**
         * Joins the row tuples with commas to form one multi-row VALUES clause.
         */
        fun sqlValueListText(eventCategoryList: List<EventCategory>, timestamp : Boolean = true) : String {
            var valueList = mutableListOf<String>()
            for (eventCategory in eventCategoryList){
                valueList.add(sqlValueText(eventCategory, timestamp))
            }
            return valueList.joinToString(", ")
        }
        /**
         * Value order must match sqlColumnText exactly. When timestamp is false, that value is
         * left out, as is its column.
         */
        fun sqlValueText(eventCategory: EventCategory, timestamp : Boolean = true) : String {
            var values = mutableListOf<String>()
            values.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(eventCategory.userId)))
            if(timestamp){
                values.add(Util.doubleValueText(eventCategory.timestamp))
            }
            values.add(Util.doubleValueText(eventCategory.sequence))
            values.add(String.format(Locale.ROOT, "%d", eventCategory.state)) // state
            values.add(Util.doubleValueText(Util.timestampDouble(eventCategory.created))) //created
            values.add(Util.doubleValueText(Util.timestampDouble(eventCategory.updated))) //updated
            values.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(eventCategory.eventCategoryId)))
            values.add(String.format(Locale.ROOT, "%d", eventCategory.necessity.value))
            values.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(eventCategory.customizedName)))
            values.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(eventCategory.icon)))
            values.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(eventCategory.color)))
            values.add(String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(eventCategory.parentId)))
            values.add(String.format(Locale.ROOT, "%d", if (eventCategory.system) 1 else 0))
            values.add(String.format(Locale.ROOT, "%d", if (eventCategory.active) 1 else 0))
            return String.format(Locale.ROOT, "(%s)", values.joinToString(", "))
        }
        fun sqlColumnText(timestamp : Boolean = true) : String {
            if (timestamp) {
                return "`userId`, `timestamp`, `sequence`, `state`, `created`, `updated`, `id`, `necessity`, `customizedName`, `icon`, `color`, `parentId`, `system`, `active`"
            }
            return "`userId`, `sequence`, `state`, `created`, `updated`, `id`, `necessity`, `customizedName`, `icon`, `color`, `parentId`, `system`, `active`"
        }
        /**
         * INSERT OR REPLACE replaces a row that clashes on a unique or primary key, so saving an
         * existing category rewrites the whole row.
         */
        fun sqlUpdate(valuesText : String, timestamp : Boolean = true) : String {
            return String.format(Locale.ROOT, "INSERT OR REPLACE INTO `%s` (%s) VALUES %s", tableName, sqlColumnText(timestamp), valuesText)
        }
        fun updateRequiredFieldsExtra(eventCategory: EventCategory) {

        }
        /**
         * Marks the row live and stamps timestamp and updated with the current time. A sequence of
         * 0 takes the timestamp, and created is set only when empty.
         */
        fun updateRequiredFields(eventCategory: EventCategory) {
            eventCategory.state = 1
            eventCategory.timestamp = Util.timestampDouble()
            if (eventCategory.sequence == 0.0){
                eventCategory.sequence = eventCategory.timestamp
            }
            if (Util.isDateEmpty(eventCategory.created)){
                eventCategory.created = Util.time()
            }
            eventCategory.updated = Util.time()
            updateRequiredFieldsExtra(eventCategory)
        }
        fun updatePrepare(eventCategory: EventCategory) {
        }

        fun updateExtra(eventCategory: EventCategory) {
        }

        /**
         * Order matters: the defaults are saved before this row, so a first edit does not leave
         * the database tree holding only this category. Caches are rebuilt last, so lookups see
         * the change.
         */
        fun update(eventCategory: EventCategory) {
            updateRequiredFields(eventCategory)
            DatabaseUtil.ensureMajorPlaceholderSaved()
            ensureDefaultEventCategoryListSaved()
            updatePrepare(eventCategory)
            execSqlUpdate(sqlUpdate(sqlValueText(eventCategory)))
            updateExtra(eventCategory)
            instanceReset()
        }
        fun updateExtra() {
        }
        /**
         * Same steps as update for many rows in one statement; an empty list does nothing.
         */
        fun updateList(eventCategoryList: List<EventCategory>) {
            if (eventCategoryList.isEmpty()){
                return
            }
            DatabaseUtil.ensureMajorPlaceholderSaved()
            ensureDefaultEventCategoryListSaved()
            for (eventCategory in eventCategoryList){
                updateRequiredFields(eventCategory)
            }
            execSqlUpdate(sqlUpdate(sqlValueListText(eventCategoryList)))
            instanceReset()
            updateExtra()
        }
        /**
         * Soft delete: state 2 and a fresh timestamp drop the row from every query here. Its
         * children stay live but leave categoryList, because buildDatabaseCategoryList drops
         * children whose parent is not loaded.
         */
        fun delete(eventCategory: EventCategory) {
            DatabaseUtil.ensureMajorPlaceholderSaved()
            ensureDefaultEventCategoryListSaved()
            val sql = String.format(Locale.ROOT, "UPDATE `%s` SET `state`=2, `timestamp`=? WHERE `id`=?", tableName)
            execSqlUpdate(sql, Util.timestampDouble(), eventCategory.eventCategoryId)
            deleteExtra(eventCategory)
            instanceReset()
        }
        // Sync
        fun syncUpdateList(eventCategoryList: List<EventCategory>) {
            if (eventCategoryList.isEmpty()){
                return
            }
            // written in batches of 300 rows
            val chunkList = eventCategoryList.chunked(300).map { it.toMutableList() }
            for (chunk in chunkList){
                syncUpdateListBatch(chunk)
            }
            updateExtra()
        }
        /**
         * Writes downloaded rows without the timestamp column and bypasses execSqlUpdate, so no
         * upload is triggered; the caches are not rebuilt here.
         */
        fun syncUpdateListBatch(eventCategoryList: List<EventCategory>) {
            val textList = sqlValueListText(eventCategoryList, false)
            val sql =  sqlUpdate(textList, false)
            SqliteUtil.sharedSqliteDatabase.execSQL(sql)
        }
        /**
         * Errors are logged and swallowed, so callers get no failure signal; the upload starts
         * only after a statement succeeds. Calls without arguments run the SQL unbound.
         */
        fun execSqlUpdate(sql: String, vararg args: Any?) {
            try {
                if (args.firstOrNull() == null){
                    SqliteUtil.sharedSqliteDatabase.execSQL(sql)
                }
                else {
                    SqliteUtil.sharedSqliteDatabase.execSQL(sql, args)
                }
                startUpSync()
            }
            catch (exception: Exception){
                Log.i(" ---------------- ", exception.toString())
            }
        }
        /**
         * Records the local change for the table, then uploads with an empty completion.
         */
        fun startUpSync() {
            DatabaseSync.updateLastLocalUpdate(tableName)
            upSync {  }
        }
        /**
         * Downloads first and uploads only after the download completes.
         */
        fun sync(completionBlock: () -> Unit) {
            downSync {
                upSync(completionBlock)
            }
        }
        /**
         * At sign-in the order is reversed: local rows are uploaded before the download.
         */
        fun syncForSignIn(completionBlock: () -> Unit) {
            upSync { downSync(completionBlock) }
        }
        fun downSync(completionBlock: () -> Unit){
            // Each downloaded batch is written straight to SQLite; empty batches are ignored.
            val handler : ((List<Map<String, Any?>>)->Unit) = fun(recordList){
                if (recordList.isNotEmpty()) {
                    val eventCategoryList = fromDictionaryList(recordList)
                    syncUpdateList(eventCategoryList)
                }
            }
            DatabaseSync.userDownSync(tableName, handler, completionBlock)
        }
        fun upSync(completionBlock: () -> Unit) {
            DatabaseSync.userUpSync(tableName, completionBlock)
        }

    }

    // instance
    var userId = stringEmpty
    var state = 1 // soft delete
    // timestamp is restamped on every write and by soft delete; sequence sets the sort order.
    var timestamp = 0.0
    var sequence = 0.0
    var created : Date = dateEmpty
    var updated : Date = dateEmpty

    var eventCategoryId = stringEmpty
    var necessity = EventNecessity.None
    var customizedName = stringEmpty
    var icon = stringEmpty
    var color = stringEmpty
    var parentId = stringEmpty
    // New instances count as system and active until data says otherwise.
    var system = true
    var active = true

    // Filled only while the tree is built; it is neither a table column nor part of toDictionary.
    var subCategoryList = mutableListOf<EventCategory>()
    // Set from usage counts by frequentlyUsedCategoryList and never stored with the row.
    var countOfUsed = 0

    val isRoot: Boolean get() {
        return parentId.isEmpty()
    }
    val isCategoryTransfer: Boolean get(){
        return eventCategoryId == "transfer"
    }
    // Uses this category's own colour, else its parent's. A root without a colour is its own
    // parent, so it returns 0.
    val iconColor: Int get(){
        if (color.isNotEmpty()) {
            return Color.parseColor(color)
        }
        if (parentCategory.color.isNotEmpty()){
            return Color.parseColor(parentCategory.color)
        }
        return 0
    }
    val iconText: String get() {
        return CategoryUtil.iconUnicode(icon)
    }
    // A system category without a custom name takes the name looked up by id; otherwise the custom
    // name is used, even when empty.
    val name : String get() {
        if(customizedName.isEmpty() && system){
            return CategoryUtil.categoryNameById(eventCategoryId)
        }
        return customizedName
    }
    // A root returns itself; a child whose parent id is not cached gets a blank category.
    val parentCategory : EventCategory get() {
        if (parentId.isNotEmpty()) {
            val category = categoryDictionary[parentId]
            return category ?: EventCategory()
        }
        return this
    }
    val searchText : String get() {
        return stringEmpty
    }

    // Updates only the two meta columns in place; values are bound in the order updated,
    // timestamp, id.
    fun touchMetaUpdated() {
        timestamp = Util.timestampDouble()
        updated = Util.time()
        execSqlUpdate("UPDATE `eventCategory` SET `updated`=?, `timestamp`=? WHERE `id`=?", Util.timestampDouble(updated), timestamp, eventCategoryId)
    }
    // Copies the stored fields through the dictionary, then assigns a new id and resets the
    // timestamp, state, sequence and dates, so saving the result inserts a new row. Children are
    // not copied.
    fun duplicate () : EventCategory {
        val result = fromDictionary(toDictionary())
        result.eventCategoryId = SqliteUtil.newId
        result.timestamp = 0.0
        result.state = 1
        result.sequence = 0.0
        result.created =Date()
        result.updated = Date()
        return result
    }
    fun assignExtra(eventCategory: EventCategory) {
        return
    }
    // Copies this category's stored fields into the argument, not the reverse; children and
    // countOfUsed are left alone.
    fun assign (eventCategory:EventCategory) {
        eventCategory.userId = userId
        eventCategory.state = state
        eventCategory.timestamp = timestamp
        eventCategory.sequence = sequence
        eventCategory.created = created
        eventCategory.updated = updated
        eventCategory.eventCategoryId = eventCategoryId
        eventCategory.necessity = necessity
        eventCategory.customizedName = customizedName
        eventCategory.icon = icon
        eventCategory.color = color
        eventCategory.parentId = parentId
        eventCategory.system = system
        eventCategory.active = active
        assignExtra(eventCategory)
    }
    // The key set mirrors fromDictionary, so the two round-trip every stored field.
    fun toDictionary() : JsonObject {
        val dictionary = JsonObject()
        dictionary["userId"] = userId
        dictionary["state"] = state
        dictionary["timestamp"] = timestamp
        dictionary["sequence"] = sequence
        dictionary["created"] = Util.timestamp(created)
        dictionary["updated"] = Util.timestamp(updated)
        dictionary["id"] = eventCategoryId
        dictionary["necessity"] = necessity.value
        dictionary["customizedName"] = customizedName
        dictionary["icon"] = icon
        dictionary["color"] = color
        dictionary["parentId"] = parentId
        dictionary["system"] = system
        dictionary["active"] = active
        return dictionary
    }
    fun toJson() : String {
      return Util.jsonEncode(toDictionary())
    }
    // The clone shares the same child list object, so edits to the list through either one show in
    // both.
    fun cloneExtra(eventCategory: EventCategory) {
        eventCategory.subCategoryList = subCategoryList
    }
    val clone: EventCategory get() {
        val clonedCategory = fromDictionary(toDictionary())
        cloneExtra(clonedCategory)
        return clonedCategory
    }
    // Changes whenever any stored field changes; children and countOfUsed do not affect it.
    val hashText : String get(){
        return TextUtil.md5(Util.jsonEncode(toDictionary()))
    }
}
