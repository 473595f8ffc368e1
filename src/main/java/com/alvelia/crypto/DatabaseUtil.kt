/*
 * Coordinates the app's local SQLite data and its syncing for a fixed group of tables:
 * TradingStrategy, SymbolCategory, SymbolCategoryMap, Currency and Subscription, with AppSetting
 * and AssetSync joining some of the steps. Each sync entry point starts every table's sync at once
 * under one DispatchGroup, pairing each enter() with a leave() in that table's callback. Its
 * notify block then posts "tableAllSyncCompleted" and runs the caller's block. prepareDatabase
 * fixes the launch order, and Setting.instance.currentBundleVersion and databaseMigrated are the
 * shared state that decides which of its steps act. The remaining members reset, restore or export
 * settings and reset cached instances.
 */
package com.alvelia.crypto

import android.database.Cursor
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date

/**
 * All members live in the companion object, so callers use them as DatabaseUtil.name() without
 * creating an instance.
 */
class DatabaseUtil {

    companion object {

        /**
         * Returns Language.settings as it is, with no database access.
         */
        fun getCurrentMajorEntityName(): String {
            return Language.settings
        }

        fun excludeCurrentUserFromUserList(userList: List<User>): List<User> {
            return arrayListOf()
        }

        fun userAssetNameListFromDatabase(userId: String): List<String> {
            return arrayListOf()
        }

        /**
         * Resets the PopupItem and FavoriteAction instances and reloads the DateRangeType
         * dictionary. dataInstanceReset also resets the first two.
         */
        fun resetLanguageDictionary() {
            PopupItem.instanceReset()
            FavoriteAction.instanceReset()
            DateRangeType.reloadDictionary()
        }

        /**
         * Keys are stored bundle versions and values are table names joined by "|".
         * removeNeedRebuildTableIfNeeded looks up the stored version here, so a stored "3.70"
         * yields "user", and a version with no entry yields nothing.
         */
        fun needRebuildTableDictionary(): Map<String, String> {
            return mapOf("3.70" to "user")
        }

        /**
         * A logged-out user gets only AppSetting down-synced, and a logged-in user gets AppSetting
         * plus the five user tables. Both branches end with the same notify block, so the caller
         * gets one "tableAllSyncCompleted" post and one completionBlock call per use.
         */
        fun downSyncTables(completionBlock: (() -> Unit)?) {
            if (!User.isLogedIn()) {
                val group = DispatchGroup()
                group.enter()
                AppSetting.downSync { group.leave() }
                group.notify {
                    NotificationCenter.postNotification("tableAllSyncCompleted")
                    completionBlock?.invoke()
                }
            } else {
                val group = DispatchGroup()

                group.enter()
                AppSetting.downSync { group.leave() }
                group.enter()
                TradingStrategy.downSync { group.leave() }
                group.enter()
                SymbolCategory.downSync { group.leave() }
                group.enter()
                SymbolCategoryMap.downSync { group.leave() }
                group.enter()
                Currency.downSync { group.leave() }
                group.enter()
                Subscription.downSync { group.leave() }

                group.notify {
                    NotificationCenter.postNotification("tableAllSyncCompleted")
                    completionBlock?.invoke()
                }
            }
        }

        /**
         * Pushes only the five user tables. AppSetting is not up-synced, and unlike downSyncTables
         * and syncTables, this method does not check whether a user is logged in.
         */
        fun upSyncTables(completionBlock: (() -> Unit)?) {
            val group = DispatchGroup()

            group.enter()
            TradingStrategy.upSync { group.leave() }
            group.enter()
            SymbolCategory.upSync { group.leave() }
            group.enter()
            SymbolCategoryMap.upSync { group.leave() }
            group.enter()
            Currency.upSync { group.leave() }
            group.enter()
            Subscription.upSync { group.leave() }

            group.notify {
                NotificationCenter.postNotification("tableAllSyncCompleted")
                completionBlock?.invoke()
            }
        }

        /**
         * Runs a two-way sync of AppSetting and the five tables when logged in. When logged out,
         * it falls back to the same AppSetting-only down-sync as downSyncTables.
         */
        fun syncTables(completionBlock: (() -> Unit)?) {
            if (!User.isLogedIn()) {
                val group = DispatchGroup()

                group.enter()
                AppSetting.downSync { group.leave() }

                group.notify {
                    NotificationCenter.postNotification("tableAllSyncCompleted")
                    completionBlock?.invoke()
                }

            } else {
                val group = DispatchGroup()

                group.enter()
                AppSetting.sync { group.leave() }
                group.enter()
                TradingStrategy.sync { group.leave() }
                group.enter()
                SymbolCategory.sync { group.leave() }
                group.enter()
                SymbolCategoryMap.sync { group.leave() }
                group.enter()
                Currency.sync { group.leave() }
                group.enter()
                Subscription.sync { group.leave() }
                // syncCompleteSettings has no enter/leave pair around it, so the notify block
                // below does not wait for it.
                User.currentUser.syncCompleteSettings()

                group.notify {
                    NotificationCenter.postNotification("tableAllSyncCompleted")
                    completionBlock?.invoke()
                }
            }
        }

        /**
         * Has the same shape as the logged-in branch of syncTables, but the five user tables use
         * syncForSignIn. No login check is made here.
         */
        fun signinSyncTables(completionBlock: (() -> Unit)?) {
            val group = DispatchGroup()

            group.enter()
            AppSetting.sync { group.leave() }
            group.enter()
            TradingStrategy.syncForSignIn { group.leave() }
            group.enter()
            SymbolCategory.syncForSignIn { group.leave() }
            group.enter()
            SymbolCategoryMap.syncForSignIn { group.leave() }
            group.enter()
            Currency.syncForSignIn { group.leave() }
            group.enter()
            Subscription.syncForSignIn { group.leave() }
            User.currentUser.syncCompleteSettings()

            group.notify {
                NotificationCenter.postNotification("tableAllSyncCompleted")
                completionBlock?.invoke()
            }
        }

        /**
         * Down-syncs a single table by name, with empty callbacks and no "tableAllSyncCompleted"
         * post. It does nothing when the user is logged out, which includes "appSetting", or when
         * the name matches none of the six cases.
         */
        fun downSyncTable(tableName: String) {
            if (!User.isLogedIn()) {
                return
            }

            when (tableName) {
                "appSetting" -> AppSetting.downSync { }
                "tradingStrategy" -> TradingStrategy.downSync { }
                "symbolCategory" -> SymbolCategory.downSync { }
                "symbolCategoryMap" -> SymbolCategoryMap.downSync { }
                "currency" -> Currency.downSync { }
                "subscription" -> Subscription.downSync { }
            }
        }

        /**
         * AssetSync's up-sync is started from syncTables' completion block, so it begins only
         * after the group's notify fires.
         */
        fun syncAndReload() {
            syncTables {
                AssetSync.startUpSyncCurrentUserNonSyncAssets { }
            }
        }

        /**
         * Moves local-user data to the current user for the five tables and AssetSync. The
         * reverse, changeToLocalUserFromUser, covers only the five tables and leaves AssetSync
         * out.
         */
        fun changeToCurrentUserFromLocalUser() {
            TradingStrategy.changeToCurrentUserFromLocalUser()
            SymbolCategory.changeToCurrentUserFromLocalUser()
            SymbolCategoryMap.changeToCurrentUserFromLocalUser()
            Currency.changeToCurrentUserFromLocalUser()
            Subscription.changeToCurrentUserFromLocalUser()
            AssetSync.changeToCurrentUserFromLocalUser()
        }

        fun changeToLocalUserFromUser(userId: String) {
            TradingStrategy.changeToLocalUserFromUser(userId)
            SymbolCategory.changeToLocalUserFromUser(userId)
            SymbolCategoryMap.changeToLocalUserFromUser(userId)
            Currency.changeToLocalUserFromUser(userId)
            Subscription.changeToLocalUserFromUser(userId)
        }

        /**
         * For each of the five tables, passes the table name, userId and the literal
         * "DefaultUserId" to DatabaseSync.updateUserLastLocalUpdateFromAnotherUser.
         */
        fun updateUserLastLocalUpdateFromLocalUser(userId: String) {

            DatabaseSync.updateUserLastLocalUpdateFromAnotherUser(TradingStrategy.tableName,
                userId, "DefaultUserId")
            DatabaseSync.updateUserLastLocalUpdateFromAnotherUser(SymbolCategory.tableName,
                userId, "DefaultUserId")
            DatabaseSync.updateUserLastLocalUpdateFromAnotherUser(SymbolCategoryMap.tableName,
                userId, "DefaultUserId")
            DatabaseSync.updateUserLastLocalUpdateFromAnotherUser(Currency.tableName,
                userId, "DefaultUserId")
            DatabaseSync.updateUserLastLocalUpdateFromAnotherUser(Subscription.tableName,
                userId, "DefaultUserId")
        }

        /**
         * Resets the timestamps of the five tables only. The "setting-sync" key read by the
         * getLatest...Date methods is not touched here.
         */
        fun resetLastSyncTimestamp() {
            DatabaseSync.resetLastSyncTimestamp(TradingStrategy.tableName)
            DatabaseSync.resetLastSyncTimestamp(SymbolCategory.tableName)
            DatabaseSync.resetLastSyncTimestamp(SymbolCategoryMap.tableName)
            DatabaseSync.resetLastSyncTimestamp(Currency.tableName)
            DatabaseSync.resetLastSyncTimestamp(Subscription.tableName)
        }

        /**
         * Clears local-user data in the five tables and AssetSync. deleteUserData does the same
         * for a given userId and also calls resetSyncedSetting.
         */
        fun deleteLocalUserData() {
            TradingStrategy.deleteLocalUserData()
            SymbolCategory.deleteLocalUserData()
            SymbolCategoryMap.deleteLocalUserData()
            Currency.deleteLocalUserData()
            Subscription.deleteLocalUserData()
            AssetSync.deleteLocalUserData()
        }

        fun deleteUserData(userId: String) {
            TradingStrategy.deleteUserData(userId)
            SymbolCategory.deleteUserData(userId)
            SymbolCategoryMap.deleteUserData(userId)
            Currency.deleteUserData(userId)
            Subscription.deleteUserData(userId)
            AssetSync.deleteUserData(userId)
            resetSyncedSetting()
        }

        /**
         * Reads six last-down-sync timestamps, one for each of the five tables plus the
         * "setting-sync" key, and keeps the largest. For example, 100, 0, 250, 90, 0 and 180 give
         * 250, which Util.dateFromTimestamp turns into the returned Date.
         */
        fun getLatestDownSyncDate(): Date {

            val timestampList = arrayListOf<Long>()

            timestampList.add(DatabaseSync.lastDownSync(TradingStrategy.tableName))
            timestampList.add(DatabaseSync.lastDownSync(SymbolCategory.tableName))
            timestampList.add(DatabaseSync.lastDownSync(SymbolCategoryMap.tableName))
            timestampList.add(DatabaseSync.lastDownSync(Currency.tableName))
            timestampList.add(DatabaseSync.lastDownSync(Subscription.tableName))

            timestampList.add(DatabaseSync.lastDownSync("setting-sync"))

            val timestamp = timestampList.max()

            return Util.dateFromTimestamp(timestamp)
        }

        /**
         * Uses the same six sources and the same largest-value rule as getLatestDownSyncDate, but
         * reads up-sync timestamps.
         */
        fun getLatestUpSyncDate(): Date {

            val timestampList = arrayListOf<Long>()

            timestampList.add(DatabaseSync.lastUpSync(TradingStrategy.tableName))
            timestampList.add(DatabaseSync.lastUpSync(SymbolCategory.tableName))
            timestampList.add(DatabaseSync.lastUpSync(SymbolCategoryMap.tableName))
            timestampList.add(DatabaseSync.lastUpSync(Currency.tableName))
            timestampList.add(DatabaseSync.lastUpSync(Subscription.tableName))

            timestampList.add(DatabaseSync.lastUpSync("setting-sync"))

            val timestamp = timestampList.max()

            return Util.dateFromTimestamp(timestamp)
        }

        /**
         * Uses the same six sources and the same largest-value rule, but reads local-update
         * timestamps.
         */
        fun getLatestLocalUpdateDate(): Date {
            val timestampList = arrayListOf<Long>()

            timestampList.add(DatabaseSync.lastLocalUpdate(TradingStrategy.tableName))
            timestampList.add(DatabaseSync.lastLocalUpdate(SymbolCategory.tableName))
            timestampList.add(DatabaseSync.lastLocalUpdate(SymbolCategoryMap.tableName))
            timestampList.add(DatabaseSync.lastLocalUpdate(Currency.tableName))
            timestampList.add(DatabaseSync.lastLocalUpdate(Subscription.tableName))
            timestampList.add(DatabaseSync.lastLocalUpdate("setting-sync"))

            val timestamp = timestampList.max()

            return Util.dateFromTimestamp(timestamp)
        }

        fun reloadCurrentIfNeeded() {}

        /**
         * The order matters. On a fresh install, runTaskForFreshInstallOrAppUpdate writes defaults
         * but restores the empty version. checkForDatabaseMigration then runs initDefaultData,
         * which stores "7.50", so checkForAppUpdate finds the versions equal and leaves
         * isUpdatedVersion unset. On an upgrade with databaseMigrated already true, the old
         * version survives until checkForAppUpdate acts on it.
         */
        fun prepareDatabase() {
            DatabaseUtil.ensureTablesInSqlite()
            DatabaseUtil.runTaskForFreshInstallOrAppUpdate()
            DatabaseUtil.ensureSettingItemsInSqlite()
            DatabaseUtil.checkForDatabaseMigration()
            DatabaseUtil.checkForAppUpdate()
            CurrencyUtil.initCurrencySettingIfNeeded()
        }

        fun removeNeedRebuildTableIfNeeded() {
            val needRebuildTableName = DatabaseUtil.needRebuildTableDictionary()[Setting.instance.currentBundleVersion]
            if (needRebuildTableName != null && needRebuildTableName.isNotEmpty()) {

                // A value of "user" splits to ["user"] and "a|b" splits to ["a", "b"], and each
                // name is dropped with DROP TABLE in list order.
                val tableNames = needRebuildTableName.split("|")
                if (tableNames.isNotEmpty()){
                    val db = SqliteUtil.sharedSqliteDatabase
                    for (tableName in tableNames) {
                        db.execSQL("DROP TABLE `${tableName}`")
                    }
                }
            }
        }

        /**
         * Acts only when the stored version differs from "7.50". An empty stored version skips
         * isUpdatedVersion, while any other stored value sets it before any tables are dropped.
         */
        fun checkForAppUpdate() {
            val currentBundleVersion = "7.50"
            if (Setting.instance.currentBundleVersion != currentBundleVersion) {
                if (Setting.instance.currentBundleVersion.isNotEmpty()) {
                    Setting.instance.isUpdatedVersion = true
                }
                removeNeedRebuildTableIfNeeded()

                // Written after the table removal, so removeNeedRebuildTableIfNeeded reads the
                // stored version as its key.
                Setting.instance.currentBundleVersion = currentBundleVersion

                // ensure table if needed
                DatabaseUtil.ensureTablesInSqlite()
            }
        }

        /**
         * Inserts a default section into the user's saved layout. This happens only when
         * Setting.instance.stockDetailSectionCategoryList is non-empty and does not already
         * contain the new identifier. The section is placed right after the preferred previous
         * section, in whichever user category holds that section.
         */
        fun appendStockDetailSection(newStockDetailSectionIdentifier: String, preferedPreviousSectionIdentifier: String) {

            if (Setting.instance.stockDetailSectionCategoryList.isNotEmpty()) {
                if (Setting.instance.stockDetailSectionCategoryList.contains(newStockDetailSectionIdentifier)) {

                } else {
                    var section: StockDetailSection? = null
                    // The break leaves only the inner loop, and the outer loop keeps scanning. If
                    // the identifier appears in several default categories, the last match is the
                    // one used.
                    for (detailSectionCategory in StockDetailSectionCategory.defaultDetailSectionCategoryList()) {
                        for (sectionItem in detailSectionCategory.sectionList) {
                            if (sectionItem.identifier == newStockDetailSectionIdentifier) {
                                section = sectionItem
                                break
                            }
                        }
                    }
                    if (section != null) {
                        val detailSectionCategoryList = StockDetailSectionCategory.userStockDetailSectionCategoryList()
                        var detailSectionCategory: StockDetailSectionCategory? = null
                        var matchedPreviousSectionIdx = -1
                        // The same rule applies here: when several user categories hold the
                        // previous identifier, the last one scanned wins, along with its index.
                        for (categoryItem in detailSectionCategoryList) {
                            for (detailSectionIdx in 0 until categoryItem.sectionList.size) {
                                if (categoryItem.sectionList[detailSectionIdx].identifier == preferedPreviousSectionIdentifier) {
                                    detailSectionCategory = categoryItem
                                    matchedPreviousSectionIdx = detailSectionIdx
                                    break
                                }
                            }
                        }
                        if (detailSectionCategory != null) {
                            // For sections [a, b, c] with previous section b at index 1, 1 < 2, so
                            // the new section goes to index 2, giving [a, b, new, c]. With
                            // previous section c at index 2, the test fails and the section is
                            // appended, giving [a, b, c, new].
                            if (matchedPreviousSectionIdx != -1 && matchedPreviousSectionIdx < detailSectionCategory.sectionList.size - 1) {
                                detailSectionCategory.sectionList.add(matchedPreviousSectionIdx + 1, section)
                            } else {
                                detailSectionCategory.sectionList.add(section)
                            }
                            // Saves the whole user list, and only when the previous section was
                            // found. If it was not found, or the new identifier is missing from
                            // the defaults, the layout is left unchanged.
                            StockDetailSectionCategory.saveUserStockDetailSectionCategoryList(detailSectionCategoryList)
                        }

                    }
                }
            }
        }

        /**
         * Runs once, until databaseMigrated is true. initDefaultData runs while serverSyncEnabled
         * is false, and the flag is set back to true before the install date is filled in. The
         * install date is written only when it is still empty.
         */
        fun checkForDatabaseMigration() {
            if (!Setting.instance.databaseMigrated) {
                Setting.instance.serverSyncEnabled = false
                DatabaseUtil.initDefaultData()
                Setting.instance.serverSyncEnabled = true
                if (Util.isDateEmpty(Setting.instance.appInstallDate)) {
                    Setting.instance.appInstallDate = Util.time()
                }
                Setting.instance.databaseMigrated = true
                if (Setting.instance.serverSyncEnabled) {
                    User.currentUser.syncCompleteSettings()
                }
            }
        }

        fun runTaskForFreshInstallOrAppUpdate() {
            // Default data is written when the stored version differs from "7.50" or migration has
            // not run; the stored version is kept so checkForAppUpdate can compare it, and that
            // call then stores "7.50", so this is not repeated on the next launch.
            if (Setting.instance.currentBundleVersion != "7.50" || !Setting.instance.databaseMigrated) {
                val previousBundleVersion = Setting.instance.currentBundleVersion
                // initDefaultData itself stores "7.50" as the version, which is why the previous
                // value is read beforehand and written back afterwards.
                DatabaseUtil.initDefaultData()
                Setting.instance.currentBundleVersion = previousBundleVersion
            }
        }

        fun initLocaleSpecificSettings() {
            DatabaseUtil.deviceLanguageCode().startsWith("zh-Hans")
        }

        // placeholder, always an empty language code
        fun deviceLanguageCode(): String {
            return ""
        }

        /**
         * Lists every table name in sqlite_master, including any SQLite-internal tables, and
         * returns an empty list for an empty database. The cursor is closed before returning.
         */
        fun currentTablesInSqlite(): List<String> {
            var currentTables: MutableList<String> = mutableListOf()
            val db = SqliteUtil.sharedSqliteDatabase
            val cursor: Cursor = db.rawQuery(
                    "SELECT `name` FROM `sqlite_master` WHERE `type`='table'"
                    , null)
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    val tableName = cursor.getString(cursor.getColumnIndexOrThrow("name"))
                    currentTables.add(tableName)
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return currentTables
        }

        fun ensureTablesInSqlite() {
            val sqliteTableSqlDictionary = Setting.sqliteTableSqlDictionary
            // Creates only the tables whose names are missing from the database. For example, keys
            // {a, b, c} against existing tables {a} give {b, c}. A table that already exists keeps
            // its current schema, even if its SQL in the dictionary has changed.
            val newTables = sqliteTableSqlDictionary.keys.toMutableSet().subtract(DatabaseUtil.currentTablesInSqlite().toMutableSet())
            if (newTables.isNotEmpty()) {
                for (tableName in newTables) {
                    // The lookup cannot miss, because every name in newTables comes from this
                    // map's keys.
                    val sql = sqliteTableSqlDictionary[tableName]!!
                    SqliteUtil.sharedSqliteDatabase.execSQL(sql)
                }
            }
        }

        fun ensureSettingItemsInSqlite() {
            val settingSqls = Setting.initialSettingKeySqlDictionary
            // New items are the setting keys that have SQL in initialSettingKeySqlDictionary but
            // no entry yet in the loaded settings dictionary. Their SQL runs once, and the loop
            // then reloads the settings.
            val newItems = settingSqls.keys.toMutableSet().minus(Setting.instance.dictionary.keys)
            if (newItems.isNotEmpty()) {
                for (dictKey in newItems) {
                    val settingSql = settingSqls[dictKey]!!
                    SqliteUtil.sharedSqliteDatabase.execSQL(settingSql)
                }
                // reload setting for new value
                Setting.reloadSetting()
                // sync user default if needed
                for (newSettingKey in newItems) {
                    // This lookup comes after Setting.reloadSetting, so the rows just inserted can
                    // be found. Keys that still resolve to null are skipped.
                    val newSetting = Setting.instance.settingItemByKey(newSettingKey)
                    if (newSetting != null) {
                        SettingObserver.saveAppGroupUserDefaultValueIfNeeded(newSetting)
                    }
                }
            }
        }

        /**
         * Both branches call completionBlock synchronously. The server path also resets the
         * current user's settings, after the local reset.
         */
        fun resetAllData(completionBlock: () -> Unit) {
            if (Setting.instance.serverSyncEnabled) {
                resetSqliteAndServerData { completionBlock() }
            } else {
                DatabaseUtil.resetSqliteDatabase()
                completionBlock()
            }
        }

        fun resetSqliteAndServerData(completionBlock: () -> Unit) {
            // server setting reset
            Setting.instance.serverSyncEnabled = false

            // serverSyncEnabled is false during the local wipe and default re-population, and is
            // turned back on before User.currentUser.resetSettings runs.
            resetSqliteDatabase()

            Setting.instance.serverSyncEnabled = true

            User.currentUser.resetSettings()

            completionBlock()
        }

        fun resetSqliteDatabase() {
            // The install date and the server address are kept across the reset, because
            // initDefaultData and the wiped database would otherwise lose them.
            val oldAppInstallDate = Setting.instance.appInstallDate
            val oldServerBaseUrl = Setting.instance.serverBaseUrl
            SqliteUtil.resetDatabase()
            DatabaseUtil.initDefaultData()
            // Marking the database as migrated stops the next checkForDatabaseMigration from
            // running initDefaultData again on the fresh database.
            Setting.instance.databaseMigrated = true
            Setting.instance.appInstallDate = oldAppInstallDate
            Setting.instance.serverBaseUrl = oldServerBaseUrl
            Setting.reloadSetting()
        }

        /**
         * Stores "7.50" as the bundle version, which is the value both checkForAppUpdate and
         * runTaskForFreshInstallOrAppUpdate compare against. It also clears the rating flag,
         * stamps the daily rating reminder with Util.now and sets the scan chart configuration
         * name.
         */
        fun initDefaultData() {
            Setting.instance.currentBundleVersion = "7.50"
            Setting.instance.madeRating = false
            Setting.instance.lastDailyRatingRemindDate = Util.now
            Setting.instance.stockScanChartConfigName = "Guppy Multiple Moving Average"
            DatabaseUtil.initLocaleSpecificSettings()
        }

        fun resetSyncedSetting() {
            // Stored locally only: the signed-out account's cloud copy is left as it is.
            for (key in Setting.settingKeysInCloud) {
                // For each key in Setting.settingKeysInCloud, saves a text setting item built with
                // stringEmpty as its value.
                BaseSetting.saveSettingFromSynced(Setting.instance.textSettingItem(key, stringEmpty))
            }
        }

        /**
         * Decrypts the text, decodes it into a list of key/value maps and restores them. If the
         * text is empty or decodes to an empty list, nothing is restored and completionBlock is
         * never called.
         */
        fun restoreDatabaseSetting(encryptedText: String, completionBlock: () -> Unit) {
            if (encryptedText.isNotEmpty()) {
                val jsonString = Util.simpleDecrypt(encryptedText)
                val keyValueList = Util.jsonListDecode(jsonString)
                if (keyValueList.isNotEmpty()) {
                    DatabaseUtil.restoreFromKeyValueList(keyValueList)
                    { completionBlock() }
                }
            }
        }

        /**
         * Writes only the entries whose value differs from the stored one. For example, key k
         * stored as "1" and restored as "1" is skipped. Each changed item goes through both
         * saveSetting and saveSettingFromSynced. Settings are reloaded once after the loop, and
         * completionBlock runs last.
         */
        fun restoreFromKeyValueList(keyValueList: List<Map<String, Any?>>, completionBlock: () -> Unit) {
            for (keyValue in keyValueList) {
                val key: String = Util.dictionaryString(keyValue, "key")
                val newValue: String = Util.dictionaryString(keyValue, "value")
                val oldValue = BaseSetting.loadSetting(key)
                if (newValue != oldValue) {
                    val settingItem = SettingItem(key = key, value = newValue)
                    BaseSetting.saveSetting(settingItem)
                    BaseSetting.saveSettingFromSynced(settingItem)
                }
            }
            Setting.reloadSetting()
            completionBlock()
        }

        // setting backup
        fun settingToBackupDictionaryList(): JsonArray<JsonObject> {
            return DatabaseUtil.settingDictionaryToBackupDictionaryList(Setting.instance.dictionary)
        }

        /**
         * Builds one JsonObject per entry with "key" and "value" taken from the SettingItem, so
         * the map's own keys are ignored. An empty dictionary gives an empty array.
         */
        fun settingDictionaryToBackupDictionaryList(dictionary: Map<String, SettingItem>): JsonArray<JsonObject> {
            val keyValueStringList = JsonArray<JsonObject>()
            for (item in dictionary) {
                val setting = item.value
                val dict = JsonObject()
                dict["key"] = setting.key
                dict["value"] = setting.value
                keyValueStringList.add(dict)
            }
            return keyValueStringList
        }

        /**
         * Differs from the backup list in that it also records each setting's "cloud" field. The
         * values are cast to Any before being stored.
         */
        fun settingToDictionaryList(): MutableList<MutableMap<String, Any?>> {
            val keyValueStringList = Util.emptyDictionaryList()
            for (item in Setting.instance.dictionary) {
                val setting = item.value
                var dict = Util.emptyDictionary()
                dict["key"] = setting.key as Any
                dict["value"] = setting.value as Any
                dict["cloud"] = setting.cloud as Any
                keyValueStringList.add(dict)
            }
            return keyValueStringList
        }

        /**
         * Calls instanceReset on each listed data class in turn, alphabetically by class name.
         */
        fun dataInstanceReset() {
            AppSetting.instanceReset()
            Backtesting.instanceReset()
            ChartConfig.instanceReset()
            Currency.instanceReset()
            CurrencyConversion.instanceReset()
            DraftArticle.instanceReset()
            EventCategory.instanceReset()
            FavoriteAction.instanceReset()
            HomeWidget.instanceReset()
            MarketStock.instanceReset()
            Note.instanceReset()
            PopupItem.instanceReset()
            Portfolio.instanceReset()
            RssFeed.instanceReset()
            StockComparison.instanceReset()
            StockNote.instanceReset()
            StockOption.instanceReset()
            StockQuoteTag.instanceReset()
            StockScreen.instanceReset()
            StockWatchlist.instanceReset()
            SymbolCategory.instanceReset()
            SymbolCategoryMap.instanceReset()
            SymbolMapping.instanceReset()
            Tag.instanceReset()
            TradingStrategy.instanceReset()
            UnlistedSymbol.instanceReset()
        }

        fun reloadMajorEntity() {
        }

        fun dumpSettings() {
        }

        fun ensureMajorPlaceholderSaved() {
        }

        /**
         * Always returns false.
         */
        fun isDataPlaceholder(): Boolean {
            return false
        }

        fun appSettingSynced() {
        }
    }
}
