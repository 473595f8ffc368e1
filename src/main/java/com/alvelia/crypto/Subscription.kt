/*
 * Models one stored subscription row and manages its SQLite table, its dictionary and JSON forms,
 * and its sync. A record moves between three shapes: cursor rows read by populateList,
 * dictionaries built by toDictionary and read by fromDictionary, and SQL value tuples from
 * sqlValueText that feed INSERT OR REPLACE statements. The companion's subscription getter loads
 * the current user's rows, fills the derived plan, interval and provider fields from lookup maps
 * loaded from assets, picks one unexpired subscription and attaches usage limits. Local writes go
 * through execSqlUpdate, which marks the table changed and starts an upload, while downloaded rows
 * are written by syncUpdateListBatch without that step.
 */
package com.alvelia.crypto

import android.database.Cursor
import android.util.Log
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date

@Suppress("LABEL_NAME_CLASH")

class Subscription {
    var userId: String
    /**
     * A value of 1 marks a live row: find only returns rows with state 1, delete sets 2, and
     * updateRequiredFields resets it to 1 on every save.
     */
    var state: Int
    /**
     * Set to the current time by updateRequiredFields on each save; a sequence of 0 is replaced by
     * this timestamp, and sequence orders find results.
     */
    var timestamp: Double
    var sequence: Double
    var created: Date
    var updated: Date


    /**
     * Key into the shared lookup maps; saveVerifiedSubscription stores "android". An empty
     * provider makes subscriptionPlanType return Free.
     */
    var provider: String
    var email: String
    var productId: String // platform subscription product id
    var priceId: String
    /**
     * Doubles as the row key: toDictionary writes it under "id" too, and touchMetaUpdated, delete
     * and findById match it against the `id` column.
     */
    var subscriptionId: String
    var receipt: String
    var subscriptionDate: Date
    var expireDate: Date
    var validateDate: Date
    /**
     * Filled only by the companion's subscription getter, from the plan's limits and this month's
     * usage.
     */
    var operation: SubscriptionOperation

    /**
     * The derived fields below are not stored in SQL or in the dictionary; loadByUserId computes
     * them, so copies made through fromDictionary hold the constructor defaults Free, Month, None
     * and false.
     */
    var subscriptionPlanType: SubscriptionPlanType
    var subscriptionPlanTypeId: String
    var subscriptionPlanTypeText: String
    var subscriptionIntervalType: SubscriptionIntervalType
    var subscriptionIntervalTypeId: String
    var subscriptionIntervalTypeText: String
    var subscriptionProviderType: SubscriptionProviderType
    var subscriptionProviderTypeId: String
    var subscriptionProviderTypeText: String
    var isSubscribed: Boolean

    /**
     * Starts every field empty or at a default, with state 1 so an unsaved model already counts as
     * live once written.
     */
    constructor() {

        // required fields
        userId = stringEmpty
        state = 1
        timestamp = 0.0
        sequence = 0.0
        created = dateEmpty
        updated = dateEmpty

        // custom fields

        provider = stringEmpty
        email = stringEmpty
        productId = stringEmpty
        priceId = stringEmpty
        subscriptionId = stringEmpty
        receipt = stringEmpty
        subscriptionDate = dateEmpty
        expireDate = dateEmpty
        validateDate = dateEmpty
        operation = SubscriptionOperation()
        subscriptionPlanType = SubscriptionPlanType.Free
        subscriptionPlanTypeId = stringEmpty
        subscriptionPlanTypeText = stringEmpty
        subscriptionIntervalType = SubscriptionIntervalType.Month
        subscriptionIntervalTypeId = stringEmpty
        subscriptionIntervalTypeText = stringEmpty
        subscriptionProviderType = SubscriptionProviderType.None
        subscriptionProviderTypeId = stringEmpty
        subscriptionProviderTypeText = stringEmpty
        isSubscribed = false

    }

    // backend
    fun cloneExtra(cloneModel: Subscription) {
    }

    /**
     * Round-trips through toDictionary and fromDictionary, so only stored fields carry over;
     * operation and the derived plan, interval and provider fields come back at their defaults.
     */
    val clone: Subscription
        get() {
            val cloneModel = Subscription.fromDictionary(toDictionary())
            cloneExtra(cloneModel)
            return cloneModel
        }

    /**
     * MD5 of the JSON text of the stored fields, so two models with equal stored values give the
     * same hash as long as jsonEncode emits keys in the same order.
     */
    val hashText: String
        get() {
            val encodedText = Util.jsonEncode(toDictionary())
            return TextUtil.md5(encodedText)
        }

    val searchText: String
        get() {
            return stringEmpty
        }

    /**
     * Updates the fields in memory first, then writes the same values to the row whose `id` equals
     * subscriptionId; the write goes through execSqlUpdate, so it also starts an upload.
     */
    fun touchMetaUpdated() {
        timestamp = Util.timestampDouble()
        updated = Util.time()

        val executeSQL = "UPDATE `subscription` SET `updated`=?, `timestamp`=? WHERE `id`=?"
        Subscription.execSqlUpdate(executeSQL, Util.timestampDouble(updated), timestamp, subscriptionId)
    }

    // helper
    fun duplicate(): Subscription {
        // Copies only stored fields, then gives the copy a fresh id and zero timestamp and
        // sequence, so the next updateRequiredFields sets sequence to the save time and the copy
        // sorts as new; nothing is written here.
        val copyModel = Subscription.fromDictionary(toDictionary())

        copyModel.subscriptionId = SqliteUtil.newId
        copyModel.timestamp = 0.0
        copyModel.state = 1
        copyModel.sequence = 0.0

        copyModel.created = Date()
        copyModel.updated = Date()

        return copyModel
    }

    fun assignExtra(assignModel: Subscription) {
    }

    /**
     * Copies from this object onto the argument, not the other way round; derived fields and
     * operation on assignModel are left unchanged.
     */
    fun assign(assignModel: Subscription) {
        assignModel.userId = userId
        assignModel.state = state
        assignModel.timestamp = timestamp
        assignModel.sequence = sequence
        assignModel.created = created
        assignModel.updated = updated
        assignModel.subscriptionId = subscriptionId

        assignModel.provider = provider
        assignModel.email = email
        assignModel.productId = productId
        assignModel.priceId = priceId
        assignModel.subscriptionId = subscriptionId
        assignModel.receipt = receipt
        assignModel.subscriptionDate = subscriptionDate
        assignModel.expireDate = expireDate
        assignModel.validateDate = validateDate

        assignExtra(assignModel)
    }

    /**
     * Dates are written through Util.timestamp and read back by fromDictionary with
     * dictionaryLong, so both sides must agree on the unit; subscriptionId appears under both "id"
     * and "subscriptionId".
     */
    fun toDictionary(): JsonObject {
        val dataDictionary = JsonObject()

        // required fields
        dataDictionary["userId"] = userId
        dataDictionary["state"] = state
        dataDictionary["timestamp"] = timestamp
        dataDictionary["sequence"] = sequence
        dataDictionary["created"] = Util.timestamp(created)
        dataDictionary["updated"] = Util.timestamp(updated)

        // custom fields
        dataDictionary["id"] = subscriptionId
        dataDictionary["provider"] = provider
        dataDictionary["email"] = email
        dataDictionary["productId"] = productId
        dataDictionary["priceId"] = priceId
        dataDictionary["subscriptionId"] = subscriptionId
        dataDictionary["receipt"] = receipt
        dataDictionary["subscriptionDate"] = Util.timestamp(subscriptionDate)
        dataDictionary["expireDate"] = Util.timestamp(expireDate)
        dataDictionary["validateDate"] = Util.timestamp(validateDate)

        return dataDictionary
    }

    fun toJson(): String {
        return Util.jsonEncode(toDictionary())
    }

    companion object {


        /**
         * Keyed by provider, then by product id, giving a plan id, as read by subscriptionPlanType
         * and productIdByPlanInterval; loaded once when the companion initializes.
         */
        val sharedSubscriptionPlan: Map<String, Any?> = buildSharedSubscriptionPlan()

        fun buildSharedSubscriptionPlan(): Map<String, Any?> {
            val json = AppUtil.loadJsonFromAsset("json/subscriptionPlan.json")
            return Util.jsonDecode(json)
        }

        /**
         * Same shape as the plan map but giving an interval id per product id.
         */
        val sharedSubscriptionInterval: Map<String, Any?> = buildSharedSubscriptionInterval()

        fun buildSharedSubscriptionInterval(): Map<String, Any?> {
            val json = AppUtil.loadJsonFromAsset("json/subscriptionInterval.json")
            return Util.jsonDecode(json)
        }

        /**
         * Keyed by plan type id; subscriptionOperation casts each entry to a mutable map of
         * limits.
         */
        val sharedSubscriptionLimit: Map<String, Any?> = buildSharedSubscriptionLimit()

        fun buildSharedSubscriptionLimit(): Map<String, Any?> {
            val json = AppUtil.loadJsonFromAsset("json/subscriptionLimit.json")
            return Util.jsonDecode(json)
        }

        /**
         * Companion properties initialize in textual order, so this must stay below
         * sharedSubscriptionPlan, which it reads; its values are the product ids under the
         * "android" section.
         */
        val sharedPlatformSubscriptionIdList: List<String> = buildSharedPlatformSubscriptionIdList()

        fun buildSharedPlatformSubscriptionIdList(): List<String> {
            val subscriptionLookup = Util.dictionaryDictionary(sharedSubscriptionPlan, "android")
            return subscriptionLookup.keys.toList()
        }

        /**
         * Queries the database and usage on every access; callers that read it twice, as
         * canPurchaseSubscription does, pay for two loads.
         */
        val subscription: Subscription
            get() {
                val model = validSubscription(loadByUserId(User.currentUserId))
                model.operation = subscriptionOperation(model)
                return model
            }

        /**
         * A current subscriber may buy any product except the one held: holding A, asking for A
         * gives false and asking for B gives true; with no subscription every product is allowed.
         */
        fun canPurchaseSubscription(productId: String): Boolean {
            if (subscription.isSubscribed) {
                return subscription.productId != productId
            } else {
                return true
            }
        }

        /**
         * Scans the android plan map for a product whose plan id equals planId and whose interval
         * map entry equals intervalId, returning the first match in map iteration order or an
         * empty string when none match.
         */
        fun productIdByPlanInterval(planId: String, intervalId: String): String {
            val subscriptionPlanLookup = Util.dictionaryDictionary(sharedSubscriptionPlan, "android")
            val subscriptionIntervalLookup = Util.dictionaryDictionary(sharedSubscriptionInterval, "android")
            for ((productId, p) in subscriptionPlanLookup) {
                if (p == planId && Util.dictionaryString(subscriptionIntervalLookup, productId) == intervalId) {
                    return productId

                }
            }
            return stringEmpty
        }

        /**
         * An empty provider short-circuits to Free without touching the lookup maps; otherwise the
         * plan id comes from provider then productId and is turned into a type by
         * subscriptionPlanTypeById.
         */
        fun subscriptionPlanType(model: Subscription): SubscriptionPlanType {
            if (model.provider.isNotEmpty()) {
                if (model.provider.isNotEmpty()) {
                    val subscriptionLookup = Util.dictionaryDictionary(sharedSubscriptionPlan, model.provider)
                    val planId = Util.dictionaryString(subscriptionLookup, model.productId)
                    return SubscriptionPlanType.subscriptionPlanTypeById(planId)
                }
            }
            return SubscriptionPlanType.Free
        }

        /**
         * Reads the stored subscriptionPlanType field, not the lookup maps, so that field must be
         * set first, as loadByUserId does.
         */
        fun isSubscribed(model: Subscription): Boolean {
            return model.subscriptionPlanType != SubscriptionPlanType.Free
        }


        /**
         * Also reads the stored enum, so it depends on subscriptionPlanType having been assigned
         * already.
         */
        fun subscriptionPlanTypeId(model: Subscription): String {
            return SubscriptionPlanType.subscriptionPlanTypeId(model.subscriptionPlanType)
        }

        fun subscriptionPlanTypeText(model: Subscription): String {
            return SubscriptionPlanType.text(model.subscriptionPlanType)
        }

        /**
         * Unlike subscriptionPlanType there is no empty-provider check; the lookup is attempted
         * with whatever provider the model holds.
         */
        fun subscriptionIntervalType(model: Subscription): SubscriptionIntervalType {
            val subscriptionLookup = Util.dictionaryDictionary(sharedSubscriptionInterval, model.provider)
            val intervalId = Util.dictionaryString(subscriptionLookup, model.productId)
            return SubscriptionIntervalType.subscriptionIntervalTypeById(intervalId)
        }

        fun subscriptionIntervalTypeId(model: Subscription): String {
            return SubscriptionIntervalType.subscriptionIntervalTypeId(model.subscriptionIntervalType)
        }

        fun subscriptionIntervalTypeText(model: Subscription): String {
            return SubscriptionIntervalType.text(model.subscriptionIntervalType)
        }

        /**
         * Maps the provider string directly to a provider type.
         */
        fun subscriptionProviderType(model: Subscription): SubscriptionProviderType {
            return SubscriptionProviderType.subscriptionProviderTypeById(model.provider)
        }

        fun subscriptionProviderTypeId(model: Subscription): String {
            return SubscriptionProviderType.subscriptionProviderTypeId(model.subscriptionProviderType)
        }

        fun subscriptionProviderTypeText(model: Subscription): String {
            return SubscriptionProviderType.text(model.subscriptionProviderType)
        }

        /**
         * Same lookup as subscriptionIntervalType, but for a bare product id under the fixed
         * "android" section.
         */
        fun subscriptionIntervalTypeByProductId(productId: String): SubscriptionIntervalType {
            val subscriptionLookup = Util.dictionaryDictionary(sharedSubscriptionInterval, "android")
            val intervalId = Util.dictionaryString(subscriptionLookup, productId)
            return SubscriptionIntervalType.subscriptionIntervalTypeById(intervalId)
        }

        /**
         * Inside the loop each type field must be assigned before its id, text and isSubscribed
         * are computed, since those read the field rather than recompute it.
         */
        fun loadByUserId(userId: String): List<Subscription> {
            val itemList = findByUserId(userId)
            for (item in itemList) {
                item.subscriptionPlanType = Subscription.subscriptionPlanType(item)
                item.subscriptionPlanTypeId = Subscription.subscriptionPlanTypeId(item)
                item.subscriptionPlanTypeText = Subscription.subscriptionPlanTypeText(item)
                item.isSubscribed = Subscription.isSubscribed(item)

                item.subscriptionIntervalType = Subscription.subscriptionIntervalType(item)
                item.subscriptionIntervalTypeId = Subscription.subscriptionIntervalTypeId(item)
                item.subscriptionIntervalTypeText = Subscription.subscriptionIntervalTypeText(item)

                item.subscriptionProviderType = Subscription.subscriptionProviderType(item)
                item.subscriptionProviderTypeId = Subscription.subscriptionProviderTypeId(item)
                item.subscriptionProviderTypeText = Subscription.subscriptionProviderTypeText(item)
            }
            return itemList
        }

        /**
         * Combines the limits for the model's plan with the current user's usage this month; if
         * the plan id has no entry in the limit map, the cast of the resulting null throws.
         */
        fun subscriptionOperation(model: Subscription): SubscriptionOperation {
            val dataDictionary = sharedSubscriptionLimit[SubscriptionPlanType.subscriptionPlanTypeId(model.subscriptionPlanType)] as MutableMap<String, Any?>
            val limitModel = SubscriptionLimit.subscriptionPlanLimits(dataDictionary)
            val userUsage = SubscriptionUsage.loadUserUsageCurrentMonth(User.currentUserId)


            return SubscriptionOperation.buildSubscriptionOperation(limitModel, userUsage)
        }

        /**
         * One shared instance: validSubscription returns it and the subscription getter sets its
         * operation, so changes to it are seen by every later caller.
         */
        val subscriptionFree: Subscription = buildSubscriptionFree()

        fun buildSubscriptionFree(): Subscription {
            val model = Subscription()
            model.subscriptionPlanType = SubscriptionPlanType.Free
            return model
        }

        /**
         * Keeps rows whose expireDate is after now and tracks the highest plan type among them by
         * the type's comparison order. Example: rows of types A < B where B is unexpired and A
         * expired return B; two unexpired rows of type B return the first in list order.
         */
        fun validSubscription(itemList: List<Subscription>): Subscription {
            var largestType = SubscriptionPlanType.Free
            val currentDate = Util.now
            val validList = mutableListOf<Subscription>()

            for (item in itemList) {
                if (item.expireDate > currentDate) {
                    validList.add(item)

                    val type = item.subscriptionPlanType
                    if (type > largestType) {
                        largestType = type
                    }
                }
            }

            // With no unexpired row the shared free model stands in, so callers get a model rather
            // than null.
            if (validList.isEmpty()) {
                return Subscription.subscriptionFree
            } else if (validList.size == 1) {
                return validList.first()
            } else {
                for (item in validList) {
                    if (item.subscriptionPlanType == largestType) {
                        return item
                    }
                }
            }

            // Reached only when no unexpired row carries largestType, which requires every
            // unexpired row to compare lower than Free.
            return Subscription.subscriptionFree
        }

        /**
         * Saves only when the preference shows no user, or the current user, tied to this product,
         * and only for product ids listed under the android plan section; the order id becomes the
         * row's subscriptionId.
         */
        fun saveVerifiedSubscription(productId: String, orderId: String, accountId: String, receipt: String, subscriptionDate: Date, expireDate: Date) {
            val userIdAssociatedWithSubscription = AppUtil.readPreferenceString("userIdAssociatedWithSubscription-{productId}")
            if (userIdAssociatedWithSubscription.isEmpty() || userIdAssociatedWithSubscription == User.currentUserId) {
                if (isPlatformSubscriptionId(productId)) {
                    // save
                    val model = Subscription()
                    model.userId = User.currentUserId
                    model.provider = "android"
                    model.productId = productId
                    model.subscriptionId = orderId
                    model.receipt = receipt
                    model.subscriptionDate = subscriptionDate
                    model.expireDate = expireDate

                    // Saved before the preference is written, so the preference records the user
                    // only after the row has been written.
                    Subscription.update(model)
                    AppUtil.writePreferenceString("userIdAssociatedWithSubscription-{productId}", User.currentUserId)
                }
            }
        }

        /**
         * Linear membership test over the ids taken from the android plan section.
         */
        fun isPlatformSubscriptionId(productId: String): Boolean {
            val opt = sharedPlatformSubscriptionIdList.indexOf(productId)
            return opt != -1
        }

        /**
         * Stamps the current user onto the model before it is saved.
         */
        fun applyImplicitFields(model: Subscription) {
            model.userId = User.currentUserId
        }

        /**
         * A missing row yields a fresh default model instead of null, so callers can only tell by
         * its empty subscriptionId.
         */
        fun loadById(subscriptionId: String): Subscription {
            val model = Subscription.findById(subscriptionId)
                ?: return Subscription()
            Subscription.loadByIdExtra(model)
            return model
        }

        fun loadByIdExtra(model: Subscription) {
        }

        /**
         * Soft-deletes through delete, which sets state 2, then runs the extra hook.
         */
        fun cascadeDelete(model: Subscription) {
            Subscription.delete(model)
            Subscription.cascadeDeleteExtra(model)
        }

        fun cascadeDeleteExtra(model: Subscription) {
        }

        // data
        fun changeToCurrentUserFromLocalUser() {
            // Rows kept under the placeholder "DefaultUserId" are moved to the signed-in user.
            changeUserId("DefaultUserId", User.currentUserId)
        }

        fun changeToLocalUserFromUser(userId: String) {
            changeUserId(userId, "DefaultUserId")
        }

        /**
         * Bulk reassigns ownership in one statement; through execSqlUpdate it also starts an
         * upload.
         */
        fun changeUserId(userIdFrom: String, userIdTo: String) {
            Subscription.execSqlUpdate("UPDATE `${Subscription.tableName}` SET `userId`=? WHERE `userId`=?", userIdTo, userIdFrom)
        }

        fun deleteLocalUserData() {
            deleteUserData("DefaultUserId")
        }

        /**
         * Removes rows outright, unlike delete, which only sets state to 2.
         */
        fun deleteUserData(userId: String) {
            Subscription.execSqlUpdate("DELETE FROM `${Subscription.tableName}` WHERE `userId`=?", userId)
        }

        /**
         * Reads the id from "subscriptionId", not "id"; derived fields and operation keep their
         * constructor defaults.
         */
        fun fromDictionary(dataDictionary: Map<String, Any?>): Subscription {
            val model = Subscription()

            model.userId = Util.dictionaryString(dataDictionary, "userId")
            model.state = Util.dictionaryInt(dataDictionary, "state")
            model.timestamp = Util.dictionaryDouble(dataDictionary, "timestamp")
            model.sequence = Util.dictionaryDouble(dataDictionary, "sequence")
            model.created = Util.dateFromTimestamp(Util.dictionaryLong(dataDictionary, "created"))
            model.updated = Util.dateFromTimestamp(Util.dictionaryLong(dataDictionary, "updated"))

            model.provider = Util.dictionaryString(dataDictionary, "provider")
            model.email = Util.dictionaryString(dataDictionary, "email")
            model.productId = Util.dictionaryString(dataDictionary, "productId")
            model.priceId = Util.dictionaryString(dataDictionary, "priceId")
            model.subscriptionId = Util.dictionaryString(dataDictionary, "subscriptionId")
            model.receipt = Util.dictionaryString(dataDictionary, "receipt")
            model.subscriptionDate = Util.dateFromTimestamp(Util.dictionaryLong(dataDictionary, "subscriptionDate"))
            model.expireDate = Util.dateFromTimestamp(Util.dictionaryLong(dataDictionary, "expireDate"))
            model.validateDate = Util.dateFromTimestamp(Util.dictionaryLong(dataDictionary, "validateDate"))

            return model
        }

        fun toDictionaryList(itemList: List<Subscription>): JsonArray<JsonObject> {
            val dataDictionaryList = JsonArray<JsonObject>()
            for (model in itemList) {
                dataDictionaryList.add(model.toDictionary())
            }
            return dataDictionaryList
        }

        /**
         * Converts each dictionary in turn, keeping the input order.
         */
        fun fromDictionaryList(dataDictionaryList: List<Map<String, Any>>): List<Subscription> {
            val itemList = mutableListOf<Subscription>()
            for (dataDictionary in dataDictionaryList) {
                itemList.add(Subscription.fromDictionary(dataDictionary))
            }
            return itemList
        }

        /**
         * Decodes the JSON text into a dictionary and builds the model from it.
         */
        fun fromJson(json: String): Subscription {
            return Subscription.fromDictionary(Util.jsonDecode(json))
        }

        fun populateExtra(model: Subscription): Subscription {
            return model
        }

        // database
        fun findByUserId(userId: String): List<Subscription> {
            // Single quotes are doubled so the value stays inside the SQL literal: ab'c becomes
            // 'ab''c'.
            val where = "`userId`='${userId.replace("'", "''")}'"
            return Subscription.find(where)
        }

        fun findById(subscriptionId: String): Subscription? {
            val where = "`id`='${subscriptionId.replace("'", "''")}'"
            // Limit 1 keeps the first row by sequence; an empty result gives null.
            val modelFindList = Subscription.find(where, null, false, 1)
            return if (!modelFindList.isEmpty()) modelFindList.first() else null
        }

        fun findByIdList(idList: List<String>): List<Subscription> {
            // Each id is quoted the same way and joined with "', '", so [a, b] becomes `id` IN
            // ('a', 'b'); an empty list gives IN ('').
            val idListString: String = {
                val joinString = idList.joinToString("', '") { it.replace("'", "''") }
                joinString
            }()
            val where = "`id` IN ('${idListString}')"
            return Subscription.find(where)
        }

        /**
         * Always restricts to state 1 and breaks ties by sequence, which stays ascending even when
         * desc is set. Example: find("`userId`='u'", "`created`", true, 5) builds SELECT * FROM
         * subscription WHERE `state`=1 AND `userId`='u' ORDER BY `created` DESC, `sequence` LIMIT
         * 5; a limit of 0 adds no LIMIT.
         */
        fun find(where: String, orderBy: String? = null, desc: Boolean = false, limit: Int = 0): List<Subscription> {
            var sql = "SELECT * FROM ${tableName}"

            sql = if (where.isNotEmpty()) "${sql} WHERE `state`=1 AND ${where}" else "${sql} WHERE `state`=1"

            sql = if (orderBy != null && orderBy.isNotEmpty()) {
                if (desc) "${sql} ORDER BY ${orderBy} DESC, `sequence`" else "${sql} ORDER BY ${orderBy}, `sequence`"
            } else {
                if (desc) "${sql} ORDER BY `sequence` DESC" else "${sql} ORDER BY `sequence`"
            }

            if (limit > 0) {
                sql = "${sql} LIMIT ${limit}"
            }

            return Subscription.findSql(sql)
        }

        /**
         * The cursor is closed after populateList has read every row.
         */
        fun findSql(sql: String): List<Subscription> {
            val cursor = SqliteUtil.sharedSqliteDatabase.rawQuery(sql, null)
            val itemList = populateList(cursor)
            cursor.close()
            return itemList
        }

        /**
         * Column indexes are looked up once; a missing column gives -1, so that field keeps its
         * constructor default, and a null string becomes empty.
         */
        fun populateList(cursor: Cursor): List<Subscription> {
            val itemList = mutableListOf<Subscription>()
            val columnIndexUserId = cursor.getColumnIndex("userId")
            val columnIndexState = cursor.getColumnIndex("state")
            val columnIndexTimestamp = cursor.getColumnIndex("timestamp")
            val columnIndexSequence = cursor.getColumnIndex("sequence")
            val columnIndexCreated = cursor.getColumnIndex("created")
            val columnIndexUpdated = cursor.getColumnIndex("updated")
            val provider = cursor.getColumnIndex("provider")
            val email = cursor.getColumnIndex("email")
            val productId = cursor.getColumnIndex("productId")
            val priceId = cursor.getColumnIndex("priceId")
            val subscriptionId = cursor.getColumnIndex("subscriptionId")
            val receipt = cursor.getColumnIndex("receipt")
            val subscriptionDate = cursor.getColumnIndex("subscriptionDate")
            val expireDate = cursor.getColumnIndex("expireDate")
            val validateDate = cursor.getColumnIndex("validateDate")
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val model = Subscription()
                    if (columnIndexUserId >= 0) {
                        model.userId = cursor.getString(columnIndexUserId) ?: stringEmpty
                    }
                    if (columnIndexState >= 0) {
                        model.state = cursor.getInt(columnIndexState)
                    }
                    if (columnIndexTimestamp >= 0) {
                        model.timestamp = cursor.getDouble(columnIndexTimestamp)
                    }
                    if (columnIndexSequence >= 0) {
                        model.sequence = cursor.getDouble(columnIndexSequence)
                    }
                    if (columnIndexCreated >= 0) {
                        model.created = Util.dateFromTimestamp(cursor.getInt(columnIndexCreated).toLong())
                    }
                    if (columnIndexUpdated >= 0) {
                        model.updated = Util.dateFromTimestamp(cursor.getInt(columnIndexUpdated).toLong())
                    }
                    if (provider >= 0) {
                        model.provider = cursor.getString(provider) ?: stringEmpty
                    }
                    if (email >= 0) {
                        model.email = cursor.getString(email) ?: stringEmpty
                    }
                    if (productId >= 0) {
                        model.productId = cursor.getString(productId) ?: stringEmpty
                    }
                    if (priceId >= 0) {
                        model.priceId = cursor.getString(priceId) ?: stringEmpty
                    }
                    if (subscriptionId >= 0) {
                        model.subscriptionId = cursor.getString(subscriptionId) ?: stringEmpty
                    }
                    if (receipt >= 0) {
                        model.receipt = cursor.getString(receipt) ?: stringEmpty
                    }
                    if (subscriptionDate >= 0) {
                        model.subscriptionDate = Util.dateFromTimestamp(cursor.getLong(subscriptionDate))
                    }
                    if (expireDate >= 0) {
                        model.expireDate = Util.dateFromTimestamp(cursor.getLong(expireDate))
                    }
                    if (validateDate >= 0) {
                        model.validateDate = Util.dateFromTimestamp(cursor.getLong(validateDate))
                    }

                    // Each row passes through the populateExtra hook before it is added.
                    itemList.add(Subscription.populateExtra(model))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return itemList
        }

        /**
         * Joins row tuples with ", " to form the VALUES list of one multi-row statement.
         */
        @JvmOverloads
        fun sqlValueListText(itemList: List<Subscription>, timestamp: Boolean = true): String {
            val sqlValueList = mutableListOf<String>()
            for (model in itemList) {
                sqlValueList.add(Subscription.sqlValueText(model, timestamp))
            }
            return sqlValueList.joinToString(", ")
        }

        /**
         * Values must follow the exact column order of sqlColumnText with the same timestamp flag,
         * since the statement matches them by position. Example: with timestamp true a row starts
         * ('u1', 12.5, 12.5, 1, ... where the first 12.5 is the timestamp and the second the
         * sequence.
         */
        fun sqlValueText(model: Subscription, timestamp: Boolean = true): String {
            val sqlValueList = mutableListOf<String>()
            sqlValueList.add("${TextUtil.sqlTextValue(model.userId)}")
            if (timestamp) {
                sqlValueList.add(Util.doubleValueText(model.timestamp))
            }
            sqlValueList.add(Util.doubleValueText(model.sequence))
            sqlValueList.add("${model.state}")
            sqlValueList.add(Util.doubleValueText(Util.timestampDouble(model.created)))
            sqlValueList.add(Util.doubleValueText(Util.timestampDouble(model.updated)))
            sqlValueList.add("${TextUtil.sqlTextValue(model.provider)}")
            sqlValueList.add("${TextUtil.sqlTextValue(model.email)}")
            sqlValueList.add("${TextUtil.sqlTextValue(model.productId)}")
            sqlValueList.add("${TextUtil.sqlTextValue(model.priceId)}")
            sqlValueList.add("${TextUtil.sqlTextValue(model.subscriptionId)}")
            sqlValueList.add("${TextUtil.sqlTextValue(model.receipt)}")
            sqlValueList.add(Util.doubleValueText(Util.timestampDouble(model.subscriptionDate)))
            sqlValueList.add(Util.doubleValueText(Util.timestampDouble(model.expireDate)))
            sqlValueList.add(Util.doubleValueText(Util.timestampDouble(model.validateDate)))

            val joinedValueText = sqlValueList.joinToString(", ")
            return "(${joinedValueText})"
        }

        /**
         * Without the timestamp flag only the `timestamp` column is dropped, matching
         * sqlValueText's dropped value.
         */
        @JvmOverloads
        fun sqlColumnText(timestamp: Boolean = true): String {
            return if (timestamp) "`userId`, `timestamp`, `sequence`, `state`, `created`, `updated`, `provider`, `email`, `productId`, `priceId`, `subscriptionId`, `receipt`, `subscriptionDate`, `expireDate`, `validateDate`" else "`userId`, `sequence`, `state`, `created`, `updated`, `provider`, `email`, `productId`, `priceId`, `subscriptionId`, `receipt`, `subscriptionDate`, `expireDate`, `validateDate`"
        }

        /**
         * INSERT OR REPLACE lets one statement serve both new and existing rows.
         */
        @JvmOverloads
        fun sqlUpdate(valuesText: String, timestamp: Boolean = true): String {
            return "INSERT OR REPLACE INTO `${tableName}` (${Subscription.sqlColumnText(timestamp)}) VALUES ${valuesText}"
        }

        fun updateRequiredFieldsExtra(model: Subscription) {
        }

        /**
         * Saving forces state to 1, so a soft-deleted model becomes live again; sequence takes the
         * new timestamp only when it is still 0, and created is set only when empty, while updated
         * changes on every save.
         */
        fun updateRequiredFields(model: Subscription) {
            model.state = 1
            model.timestamp = Util.timestampDouble()
            if (model.sequence == 0.0) {
                model.sequence = model.timestamp
            }
            if (Util.isDateEmpty(model.created)) {
                model.created = Util.time()
            }
            model.updated = Util.time()

            Subscription.updateRequiredFieldsExtra(model)
        }

        /**
         * Swaps the two sequence values in memory, then saves both rows in one statement, which
         * also refreshes their timestamps.
         */
        fun exchangeSequenceWith(model: Subscription, modelWith: Subscription) {
            val sequence = model.sequence
            model.sequence = modelWith.sequence
            modelWith.sequence = sequence

            Subscription.updateList(arrayListOf(model, modelWith))
        }

        fun updatePrepare(model: Subscription) {
        }

        /**
         * Required fields are filled before sqlValueText runs, so the written row carries the new
         * timestamp, state and dates.
         */
        fun update(model: Subscription) {
            Subscription.updateRequiredFields(model)
            DatabaseUtil.ensureMajorPlaceholderSaved()

            Subscription.updatePrepare(model)
            val sql = Subscription.sqlUpdate(Subscription.sqlValueText(model))
            Subscription.execSqlUpdate(sql)
            Subscription.updateExtra(model)
        }

        fun updateExtra(model: Subscription) {
        }

        /**
         * The early return keeps an empty list from producing a statement with no VALUES.
         */
        fun updateList(itemList: List<Subscription>) {
            if (itemList.isEmpty()) {
                return
            }
            DatabaseUtil.ensureMajorPlaceholderSaved()

            for (model in itemList) {
                Subscription.updateRequiredFields(model)
            }
            val sql = Subscription.sqlUpdate(Subscription.sqlValueListText(itemList))
            Subscription.execSqlUpdate(sql)
            Subscription.updateExtra()
        }

        fun updateExtra() {
        }

        /**
         * A soft delete: state 2 hides the row from find, and the new timestamp marks the change
         * for sync.
         */
        fun delete(model: Subscription) {
            DatabaseUtil.ensureMajorPlaceholderSaved()

            Subscription.execSqlUpdate("UPDATE `${Subscription.tableName}` SET `state`=2, `timestamp`=? WHERE `id`=?", Util.timestampDouble(), model.subscriptionId)
            Subscription.deleteExtra(model)
        }

        fun deleteExtra(model: Subscription) {
        }



        /**
         * Writes downloaded rows in batches of 300 per statement, leaving out the timestamp column
         * and skipping updateRequiredFields, so server values are kept.
         */
        fun syncUpdateList(itemList: List<Subscription>) {
            if (itemList.isEmpty()) {
                return
            }
            val batchItemList = itemList.chunked(300)
            for (batchModels in batchItemList) {
                Subscription.syncUpdateListBatch(batchModels)
            }
            Subscription.updateExtra()
        }

        /**
         * Calls execSQL directly rather than execSqlUpdate, so writing downloaded rows neither
         * marks the table changed nor starts an upload.
         */
        fun syncUpdateListBatch(batchModels: List<Subscription>) {
            val values = Subscription.sqlValueListText(batchModels, false)
            val sql = Subscription.sqlUpdate(values, false)
            SqliteUtil.sharedSqliteDatabase.execSQL(sql)
        }

        // bind arguments are used only when the first one is non-null
        fun execSqlUpdate(sql: String, vararg args: Any?) {
            // The whole vararg array is handed to execSQL as bind values; after a successful write
            // an upload starts, while any exception is only logged, so callers are not told of a
            // failure and no upload starts.
            try {
                val firstArg = args.firstOrNull()
                if (firstArg == null) {
                    SqliteUtil.sharedSqliteDatabase.execSQL(sql)
                } else {
                    SqliteUtil.sharedSqliteDatabase.execSQL(sql, args)
                }
                Subscription.startUpSync()
            } catch (ex: Exception) {
                Log.i(" ---------------- ", ex.toString())
            }
        }


        /**
         * Used in every SQL statement here and as the table key for DatabaseSync.
         */
        val tableName: String
            get() = "subscription"

        // sync
        fun startUpSync() {
            // Records the local change time before uploading, with an empty completion block.
            DatabaseSync.updateLastLocalUpdate(Subscription.tableName)
            Subscription.upSync {
            }
        }

        /**
         * Downloads first and uploads inside the download's completion block.
         */
        fun sync(completionBlock: () -> Unit) {
            Subscription.downSync {
                Subscription.upSync(completionBlock)
            }
        }

        /**
         * The reverse order: uploads local rows first, then downloads.
         */
        fun syncForSignIn(completionBlock: () -> Unit) {
            Subscription.upSync {
                Subscription.downSync(completionBlock)
            }
        }

        /**
         * Downloaded dictionaries are converted and written through syncUpdateList; an empty list
         * writes nothing, and completionBlock is handed to DatabaseSync to call.
         */
        fun downSync(completionBlock: () -> Unit) {
            DatabaseSync.userDownSync(Subscription.tableName, { dataDictionaryList ->
                if (dataDictionaryList.isNotEmpty()) {
                    val syncModelList = Subscription.fromDictionaryList(dataDictionaryList)
                    Subscription.syncUpdateList(syncModelList)
                }
            }, completionBlock)
        }

        /**
         * Delegates the upload of this table to DatabaseSync, passing completionBlock through.
         */
        fun upSync(completionBlock: () -> Unit) {
            DatabaseSync.userUpSync(Subscription.tableName, completionBlock)
        }
    }
}
