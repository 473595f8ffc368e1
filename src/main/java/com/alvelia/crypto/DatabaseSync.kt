/*
 * Tracks per-user, per-table sync timestamps in a private SharedPreferences store and uses them to
 * exchange table rows with a server through HttpApp. Down-sync methods send the stored down-sync
 * timestamp, pass any returned records to a caller-supplied block, then store the timestamp the
 * server returned. Up-sync methods compare the last up-sync time with the last local-update time,
 * read the current user's rows stamped at or after the last up-sync from SQLite, and post them.
 * The "user" methods scope requests to User.currentUser, while the "app" methods send only the
 * table name. Every branch of the sync methods ends by calling completionBlock, on success or not.
 */
package com.alvelia.crypto

import android.content.Context
import android.content.SharedPreferences
import android.database.Cursor
import com.beust.klaxon.JsonObject

class DatabaseSync {

  companion object {

    /**
     * All timestamps live in this one file, under keys built as "prefix:userId-tableName", so each
     * user and table pair keeps its own values.
     */
    val preferences: SharedPreferences = UiUtil.ctx.getSharedPreferences("stock", Context.MODE_PRIVATE)

    fun lastDownSync(tableName: String): Long {
      val key = String.format("%s:%s-%s",
          Setting.instance.lastDownSyncVersionPrefix, User.currentUser.userId, tableName)
      // A missing key reads as 0, so a table that was never down-synced asks the server for
      // everything since 0.
      return preferences.getLong(key, 0)
    }

    fun updateLastDownSync(tableName: String, timestamp: Long) {
      val key = String.format("%s:%s-%s",
          Setting.instance.lastDownSyncVersionPrefix, User.currentUser.userId, tableName)
      val editor = preferences.edit()
      editor.putLong(key, timestamp)
      editor.apply()
    }

    fun lastUpSync(tableName: String): Long {
      var value = -1L
      run {
        val key = String.format("%s:%s-%s", Setting.instance.lastUpSyncVersionPrefix, User.currentUser.userId, tableName)
        value = preferences.getLong(key, 0)
        // never report an up-sync time later than now
        val now = Util.timestamp()
        // If the stored value is ahead of the current time, for example 5000 against a now of
        // 4000, 4000 is returned, so rows stamped from 4000 on are picked up.
        if (value > now) {
          value = now
        }
      }
      return value
    }

    fun updateLastUpSync(tableName: String, timestamp: Long) {
      val key = String.format("%s:%s-%s",
          Setting.instance.lastUpSyncVersionPrefix, User.currentUser.userId, tableName)
      val editor = preferences.edit()
      editor.putLong(key, timestamp)
      editor.apply()
    }

    fun lastLocalUpdate(tableName: String): Long {
      var value = -1L
      run {
        val key = String.format("%s:%s-%s",
            Setting.instance.lastLocalUpdateVersionPrefix, User.currentUser.userId, tableName)
        value = preferences.getLong(key, 0)
      }
      return value
    }

    /**
     * The time is taken here, not passed in, so it marks the moment the local table changed;
     * shouldUpSync compares against this value.
     */
    fun updateLastLocalUpdate(tableName: String) {
      val timestamp = Util.timestamp()
      val key = String.format("%s:%s-%s",
          Setting.instance.lastLocalUpdateVersionPrefix, User.currentUser.userId, tableName)
      val editor = preferences.edit()
      editor.putLong(key, timestamp)
      editor.apply()
    }

    /**
     * Copies byUserId's last local-update time onto forUserId for the same table; if byUserId has
     * no stored value, 0 is written.
     */
    fun updateUserLastLocalUpdateFromAnotherUser(tableName: String, forUserId: String, byUserId: String) {
      val byKey = String.format("%s:%s-%s",
          Setting.instance.lastLocalUpdateVersionPrefix, byUserId, tableName)
      val byTimestamp = preferences.getLong(byKey, 0)
      val forKey = String.format("%s:%s-%s",
          Setting.instance.lastLocalUpdateVersionPrefix, forUserId, tableName)
      val editor = preferences.edit()
      editor.putLong(forKey, byTimestamp)
      editor.apply()
    }

    /**
     * With both values at 0, the next down sync requests from timestamp 0, and the next up sync
     * selects every row of the user's table with timestamp >= 0.
     */
    fun resetLastSyncTimestamp(tableName: String) {
      updateLastUpSync(tableName, 0)
      updateLastDownSync(tableName, 0)
    }

    fun shouldUpSync(tableName: String): Boolean {
      var value = false
      run {
        // Uses <=, so equal times still count as pending; with both keys unset, 0 <= 0 makes a
        // never-synced table try an up sync.
        if (lastUpSync(tableName) <= lastLocalUpdate(tableName)) {
          value = true
        }
      }
      return value
    }

    fun recordListSinceLastUpSync(tableName: String): List<Map<String, Any>> {
      val recordList = ArrayList<Map<String, Any>>()
      // Single quotes in the userId are doubled so the value stays inside its SQL string literal.
      // The comparison uses >=, so rows stamped exactly at the last up-sync time are sent again.
      var query = String.format("SELECT * FROM `%s` WHERE `userId`='%s' AND `timestamp`>=%d",
          tableName, User.currentUser.userId.replace("'", "''"), lastUpSync(tableName))
      // If the query yields no cursor, the empty list is returned and callers treat it as nothing
      // to send.
      val cursor = SqliteUtil.execQuery(query) ?: return recordList
      if (cursor.moveToFirst()) {
        while (!cursor.isAfterLast) {
          @Suppress("UNCHECKED_CAST")
          recordList.add(cursorToDictionary(cursor) as Map<String, Any>)
          cursor.moveToNext()
        }
      }
      cursor.close()
      return recordList
    }

    /**
     * Builds one record from the cursor's current row. The timestamp column is left out of each
     * record.
     */
    fun cursorToDictionary(cursor: Cursor): JsonObject {
      val dictionary = JsonObject()
      val columnNameList = cursor.columnNames
      for (columnName in columnNameList) {
        if (columnName == "timestamp") {
          continue
        }
        val index = cursor.getColumnIndex(columnName)
        val type = cursor.getType(index)
        // NULL and BLOB columns are skipped and not sent. Integers go through getLong, so values
        // beyond the 32-bit range survive.
        if (type == Cursor.FIELD_TYPE_INTEGER) {
          dictionary[columnName] = cursor.getLong(index)
        }
        else if (type == Cursor.FIELD_TYPE_FLOAT) {
          dictionary[columnName] = cursor.getDouble(index)
        }
        else if (type == Cursor.FIELD_TYPE_STRING) {
          dictionary[columnName] = cursor.getString(index)
        }
      }
      return dictionary
    }

    fun userDownSync(tableName: String, syncUpdateBlock: (List<Map<String, Any>>) -> Unit, completionBlock: () -> Unit) {
      // With no signed-in user there is nothing to scope the request to, so the call finishes at
      // once without touching the network.
      if (User.currentUser.userId.isEmpty()) {
        completionBlock()
      }
      else {
        val dictionary = mutableMapOf<String, Any>(
            "controller" to "sync",
            "action" to "userDownSync",
            "params" to mutableMapOf<String, Any>(
                "userId" to User.currentUser.userId,
                "deviceId" to AppUtil.deviceUuid,
                "tableName" to tableName,
                "timestamp" to lastDownSync(tableName)
            )
        )
        HttpApp.apiDictionaryRequest(dictionary) { responseDictionary ->
          val timestamp = Util.dictionaryLong(responseDictionary, "timestamp")
          val result = Util.dictionaryString(responseDictionary, "result")
          // The stored down-sync time moves forward only on a success result with at least one
          // record. A success with an empty list leaves it unchanged, so the next request repeats
          // the same timestamp.
          if (result == "success") {
            val recordList = Util.dictionaryDictionaryList(responseDictionary, "recordList") as List<Map<String, Any>>
            if (recordList.isNotEmpty()) {
              // syncUpdateBlock runs before the timestamp is saved and before the notifications
              // are posted, so listeners see data already applied by the caller.
              syncUpdateBlock(recordList)
              updateLastDownSync(tableName, timestamp)
              NotificationCenter.postNotification("syncUpdated", tableName)
              NotificationCenter.postNotification("downSyncUpdated", tableName)
            }
          }
          completionBlock()
        }
      }
    }

    fun userUpSync(tableName: String, completionBlock: () -> Unit) {
      if (User.currentUser.userId.isEmpty()) {
        completionBlock()
      }
      else if (User.isDemoUser()) {
        completionBlock()
      }
      else {
        if (shouldUpSync(tableName)) {
          val recordList = recordListSinceLastUpSync(tableName)
          if (recordList.isNotEmpty()) {
            var dispatchGroupIsSuccess = true
            // The time is taken before any batch is sent. Rows changed while the batches are in
            // flight carry a later timestamp, so the next up sync selects them again.
            val timestamp = Util.timestamp()
            // Batches of at most 100 records; 250 records give three requests of 100, 100 and 50.
            val chunkedRecordList = recordList.chunked(100).map { it.toMutableList() }
            val groupUp = DispatchGroup()
            for (subRecordList in chunkedRecordList) {
              groupUp.enter()
              userBatchUpSync(subRecordList, tableName) { isSuccess ->
                dispatchGroupIsSuccess = dispatchGroupIsSuccess && isSuccess
                groupUp.leave()
              }
            }
            groupUp.notify {
              if (dispatchGroupIsSuccess) {
                // The up-sync time is saved only when every batch succeeded. Otherwise the old
                // value stays, and the next call resends all the selected rows, including the
                // batches that did succeed.
                updateLastUpSync(tableName, timestamp)
              }
              completionBlock()
            }
          }
          else {
            completionBlock()
          }
        }
        else {
          completionBlock()
        }
      }
    }

    fun userBatchUpSync(recordList: MutableList<Map<String, Any>>, tableName: String, completionBlock: (Boolean) -> Unit) {
      val dictionary = mutableMapOf<String, Any>(
          "controller" to "sync",
          "action" to "userUpSync",
          "params" to mutableMapOf<String, Any>(
              "userId" to User.currentUser.userId,
              "deviceId" to AppUtil.deviceUuid,
              "tableName" to tableName,
              "recordList" to recordList
          )
      )
      HttpApp.apiDictionaryRequest(
          dictionary
      ) { responseDictionary ->
        val result = Util.dictionaryString(responseDictionary, "result")
        val isSuccess = result == "success"
        completionBlock(isSuccess)
      }
    }

    fun appDownSync(tableName: String, syncUpdateBlock: (List<Map<String, Any>>) -> Unit, completionBlock: () -> Unit) {
      val dictionary = mutableMapOf<String, Any>(
          "controller" to "sync",
          "action" to "appDownSync",
          "params" to mutableMapOf<String, Any>(
              "tableName" to tableName,
              "timestamp" to lastDownSync(tableName)
          )
      )
      HttpApp.apiDictionaryRequest(dictionary) { responseDictionary ->
        val timestamp = Util.dictionaryLong(responseDictionary, "timestamp")

        // No result field is read here. The record list alone decides whether the block runs and
        // the down-sync time advances.
        val recordList = Util.dictionaryDictionaryList(responseDictionary, "recordList") as List<Map<String, Any>>
        if (recordList.isNotEmpty()) {
          syncUpdateBlock(recordList)
          NotificationCenter.postNotification("syncUpdated", tableName)
          NotificationCenter.postNotification("downSyncUpdated", tableName)
          // Here the notifications are posted before the timestamp is saved, the reverse of the
          // order in userDownSync.
          updateLastDownSync(tableName, timestamp)
        }
        completionBlock()
      }
    }

    /**
     * Unlike userUpSync, there is no demo-user check, and all selected rows go out in one request
     * rather than in batches of 100.
     */
    fun appUpSync(tableName: String, completionBlock: () -> Unit) {
      if (User.currentUser.userId.isEmpty()) {
        completionBlock()
      }
      else {
        if (shouldUpSync(tableName)) {
          val recordList = recordListSinceLastUpSync(tableName)
          if (recordList.isNotEmpty()) {
            val dictionary = mutableMapOf<String, Any>(
                "controller" to "sync",
                "action" to "appUpSync",
                "params" to mutableMapOf<String, Any>(
                    "tableName" to tableName,
                    "recordList" to recordList
                )
            )
            // Captured before the request, so the saved up-sync time does not pass rows edited
            // while the upload is running.
            val timestamp = Util.timestamp()
            HttpApp.apiDictionaryRequest(dictionary) { responseDictionary ->
              val result = Util.dictionaryString(responseDictionary, "result")
              if (result == "success") {
                updateLastUpSync(tableName, timestamp)
              }
              completionBlock()
            }
          }
          else {
            completionBlock()
          }
        }
        else {
          completionBlock()
        }
      }
    }


  }


}
