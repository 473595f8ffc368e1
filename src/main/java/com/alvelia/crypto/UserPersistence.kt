/*
 * Caches users in a local SQLite `user` table and fetches from the network any that are not stored
 * there. The load methods query the table through find, ask User for the ids still missing, and
 * hand the combined result to a callback. loadUser copies the fetched fields into the caller's
 * object through mergeUserIfMatched. The write methods build SQL text by hand from per-user VALUES
 * or SET fragments and run it through SqliteUtil. save, saveList and deltaSaveList choose between
 * UPDATE and INSERT by first checking which ids already have rows, and the delta path posts a
 * change notification when anything was written.
 */
package com.alvelia.crypto

import android.database.Cursor
import java.util.Locale

class UserPersistence {

    companion object {

        // Load Users

        fun loadUserDictionaryRetrieveIfNeeded(userIdList: List<String>, completionBlock: (Map<String, User>) -> Unit) {
            // loadUserDictionary calls back before it returns, and any ids it could not find are
            // fetched with User.loadUserListByUserIdList. For example, for [a, b, c] with only a
            // stored, the map starts as {a} and the missing list is [b, c]. Once b and c are
            // fetched, the callback gets {a, b, c}. Fetched users are only added to the map and
            // are not written to the table here.
            UserPersistence.loadUserDictionary(userIdList, { userDictionary, missingUserIds ->
                if (missingUserIds.isNotEmpty()) {
                    User.loadUserListByUserIdList(missingUserIds) { userList ->
                        userList.forEach { user ->
                            if (user.userId.isNotEmpty()) {
                                userDictionary[user.userId] = user
                            }
                        }
                        completionBlock(userDictionary)
                    }
                } else {
                    completionBlock(userDictionary)
                }
            })
        }

        /**
         * Reads the table for all ids at once and passes two things to the callback: a mutable map
         * from id to user, and the ids that have no row. Users with an empty userId are kept out
         * of the map.
         */
        fun loadUserDictionary(userIdList: List<String>, completionBlock: (MutableMap<String, User>, List<String>) -> Unit) {
            val persistedMessageUserList = UserPersistence.findByUserIdList(userIdList)
            val userDictionary = mutableMapOf<String, User>()
            persistedMessageUserList.forEach {
                if (it.userId.isNotEmpty()) {
                    userDictionary[it.userId] = it
                }
            }
            // The set difference removes duplicate ids and keeps their first-seen order. For
            // example, [a, a, b] with a stored gives a missing list of [b].
            completionBlock(userDictionary, (userIdList.toMutableSet() - userDictionary.keys.toMutableSet()).toMutableList())
        }

        /**
         * Checks only the local table. On a miss the callback goes unchanged to User.loadUser, so
         * the result and its timing in that case come from there.
         */
        fun loadUserRetrieveIfNeeded(userId: String, completionBlock: (User?) -> Unit) {

            val persistedUser = UserPersistence.findOne(userId)
            if (persistedUser == null) {
                User.loadUser(userId, completionBlock)
            } else {
                completionBlock(persistedUser)
            }
        }

        /**
         * Fills in the given object in place. If the user has no row, it is fetched first; users
         * with an empty userId are ignored.
         */
        fun loadUser(user: User) {
            if (user.userId.isNotEmpty()) {
                loadUserDictionaryRetrieveIfNeeded(arrayListOf(user.userId)) { userDictionary ->
                    userDictionary[user.userId]?.let { persistedUser ->
                        mergeUserIfMatched(user, persistedUser)
                    }
                }
            }
        }

        /**
         * Copies only profile and statistics fields. userId, provider, providerId, name and avatar
         * keep the target's values, and nothing changes when the ids differ.
         */
        fun mergeUserIfMatched(user: User, anotherUser: User) {
            if (user.userId == anotherUser.userId) {

                user.avatarLarge = anotherUser.avatarLarge
                user.email = anotherUser.email
                user.biography = anotherUser.biography
                user.location = anotherUser.location
                user.website = anotherUser.website
                user.birthday = anotherUser.birthday
                user.searchable = anotherUser.searchable
                user.permission = anotherUser.permission
                user.friend = anotherUser.friend
                user.follower = anotherUser.follower
                user.following = anotherUser.following
                user.bullish = anotherUser.bullish
                user.bearish = anotherUser.bearish
                user.cash = anotherUser.cash
                user.accountAmount = anotherUser.accountAmount
                user.marketAmount = anotherUser.marketAmount
                user.profit = anotherUser.profit
                user.profitYtd = anotherUser.profitYtd
                user.profitDay = anotherUser.profitDay
                user.profitWeek = anotherUser.profitWeek
                user.profitOneMonth = anotherUser.profitOneMonth
                user.profitThreeMonth = anotherUser.profitThreeMonth
                user.profitSixMonth = anotherUser.profitSixMonth
                user.profitOneYear = anotherUser.profitOneYear
                user.profitTwoYear = anotherUser.profitTwoYear
                user.created = anotherUser.created
            }
        }

        // CRUD

        fun findOne(userId: String): User? {
            // Quoting of the id is left to TextUtil.sqlTextValue. A limit of 1 means at most one
            // row is read.
            val whereClause = String.format("`userId`=%s", TextUtil.sqlTextValue(userId))
            val userList = find(whereClause, null, 1)
            if (userList.isNotEmpty()) {
                return userList[0]
            }
            return null
        }

        fun findAll(): List<User> {
            // A limit of 0 tells find to add no LIMIT clause, so every row is returned.
            return UserPersistence.find(null, null, 0)
        }

        fun findByUserIdList(userIdList: List<String>): List<User> {
            // Doubles each single quote and joins the ids inside one quoted list. For example,
            // ["o'k", "x"] becomes `userId` IN ('o''k', 'x').
            val whereClause = String.format("`userId` IN ('%s')", userIdList.joinToString("', '") { it.replace("'", "''") })
            return UserPersistence.find(whereClause, null, 0)
        }

        /**
         * where and orderBy are pasted into the SQL as given, so callers must pass text that is
         * already escaped. A null or empty clause is left out, and a limit of zero or less adds no
         * LIMIT. For example, find("`userId`='a'", null, 1) runs SELECT * FROM `user` WHERE
         * `userId`='a' LIMIT 1.
         */
        fun find(where: String?, orderBy: String?, limit: Int): List<User> {

            val userList = arrayListOf<User>()

            var statement = "SELECT * FROM `user`"
            if (where != null && where.isNotEmpty()) {
                statement = String.format("%s WHERE %s", statement, where)
            }
            if (orderBy != null && orderBy.isNotEmpty()) {
                statement = String.format("%s ORDER BY %s", statement, orderBy)
            }
            if (limit > 0) {
                statement = String.format("%s LIMIT %d", statement, limit)
            }
            // A null cursor gives the same empty list as a query with no rows, so callers cannot
            // tell a failed query from no match.
            val cursor = SqliteUtil.execQuery(statement) ?: return userList
            // moveToFirst returns false for an empty result. Otherwise the loop builds one User
            // per row until the cursor passes the last one.
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast == false) {
                    userList.add(UserPersistence.populate(cursor))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            return userList
        }

        fun exists(userId: String): Boolean {
            val user = findOne(userId)
            return user != null
        }

        /**
         * Produces the body of an IN list with quotes doubled. For example, users o'k and x give
         * 'o''k', 'x'.
         */
        fun userListUserIdText(userList: List<User>): String {
            val userIds = arrayListOf<String>()
            userList.forEach {
                userIds.add(it.userId.replace("'", "''"))
            }
            return String.format("'%s'", userIds.joinToString("', '"))
        }

        /**
         * Joins one parenthesized tuple per user with commas, which forms a multi-row VALUES list
         * for insertList.
         */
        fun userListSqlValueText(userList: List<User>): String {
            val userSqlValues = arrayListOf<String>()
            userList.forEach { user ->
                userSqlValues.add(userSqlValueText(user))
            }
            return userSqlValues.joinToString(", ")
        }

        /**
         * Columns are looked up by name, so their order in SELECT * does not matter. populate
         * reads the same 22 columns that insert writes. Dates are stored as timestamps and
         * converted with Util.dateFromTimestamp, and searchable is stored as 1 or 0.
         */
        fun populate(cursor: Cursor): User {
            val user = User()
            user.userId = cursor.getString(cursor.getColumnIndex("userId"))
            user.provider = cursor.getString(cursor.getColumnIndex("provider"))
            user.providerId = cursor.getString(cursor.getColumnIndex("providerId"))
            user.name = cursor.getString(cursor.getColumnIndex("name"))
            user.avatar = cursor.getString(cursor.getColumnIndex("avatar"))
            user.avatarLarge = cursor.getString(cursor.getColumnIndex("avatarLarge"))
            user.email = cursor.getString(cursor.getColumnIndex("email"))
            user.biography = cursor.getString(cursor.getColumnIndex("biography"))
            user.location = cursor.getString(cursor.getColumnIndex("location"))
            user.website = cursor.getString(cursor.getColumnIndex("website"))
            user.birthday = Util.dateFromTimestamp(cursor.getLong(cursor.getColumnIndex("birthday")))
            // Any stored value other than 1 reads as false.
            user.searchable = cursor.getInt(cursor.getColumnIndex("searchable")) == 1
            user.permission = cursor.getString(cursor.getColumnIndex("permission"))
            user.friend = cursor.getInt(cursor.getColumnIndex("friend"))
            user.follower = cursor.getInt(cursor.getColumnIndex("follower"))
            user.following = cursor.getInt(cursor.getColumnIndex("following"))
            user.bullish = cursor.getInt(cursor.getColumnIndex("bullish"))
            user.bearish = cursor.getInt(cursor.getColumnIndex("bearish"))
            user.cash = cursor.getDouble(cursor.getColumnIndex("cash"))
            user.accountAmount = cursor.getDouble(cursor.getColumnIndex("accountAmount"))
            user.marketAmount = cursor.getDouble(cursor.getColumnIndex("marketAmount"))
            user.created = Util.dateFromTimestamp(cursor.getLong(cursor.getColumnIndex("created")))
            return user
        }

        /**
         * The order of values here must match the column list in insert and insertList. Text goes
         * through TextUtil.sqlTextValue, and dates go through Util.timestamp.
         */
        fun userSqlValueText(user: User): String {
            val sqlValues = ArrayList<String>()
            sqlValues.add(String.format("%s", TextUtil.sqlTextValue(user.userId)))
            sqlValues.add(String.format("%s", TextUtil.sqlTextValue(user.provider)))
            sqlValues.add(String.format("%s", TextUtil.sqlTextValue(user.providerId)))
            sqlValues.add(String.format("%s", TextUtil.sqlTextValue(user.name)))
            sqlValues.add(String.format("%s", TextUtil.sqlTextValue(user.avatar)))
            sqlValues.add(String.format("%s", TextUtil.sqlTextValue(user.avatarLarge)))
            sqlValues.add(String.format("%s", TextUtil.sqlTextValue(user.email)))
            sqlValues.add(String.format("%s", TextUtil.sqlTextValue(user.biography)))
            sqlValues.add(String.format("%s", TextUtil.sqlTextValue(user.location)))
            sqlValues.add(String.format("%s", TextUtil.sqlTextValue(user.website)))
            sqlValues.add(String.format("%d", Util.timestamp(user.birthday)))
            sqlValues.add(String.format("%d", if (user.searchable) 1 else 0))
            sqlValues.add(String.format("%s", TextUtil.sqlTextValue(user.permission)))
            sqlValues.add(String.format("%d", user.friend))
            sqlValues.add(String.format("%d", user.follower))
            sqlValues.add(String.format("%d", user.following))
            sqlValues.add(String.format("%d", user.bullish))
            sqlValues.add(String.format("%d", user.bearish))
            // Locale.US keeps a dot as the decimal separator whatever the device locale, and %.2f
            // rounds to two places. For example, 1234.567 is written as 1234.57.
            sqlValues.add(String.format(Locale.US, "%.2f", user.cash))
            sqlValues.add(String.format(Locale.US, "%.2f", user.accountAmount))
            sqlValues.add(String.format(Locale.US, "%.2f", user.marketAmount))
            sqlValues.add(String.format("%d", Util.timestamp(user.created)))
            return String.format("(%s)", sqlValues.joinToString(", "))
        }

        /**
         * Builds the SET list for update with the same 22 columns and the same formatting as
         * userSqlValueText, including a rewrite of userId to its current value.
         */
        fun userSqlSetText(user: User): String {
            val sqlValues = ArrayList<String>()
            sqlValues.add(String.format("`userId`=%s", TextUtil.sqlTextValue(user.userId)))
            sqlValues.add(String.format("`provider`=%s", TextUtil.sqlTextValue(user.provider)))
            sqlValues.add(String.format("`providerId`=%s", TextUtil.sqlTextValue(user.providerId)))
            sqlValues.add(String.format("`name`=%s", TextUtil.sqlTextValue(user.name)))
            sqlValues.add(String.format("`avatar`=%s", TextUtil.sqlTextValue(user.avatar)))
            sqlValues.add(String.format("`avatarLarge`=%s", TextUtil.sqlTextValue(user.avatarLarge)))
            sqlValues.add(String.format("`email`=%s", TextUtil.sqlTextValue(user.email)))
            sqlValues.add(String.format("`biography`=%s", TextUtil.sqlTextValue(user.biography)))
            sqlValues.add(String.format("`location`=%s", TextUtil.sqlTextValue(user.location)))
            sqlValues.add(String.format("`website`=%s", TextUtil.sqlTextValue(user.website)))
            sqlValues.add(String.format("`birthday`=%d", Util.timestamp(user.birthday)))
            sqlValues.add(String.format("`searchable`=%d", if (user.searchable) 1 else 0))
            sqlValues.add(String.format("`permission`=%s", TextUtil.sqlTextValue(user.permission)))
            sqlValues.add(String.format("`friend`=%d", user.friend))
            sqlValues.add(String.format("`follower`=%d", user.follower))
            sqlValues.add(String.format("`following`=%d", user.following))
            sqlValues.add(String.format("`bullish`=%d", user.bullish))
            sqlValues.add(String.format("`bearish`=%d", user.bearish))
            sqlValues.add(String.format(Locale.US, "`cash`=%.2f", user.cash))
            sqlValues.add(String.format(Locale.US, "`accountAmount`=%.2f", user.accountAmount))
            sqlValues.add(String.format(Locale.US, "`marketAmount`=%.2f", user.marketAmount))
            sqlValues.add(String.format("`created`=%d", Util.timestamp(user.created)))
            return sqlValues.joinToString(", ")
        }

        fun insert(user: User) {
            // Inserts a single row. The column list must stay in the same order as the values from
            // userSqlValueText.
            val sql = String.format("INSERT INTO `user` (`userId`, `provider`, `providerId`, `name`, `avatar`, `avatarLarge`, `email`, `biography`, `location`, `website`, `birthday`, `searchable`, `permission`, `friend`, `follower`, `following`, `bullish`, `bearish`, `cash`, `accountAmount`, `marketAmount`, `created`) VALUES %s", userSqlValueText(user))
            SqliteUtil.execSQL(sql)
        }

        fun insertList(userList: List<User>) {
            // An empty list is skipped because "VALUES " with nothing after it is not valid SQL.
            if (!userList.isEmpty()) {
                val sql = String.format("INSERT INTO `user` (`userId`, `provider`, `providerId`, `name`, `avatar`, `avatarLarge`, `email`, `biography`, `location`, `website`, `birthday`, `searchable`, `permission`, `friend`, `follower`, `following`, `bullish`, `bearish`, `cash`, `accountAmount`, `marketAmount`, `created`) VALUES %s", userListSqlValueText(userList))
                SqliteUtil.execSQL(sql)
            }
        }

        fun update(user: User) {
            // The row is matched by userId, with quotes doubled the same way as in
            // userListUserIdText.
            val sql = String.format("UPDATE `user` SET %s WHERE `userId`='%s'", userSqlSetText(user), user.userId.replace("'", "''"))
            SqliteUtil.execSQL(sql)
        }

        /**
         * Runs one UPDATE per user, in list order, as separate statements.
         */
        fun upateList(userList: List<User>) {
            userList.forEach {
                update(it)
            }
        }

        fun deleteWhere(where: String) {
            // where is inserted as raw SQL, so the caller is responsible for escaping it.
            val sql = String.format("DELETE FROM `user` WHERE %s", where)
            SqliteUtil.execSQL(sql)
        }

        fun deleteAll() {
            val sql = "DELETE FROM `user`"
            SqliteUtil.execSQL(sql)
        }

        fun delete(user: User) {
            val sql = String.format("DELETE FROM `user` WHERE `userId`='%s'", user.userId.replace("'", "''"))
            SqliteUtil.execSQL(sql)
        }

        fun deleteList(userList: List<User>) {
            // Removes every listed id in one statement, using the quoted list from
            // userListUserIdText.
            val sql = String.format("DELETE FROM `user` WHERE `userId` IN (%s)", userListUserIdText(userList))
            SqliteUtil.execSQL(sql)
        }

        fun save(user: User) {
            // Runs two statements, a SELECT through findOne and then an UPDATE or an INSERT.
            // Nothing here makes them atomic.
            if (exists(user.userId)) {
                update(user)
            } else {
                insert(user)
            }
        }

        // Updates users already stored and inserts the rest
        fun saveList(userList: List<User>) {

            // One query finds which of the given ids already have rows.
            val statement = String.format("SELECT `userId` FROM `user` WHERE `userId` IN (%s)", UserPersistence.userListUserIdText(userList))
            val updateList = arrayListOf<User>()
            val insertList = arrayListOf<User>()
            val userListUserIdDictionary = mutableMapOf<String, User>()
            // Every user starts on the insert list and moves to the update list once its id is
            // found in the table.
            userList.forEach {
                insertList.add(it)
                userListUserIdDictionary[it.userId] = it
            }
            // If the query returns no cursor, nothing is written.
            val cursor = SqliteUtil.execQuery(statement) ?: return
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast == false) {
                    // For example, with input [a, b] and only a stored, the result is update [a]
                    // and insert [b].
                    val persistedUser = userListUserIdDictionary[cursor.getString(cursor.getColumnIndex("userId"))]
                    if (persistedUser != null) {
                        updateList.add(persistedUser)
                        insertList.remove(persistedUser)
                    }
                    cursor.moveToNext()
                }
            }
            cursor.close()
            // Updates run before inserts. insertList does nothing when the insert list is empty.
            upateList(updateList)
            insertList(insertList)
        }

         // Sync

        fun deltaSaveAndNotifyChanged(user: User) {
            // Wraps the single user in a one-element list so both paths share the same logic.
            deltaSaveListAndNotifyChanged(arrayListOf(user))
        }

        fun deltaSaveListAndNotifyChanged(userList: List<User>) {
            // Empty input skips both the database and the notification.
            if (userList.isEmpty() == false) {
                deltaSaveList(userList) { newUserList, updatedUserList ->
                    if (newUserList.isEmpty() == false || updatedUserList.isEmpty() == false) {
                        // The notification is posted only when at least one row was inserted or
                        // updated. It carries no payload, so listeners must re-read the table.
                        NotificationCenter.postNotification("notification_chat_persistence_changed_user", null)
                    }
                }
            }
        }

        fun deltaSaveList(userList: List<User>, completionBlock: (List<User>, List<User>) -> Unit) {
            // Unlike saveList, this reads full rows so that stored users can be compared with the
            // incoming ones and unchanged users are not rewritten.
            val statement = String.format("SELECT * FROM `user` WHERE `userId` IN (%s)", UserPersistence.userListUserIdText(userList))
            val persistedUserList = arrayListOf<User>()
            // If the query returns no cursor, the method returns without writing anything and
            // without calling the callback.
            val cursor = SqliteUtil.execQuery(statement) ?: return
            if (cursor.moveToFirst()) {
                while (cursor.isAfterLast == false) {
                    persistedUserList.add(UserPersistence.populate(cursor))
                    cursor.moveToNext()
                }
            }
            cursor.close()
            val persistedUserUserIdDictionary = mutableMapOf<String, User>()
            persistedUserList.forEach {
                persistedUserUserIdDictionary[it.userId] = it
            }
            val insertList = arrayListOf<User>()
            val updateList = arrayListOf<User>()
            // For example, with input a changed, b unchanged and c new, the update list is [a],
            // the insert list is [c], and b is skipped.
            userList.forEach {
                val persisedUser = persistedUserUserIdDictionary[it.userId]
                if (persisedUser == null) {
                    insertList.add(it)
                } else if (it.isEqual(persisedUser) == false) {
                    updateList.add(it)
                }
            }
            UserPersistence.upateList(updateList)
            UserPersistence.insertList(insertList)
            // The callback receives the inserted users first, then the updated ones, after both
            // writes have been issued.
            completionBlock(insertList, updateList)
        }
    }
}
