package com.alvelia.crypto

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Opens the app database (SqliteUtil.databaseFilename). A new file gets the tables of
 * Setting.sqliteTableSqlDictionary at once, because Setting's shared instance reads `settings` as
 * soon as it is built; DatabaseUtil.prepareDatabase then adds missing tables and rows.
 */
class DBHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // Runs only for a new file and creates tables only; rows come later.
        Setting.sqliteTableSqlDictionary.values.forEach { db.execSQL(it) }
    }

    /**
     * Does nothing, so raising DATABASE_VERSION alone alters no existing table.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        const val DATABASE_NAME = "layout326.bin"
        const val DATABASE_VERSION = 1
    }
}
