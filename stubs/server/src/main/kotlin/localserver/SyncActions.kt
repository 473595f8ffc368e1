// Sync of the local replacement server (not the real service): a user's cloud settings (stats/*)
// and table rows (sync/userUpSync, userDownSync) kept per user in Store; each change is announced
// on the broker's user/<userId> topic so the user's other devices fetch it, as MqttUtil expects.
package localserver

import com.beust.klaxon.JsonObject
import java.util.concurrent.ConcurrentHashMap

object SyncActions {
    fun register() {
        LocalServer.action("stats/userUpdateSetting") { req ->
            putSettings(req, mapOf(req.string("key") to req.string("value")))
        }
        LocalServer.action("stats/userUpdateSettings") { req ->
            putSettings(req, (req.params.obj("settings") ?: JsonObject()).mapValues { it.value?.toString() ?: "" })
        }
        LocalServer.action("stats/userResetSettings") { req ->
            Store.settings.remove(req.string("userId"))
            mapOf("result" to "success")
        }
        LocalServer.action("stats/userUpdatedSettings") { req ->
            val since = req.long("timestamp")
            val settings = Store.settings[req.string("userId")] ?: mapOf()
            mapOf("result" to "success", "userSettingList" to settings.filter { since == 0L || it.value.second >= since }
                .map { mapOf("key" to it.key, "value" to it.value.first) })
        }
        LocalServer.action("sync/userUpSync") { req ->
            val table = tableRows(req.string("userId"), req.string("tableName"))
            val now = Store.now()
            for (record in Json.list(req.params["recordList"])) {
                val row = record as? JsonObject ?: continue
                val id = row.string("id") ?: continue
                table[id] = Pair(row, now)
            }
            notifyOtherDevices(req, 3)
            mapOf("result" to "success")
        }
        LocalServer.action("sync/userDownSync") { req ->
            val since = req.long("timestamp")
            val now = Store.now()
            val records = tableRows(req.string("userId"), req.string("tableName")).values.filter { it.second >= since }
                .map { (row, stored) -> row + ("timestamp" to stored.toDouble()) }
            mapOf("result" to "success", "timestamp" to now, "recordList" to records)
        }
    }

    private fun putSettings(req: ApiRequest, values: Map<String, String>): Map<String, Any?> {
        if (req.string("userId").isEmpty()) return mapOf("result" to "error", "errorMessage" to "No user.")
        val settings = Store.settings.getOrPut(req.string("userId")) { ConcurrentHashMap() }
        val now = Store.now()
        values.filterKeys { it.isNotEmpty() }.forEach { (key, value) -> settings[key] = Pair(value, now) }
        notifyOtherDevices(req, 2)
        return mapOf("result" to "success")
    }

    fun tableRows(userId: String, tableName: String) =
        Store.rows.getOrPut(userId) { ConcurrentHashMap() }.getOrPut(tableName) { ConcurrentHashMap() }

    /** user/<userId>: type 1 the profile changed, 2 the cloud settings, otherwise the table tableName; the sending device skips it. */
    fun notifyOtherDevices(req: ApiRequest, type: Int) {
        val userId = req.string("userId")
        Broker.publishEncoded("user/$userId", mapOf("deviceId" to req.string("deviceId"), "type" to type,
            "userId" to userId, "tableName" to req.string("tableName")))
    }
}
