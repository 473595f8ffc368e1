/*
 * Records, per user and asset id, whether an image asset has been uploaded, keeping the flags in
 * the SQLite table `assetSync` and driving the uploads. upSyncAssetFile saves a row with up=false
 * before uploading and sets up=true only when the upload reports success. A later
 * startUpSyncCurrentUserNonSyncAssets call can then retry every row findNonSyncedAssetList
 * returns. The other members read and write the table through raw SQL built here, and convert rows
 * to and from JSON dictionaries. Rows filed under "DefaultUserId" can be moved to or deleted for
 * the signed-in user.
 */
package com.alvelia.crypto

import android.database.Cursor
import android.util.Log
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.io.File
import java.util.Locale

/**
 * One row of the sync table: up marks a finished upload; down is stored and read back but no code
 * here sets it.
 */
class AssetSync {
    var userId = stringEmpty
    var asset = stringEmpty
    var up = false
    var down = false

    /**
     * Booleans become 1 or 0, matching how the flags are stored in SQL.
     */
    fun toDictionary(): JsonObject {
        val dict = JsonObject()
        dict["userId"] = userId
        dict["asset"] = asset
        dict["up"] = if (up) 1 else 0
        dict["down"] = if (down) 1 else 0
        return dict
    }

    fun toJson(): String {
        val dict = toDictionary()
        return dict.toJsonString()
    }

    companion object {
        /**
         * The row is written with up=false before any network call, so a failed, skipped or
         * interrupted upload still leaves a row that findNonSyncedAssetList will pick up. The
         * completion runs in every branch, whether or not anything was uploaded.
         */
        fun upSyncAssetFile(
            file: File,
            assetId: String,
            existingAssetId: String,
            completionBlock: (() -> Unit)? = null
        ) {
            val assetSync = AssetSync()
            assetSync.userId = User.currentUserId
            assetSync.asset = assetId
            update(assetSync)

            if (User.isLogedIn() && assetId.isNotEmpty()) {
                val userId = User.currentUserId
                AssetUtil.uploadAssetImageByFile(file, assetId, existingAssetId, userId, completionBlock = { isSuccess ->
                    if (isSuccess) {
                        assetSync.up = true
                        update(assetSync)
                    }
                    completionBlock?.invoke()
                })
            } else {
                completionBlock?.invoke()
            }
        }

        /**
         * Retries every unsynced row of the signed-in user, and calls completionBlock exactly
         * once: at once when there is no user, the user is a demo user or nothing is pending;
         * otherwise through the group after all uploads finish.
         */
        fun startUpSyncCurrentUserNonSyncAssets(completionBlock: () -> Unit) {
            if (!User.isLogedIn()) {
                completionBlock()
                return
            }
            if (User.isDemoUser()) {
                completionBlock()
                return
            }

            val nonSyncAssetSyncList = AssetSync.findNonSyncedAssetList(User.currentUserId)

            if (nonSyncAssetSyncList.isEmpty()) {
                completionBlock()
                return
            }

            val group = DispatchGroup()
            // Every pass calls enter once and leave once, on the upload callback or at once when
            // the file is absent, so the notify block can fire only after every row has been
            // handled.
            for (nonSync in nonSyncAssetSyncList) {
                group.enter()
                val asset = nonSync.asset
                // This check can also move the file out of the "DefaultUserId" folder into the
                // current user's folder.
                val isExist = AssetUtil.currentUserAssetFileExists(asset)
                if (isExist) {
                    val file = AssetUtil.currentUserAssetFile(asset)
                    AssetUtil.uploadFile(file, asset, userId = User.currentUserId, completionBlock = { success ->
                        if (success) {
                            nonSync.up = true
                            update(nonSync)
                        }
                        group.leave()
                    })
                } else {
                    group.leave()
                }
            }

            group.notify {
                completionBlock()
            }
        }

        /**
         * A NULL `up` counts as not synced, the same as 0.
         */
        fun findNonSyncedAssetList(userId: String): List<AssetSync> {
            val sql = String.format(
                Locale.ROOT,
                "SELECT * FROM `%s` WHERE `userId`=? AND (`up`=0 OR `up` IS NULL)",
                tableName
            )

            val cursor = SqliteUtil.sharedSqliteDatabase.rawQuery(sql, arrayOf(userId))
            val list = populateList(cursor)

            cursor.close()
            return list
        }

        /**
         * Does nothing when no user is signed in; otherwise removes the current user's row for
         * this asset.
         */
        fun delete(assetId: String) {
            if (User.isLogedIn()) {
                val assetSync = AssetSync()
                assetSync.userId = User.currentUserId
                assetSync.asset = assetId

                delete(assetSync)
            }
        }

        /**
         * Moves every row filed under "DefaultUserId" to the signed-in user, so work done before
         * sign-in is synced as theirs.
         */
        fun changeToCurrentUserFromLocalUser() {
            changeUserId("DefaultUserId", User.currentUserId)
        }

        fun changeUserId(userIdFrom: String, userIdTo: String) {
            val sql = String.format(
                Locale.ROOT,
                "UPDATE `%s` SET `userId`=? WHERE `userId`=?",
                tableName
            )
            SqliteUtil.sharedSqliteDatabase.execSQL(sql, arrayOf(userIdTo, userIdFrom))
        }

        fun deleteLocalUserData() {
            deleteUserData("DefaultUserId")
        }

        /**
         * Removes the user's rows and clears their asset folder, so the table and the disk are
         * cleared together.
         */
        fun deleteUserData(userId: String) {
            val sql = String.format(
                Locale.ROOT,
                "DELETE FROM `%s` WHERE `userId`=?",
                tableName
            )
            SqliteUtil.sharedSqliteDatabase.execSQL(sql, arrayOf(userId))
            AppUtil.clearFolder(AssetUtil.userAssetFolderByUserId(userId))
        }

        fun fromDictionary(dictionary: Map<String, Any?>): AssetSync {
            val obj = AssetSync()
            obj.userId = Util.dictionaryString(dictionary, "userId")
            obj.asset = Util.dictionaryString(dictionary, "asset")
            obj.up = Util.dictionaryBoolean(dictionary, "up")
            obj.down = Util.dictionaryBoolean(dictionary, "down")

            return obj
        }

        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<AssetSync> {
            val list = ArrayList<AssetSync>()
            for (dictionary in dictionaryList) {
                list.add(fromDictionary(dictionary))
            }
            return list
        }

        fun toDictionaryList(assetSyncList: List<AssetSync>): JsonArray<JsonObject> {
            val array = JsonArray<JsonObject>()
            for (sync in assetSyncList) {
                array.add(sync.toDictionary())
            }
            return array
        }

        fun fromJson(json: String): AssetSync {
            val dict = Util.jsonDecode(json)
            return fromDictionary(dict)
        }

        /**
         * Name of the SQLite table every query in this class uses.
         */
        val tableName = "assetSync"

        fun findByUserId(userId: String): List<AssetSync> {
            // Quotes are doubled so the id stays inside the SQL string literal
            val where = String.format(Locale.ROOT, "`userId`='%s'", userId.replace("'", "''"))
            return find(where)
        }

        /**
         * The where text is placed into the SQL as written. The `sequence` column always breaks
         * ties and is always ascending. For example, find("`up`=1", "`asset`", true, 5) gives
         * SELECT * FROM `assetSync` WHERE `up`=1 ORDER BY `asset` DESC, `sequence` LIMIT 5. A
         * limit of 0 or less adds no LIMIT.
         */
        fun find(
            where: String,
            orderBy: String? = null,
            desc: Boolean = false,
            limit: Int = 0
        ): List<AssetSync> {
            var sql = String.format(Locale.ROOT, "SELECT * FROM `%s`", tableName)
            if (where.isNotEmpty()) {
                sql = String.format(Locale.ROOT, "%s WHERE %s", sql, where)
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

        fun findSql(sql: String): List<AssetSync> {
            val cursor = SqliteUtil.sharedSqliteDatabase.rawQuery(sql, null)
            val list = populateList(cursor)
            cursor.close()
            return list
        }

        /**
         * Column indexes are looked up once and reused for each row. A flag is true only when the
         * column holds exactly 1, so NULL, 0 or any other number reads as false.
         */
        fun populateList(cursor: Cursor): List<AssetSync> {
            val list = ArrayList<AssetSync>()

            val userIdColumnIndex = cursor.getColumnIndex("userId")
            val assetColumnIndex = cursor.getColumnIndex("asset")
            val upColumnIndex = cursor.getColumnIndex("up")
            val downColumnIndex = cursor.getColumnIndex("down")

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val obj = AssetSync()
                    obj.userId = cursor.getString(userIdColumnIndex)
                    obj.asset = cursor.getString(assetColumnIndex)
                    obj.up = !cursor.isNull(upColumnIndex) && cursor.getInt(upColumnIndex) == 1
                    obj.down = !cursor.isNull(downColumnIndex) && cursor.getInt(downColumnIndex) == 1
                    list.add(obj)
                    cursor.moveToNext()
                }
            }

            cursor.close()
            return list
        }

        /**
         * Joins each row's tuple with commas, so one INSERT can write many rows, e.g. ("u", "a",
         * 1, 0), ("u", "b", 0, 0).
         */
        fun sqlValueListText(assetSyncList: List<AssetSync>): String {
            val list = ArrayList<String>()
            for (obj in assetSyncList) {
                val value = sqlValueText(obj)
                list.add(value)
            }
            return list.joinToString(", ")
        }

        /**
         * Builds one VALUES tuple in the same column order as sqlColumnText; text fields go
         * through TextUtil.sqlTextValue and flags become 1 or 0.
         */
        fun sqlValueText(assetSync: AssetSync): String {
            val list = ArrayList<String>()

            var value = String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(assetSync.userId))
            list.add(value)

            value = String.format(Locale.ROOT, "%s", TextUtil.sqlTextValue(assetSync.asset))
            list.add(value)

            value = String.format(Locale.ROOT, "%d", if (assetSync.up) 1 else 0)
            list.add(value)

            value = String.format(Locale.ROOT, "%d", if (assetSync.down) 1 else 0)
            list.add(value)

            val text = list.joinToString(", ")
            return String.format(Locale.ROOT, "(%s)", text)
        }

        fun sqlColumnText(): String {
            return "`userId`, `asset`, `up`, `down`"
        }

        /**
         * INSERT OR REPLACE lets the same statement serve for new and existing rows; which
         * existing row gets replaced depends on the table's own keys.
         */
        fun sqlUpdate(valuesText: String): String {
            return String.format(
                Locale.ROOT,
                "INSERT OR REPLACE INTO `%s` (%s) VALUES %s",
                tableName, sqlColumnText(), valuesText
            )
        }

        /**
         * Changes the caller's object: an empty userId is filled with the current user before it
         * is saved.
         */
        fun updateRequiredFields(assetSync: AssetSync) {
            if (assetSync.userId.isEmpty()) {
                assetSync.userId = User.currentUserId
            }
        }

        fun update(assetSync: AssetSync) {
            updateRequiredFields(assetSync)

            val valuesText = sqlValueText(assetSync)
            val sql = sqlUpdate(valuesText)

            SqliteUtil.sharedSqliteDatabase.execSQL(sql)
        }

        /**
         * An empty list returns early, since it would give a VALUES clause with nothing after it;
         * otherwise all rows go in one statement.
         */
        fun updateList(assetSyncList: List<AssetSync>) {
            if (assetSyncList.isEmpty()) {
                return
            }
            for (obj in assetSyncList) {
                updateRequiredFields(obj)
            }

            val valuesText = sqlValueListText(assetSyncList)
            val sql = sqlUpdate(valuesText)

            SqliteUtil.sharedSqliteDatabase.execSQL(sql)
        }

        fun delete(assetSync: AssetSync) {
            val where = String.format(
                Locale.ROOT,
                "DELETE FROM `%s` WHERE `userId`=? AND `asset`=?",
                tableName
            )
            SqliteUtil.sharedSqliteDatabase.execSQL(where, arrayOf(assetSync.userId, assetSync.asset))
        }

        /**
         * Saves a test row for the current user, reads it back by user and asset, and logs how
         * many rows match.
         */
        fun unitTest() {
            val item = AssetSync()
            item.userId = User.currentUserId
            item.asset = "testAssetId"
            update(item)

            val sql = String.format(
                Locale.ROOT,
                "SELECT * FROM `%s` WHERE `userId`=? AND `asset`=?",
                tableName
            )

            val cursor = SqliteUtil.sharedSqliteDatabase.rawQuery(sql, arrayOf(User.currentUserId, "testAssetId"))
            val list = populateList(cursor)
            cursor.close()

            val text = String.format(Locale.ROOT, "%d", list.size)
            Log.i(" ---------------- ", text)
        }

        /**
         * Logs each of the current user's rows as userId, asset, then Yes or No for up and down.
         */
        fun printCurrentUserAssetSyncList() {
            val sql = String.format(
                Locale.ROOT,
                "SELECT * FROM `%s` WHERE `userId`=?",
                tableName
            )
            val cursor = SqliteUtil.sharedSqliteDatabase.rawQuery(sql, arrayOf(User.currentUserId))
            val list = populateList(cursor)
            for (item in list) {
                val rowText = String.format(
                    Locale.ROOT,
                    "%s, %s, %s, %s",
                    item.userId,
                    item.asset,
                    if (item.up) "Yes" else "No",
                    if (item.down) "Yes" else "No"
                )
                Log.i(" ---------------- ", rowText)
            }
            cursor.close()
        }
    }
}
