// The local server's alerts and notification history (not the real service): alerts kept per device
// and user, checked against Market's moving prices on every tick; a triggered alert is marked, noted
// in the history and announced with alertTriggered on the sync broker's device/<deviceUuid> topic.
// Indicator alerts (field 100) are kept and listed but never evaluated.
package localserver

import com.beust.klaxon.JsonObject
import java.util.concurrent.atomic.AtomicInteger

object AlertActions {
    /** The most alerts a device or user may keep: the free limit the app advertises ("Max # of Email Alert"). */
    const val FREE_LIMIT = 80
    const val READY = 1
    const val TRIGGERED = 3 // NotificationQueued: the status the app shows as triggered
    const val INDICATOR = 100

    /** Alerts in the app's dictionary form plus "userId" (the device's user when it was added). */
    val alerts = ArrayList<MutableMap<String, Any?>>()
    /** Notification history entries in the app's form plus "deviceUuid" and "userId" of their receivers. */
    val notifications = ArrayList<MutableMap<String, Any?>>()
    private val nextId = AtomicInteger(1)
    /** Repeating alerts that triggered wait here until their condition clears. */
    private val waiting = HashSet<String>()

    fun now() = System.currentTimeMillis() / 1000

    fun register() {
        LocalServer.action("user/alertAdd") { req -> add(req.params.obj("stockAlert") ?: JsonObject()) }
        LocalServer.action("stock/alertList") { req -> mapOf("stockAlerList" to owned(req)) }
        LocalServer.action("user/alertRemove") { req ->
            synchronized(this) { alerts.removeIf { it["id"] == req.string("stockAlertId") } }
            mapOf("result" to "success")
        }
        LocalServer.action("user/alertRemoveAll") { req -> remove(req) { true } }
        LocalServer.action("user/alertRemoveTriggered") { req -> remove(req) { it["status"] == TRIGGERED } }
        LocalServer.action("user/loadNotificationList") { req ->
            val userId = user(req)
            val list = synchronized(this) {
                notifications.filter { it["deviceUuid"] == req.string("deviceUuid") || (userId.isNotEmpty() && it["userId"] == userId) }
            }
            mapOf("notificationList" to list.reversed())
        }
        Market.tickListeners.add { symbol -> check(symbol) }
    }

    /** The request's user, kept as its device's user (Store.devices). */
    private fun user(req: ApiRequest): String = req.string("userId").also {
        Store.devices.getOrPut(req.string("deviceUuid")) { mutableMapOf("deviceUuid" to req.string("deviceUuid")) }["userId"] = it
    }

    /** The devices the user is signed in on. */
    fun devices(userId: String) = Store.devices.values.filter { it["userId"] == userId }.map { it["deviceUuid"] as String }

    private fun owned(req: ApiRequest): List<MutableMap<String, Any?>> {
        val userId = user(req)
        val device = req.string("deviceUuid")
        return synchronized(this) { alerts.filter { it["deviceId"] == device || (userId.isNotEmpty() && it["userId"] == userId) } }
    }

    private fun remove(req: ApiRequest, which: (Map<String, Any?>) -> Boolean): Map<String, Any?> {
        val symbol = req.string("symbol")
        val gone = owned(req).filter { (symbol.isEmpty() || it["symbol"] == symbol) && which(it) }
        synchronized(this) { alerts.removeAll(gone.toSet()) }
        return mapOf("result" to "success")
    }

    /** user/alertAdd: a new alert (beyond the free limit: restricted), or an edit of a stored one, which re-arms it. */
    @Synchronized
    fun add(input: JsonObject): Map<String, Any?> {
        val device = input.string("deviceId") ?: ""
        val userId = Store.devices[device]?.get("userId") as? String ?: ""
        val old = alerts.firstOrNull { it["id"] == input.string("id") && input.string("id") != "" }
        if (old == null && alerts.count { it["deviceId"] == device || (userId.isNotEmpty() && it["userId"] == userId) } >= FREE_LIMIT)
            return mapOf("restricted" to true)
        val symbol = input.string("symbol") ?: ""
        val alert = linkedMapOf<String, Any?>("id" to (old?.get("id") ?: nextId.getAndIncrement().toString()), "deviceId" to device,
            "userId" to (old?.get("userId") ?: userId), "symbol" to symbol, "indicatorParam" to (input.string("indicatorParam") ?: ""))
        for (key in listOf("fieldTypeId", "compareTypeId", "repeat", "extended")) alert[key] = (input[key] as? Number)?.toInt() ?: 0
        for (key in listOf("compareValue", "trailingEntry", "trailingBase", "trailingTarget")) alert[key] = (input[key] as? Number)?.toDouble() ?: 0.0
        for (key in listOf("sound", "email", "sms", "note")) alert[key] = input.string(key) ?: ""
        // a change alert measures from the price when it was set: the app's entry, or the current price
        if (alert["trailingEntry"] == 0.0) alert["trailingEntry"] = Market.price(symbol)
        if (alert["trailingBase"] == 0.0 || alert["trailingBase"] == -999_999_999_999.0) alert["trailingBase"] = alert["trailingEntry"]
        alert["triggeredValue"] = 0.0
        alert["status"] = READY
        alert["created"] = old?.get("created") ?: now()
        alert["updated"] = now()
        if (old != null) alerts[alerts.indexOf(old)] = alert else alerts.add(alert)
        waiting.remove(alert["id"])
        return mapOf("result" to "success", "stockAlert" to alert)
    }

    /** The value an alert watches and whether it has reached its target, at the current price; null: not evaluated. */
    fun evaluate(alert: MutableMap<String, Any?>): Pair<Double, Boolean>? {
        val symbol = alert["symbol"] as String
        val price = Market.price(symbol)
        if (price <= 0.0) return null
        val s = Market.symbol(symbol)!!
        val now = now()
        val day = Market.day(s, now)
        val inSession = s.allDay || (Market.isTradingDay(s, day) && now - Market.sessionStart(s, day) in 0 until Market.sessionMinutes(s) * 60L)
        if (!inSession && alert["extended"] != 1) return null
        val above = alert["compareTypeId"] == 2
        val compare = alert["compareValue"] as Double
        val previous = Market.previousClose(symbol)
        fun reached(value: Double, target: Double) = if (above) value >= target else value <= target
        return when (val field = alert["fieldTypeId"]) {
            1 -> price to reached(price, compare)
            2 -> (price - previous).let { it to reached(it, if (above) compare else -compare) }
            3 -> ((price - previous) / previous * 100).let { it to reached(it, if (above) compare else -compare) }
            4 -> Market.dayVolume(symbol).toDouble().let { it to reached(it, compare) }
            5, 6, 7, 8 -> {
                var base = alert["trailingBase"] as Double
                // a trailing alert follows new highs (falling alert) or new lows (rising alert)
                if (field == 7 || field == 8) base = if (above) minOf(base, price) else maxOf(base, price)
                val move = if (field == 6 || field == 8) base * compare / 100 else compare
                val target = if (above) base + move else base - move
                alert["trailingBase"] = base
                alert["trailingTarget"] = target
                price to reached(price, target)
            }
            else -> null
        }
    }

    /** Checks the symbol's ready alerts after a price move. */
    @Synchronized
    fun check(symbol: String) {
        for (alert in alerts) {
            if (alert["symbol"] != symbol || alert["status"] != READY || alert["fieldTypeId"] == INDICATOR) continue
            val (value, reached) = evaluate(alert) ?: continue
            val id = alert["id"] as String
            if (!reached) { waiting.remove(id); continue }
            if (id in waiting) continue
            alert["triggeredValue"] = value
            alert["updated"] = now()
            if (alert["repeat"] == 1) {
                waiting.add(id)
                // a repeating change alert measures again from here
                alert["trailingEntry"] = Market.price(symbol)
                alert["trailingBase"] = alert["trailingEntry"]
            } else alert["status"] = TRIGGERED
            val message = message(alert, value)
            notify(1, message, symbol, value, 0.0, alert["deviceId"] as String, alert["userId"] as String, alert["sound"] as String)
            Broker.publishEncoded("device/${alert["deviceId"]}", mapOf("type" to "alertTriggered", "symbol" to symbol, "message" to message))
        }
    }

    private fun message(alert: Map<String, Any?>, value: Double): String {
        val field = when (alert["fieldTypeId"]) {
            2 -> "daily change"; 3 -> "daily change %"; 4 -> "daily volume"; 5, 6 -> "price change"; 7, 8 -> "trailing stop"; else -> "price"
        }
        val compare = if (alert["compareTypeId"] == 2) "above" else "below"
        val note = (alert["note"] as String).let { if (it.isEmpty()) "" else " ($it)" }
        return "${alert["symbol"]} $field $compare ${number(alert["compareValue"] as Double)}: ${number(value)}$note"
    }

    fun number(value: Double): String = if (value == Math.rint(value) && Math.abs(value) < 1e15) value.toLong().toString()
        else String.format(java.util.Locale.US, "%.${if (Math.abs(value) >= 1) 2 else 6}f", value)

    /** Adds an entry to the notification history (type 1 quote alert, 2 order). */
    @Synchronized
    fun notify(type: Int, text: String, symbol: String, triggered: Double, filled: Double, deviceUuid: String, userId: String, sound: String = "") {
        notifications.add(linkedMapOf("id" to notifications.size + 1, "type" to type, "text" to text, "sound" to sound, "symbol" to symbol,
            "triggeredValue" to triggered, "filledValue" to filled, "created" to now(), "updated" to now(),
            "deviceUuid" to deviceUuid, "userId" to userId))
    }
}
