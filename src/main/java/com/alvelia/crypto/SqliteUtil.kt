/*
 * Runs SQL statements and queries on one shared writable database, opened through DBHelper when
 * the companion is first used. Every exception is caught and logged, so a failed execSQL does
 * nothing and a failed execQuery returns null. intForQuery and stringForQuery turn such failures
 * into 0 or stringEmpty. resetDatabase replays the initial statements taken from Setting.
 */
package com.alvelia.crypto

import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.util.Log

/*
    sqlite util
    perform sql commands on singleton database, and reset app to initial database
 */

class SqliteUtil {

    companion object {
        /**
         * Opened when the companion initializes, so UiUtil.ctx must be set before any SqliteUtil
         * member is first used.
         */
        val sharedSqliteDatabase: SQLiteDatabase = DBHelper(UiUtil.ctx).writableDatabase

        val newId: String
            get() = TextUtil.randomString(18)

        // Accessor forms of the two values above that callers use
        @JvmName("sharedSqliteDatabaseValue")
        fun getSharedSqliteDatabase(): SQLiteDatabase = sharedSqliteDatabase

        @JvmName("newIdValue")
        fun getNewId(): String = newId

        /**
         * Absolute path of the database file inside the app's database directory.
         */
        val databaseFilename: String
            get() = UiUtil.ctx.getDatabasePath("layout326.bin").getAbsolutePath()

        /**
         * Kotlin prefers this non-vararg overload when no arguments are passed.
         */
        fun execSQL(sql: String) {
            try {
                sharedSqliteDatabase.execSQL(sql)
            } catch (exception: Exception) {
                Log.i(" ---------------- ", exception.toString())
            }
        }

        /**
         * With zero arguments, first() throws inside the try. The exception is logged and the
         * statement never runs.
         */
        fun execSQL(sql: String, vararg selectionArgs: String) {
            try {
                sharedSqliteDatabase.execSQL(sql, if (selectionArgs.first() == null) null else selectionArgs)
            } catch (exception: Exception) {
                Log.i(" ---------------- ", exception.toString())
            }
        }

        fun execQuery(sql: String): Cursor? {
            try {
                return sharedSqliteDatabase.rawQuery(sql, null)
            } catch (exception: Exception) {
                Log.i(" ---------------- ", exception.toString())
                return null
            }
        }

        fun execQuery(sql: String, vararg selectionArgs: String): Cursor? {
            try {
                return sharedSqliteDatabase.rawQuery(sql, if (selectionArgs.first() == null) null else selectionArgs)
            } catch (exception: Exception) {
                Log.i(" ---------------- ", exception.toString())
                return null
            }
        }

        /**
         * Reads the first column of the first row; the loop runs at most once. Returns 0 when the
         * query fails or yields no rows.
         */
        fun intForQuery(sql: String): Int {
            var value = 0
            val cursor = execQuery(sql)
            if (cursor == null) {
                return value
            }

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    value = cursor.getInt(0)
                    break
                }
            }

            cursor.close()
            return value
        }

        /**
         * Reads the first column of the first row. Returns stringEmpty when the query fails or
         * yields no rows.
         */
        fun stringForQuery(sql: String): String {
            var value = stringEmpty
            val cursor = execQuery(sql)
            if (cursor == null) {
                return stringEmpty
            }

            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast) {
                    value = cursor.getString(0)
                    break
                }
            }

            cursor.close()
            return value
        }

        /**
         * Statements run in the map's iteration order. A failing statement is logged and the rest
         * still run.
         */
        fun resetDatabase() {
            for (sql in Setting.initialSettingKeySqlDictionary.values) {
                execSQL(sql)
            }
        }

        /**
         * Wraps the text in single quotes and doubles any quotes inside it, so it's becomes
         * 'it''s'.
         */
        fun sqlEscapeText(text: String) : String {
            return DatabaseUtils.sqlEscapeString(text)
        }
    }
}
