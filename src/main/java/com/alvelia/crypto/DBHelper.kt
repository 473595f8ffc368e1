package com.alvelia.crypto

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Opens the app database (SqliteUtil.databaseFilename). Tables and rows are created by
 * DatabaseUtil.prepareDatabase from Setting.sqliteTableSqlDictionary, for new and old files alike.
 */
class DBHelper(context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {}

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    companion object {
        const val DATABASE_NAME = "layout326.bin"
        const val DATABASE_VERSION = 1
    }
}
