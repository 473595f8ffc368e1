// The local server's virtual trading and leaderboard (not the real service): each user's account
// starts with an initial fund; orders fill by their type against Market's moving prices (market at
// once; limit, stop, stop-limit and trailing when the price crosses; day orders lapse at the end of
// the symbol's trading day); each fill is noted in the history and announced with orderTriggered on
// device/<deviceUuid> of the user's devices. The leaderboard ranks users by their account's return.
package localserver

import java.util.concurrent.ConcurrentHashMap

object TradingActions {
    /** The fund a new or reset account starts with (USD). */
    const val INITIAL_FUND = 100000.0
    const val CANCELLED = 0; const val SUBMITTED = 1; const val TRIGGERED = 2; const val FILLED = 3; const val EXPIRED = 4

    class Account(val userId: String) {
        /** Orders in the app's dictionary form (StockOrder), oldest first. */
        val orders = ArrayList<MutableMap<String, Any?>>()
        // dated at the start of the (UTC) day the account opened: the app counts a deposit only up
        // to the time of its newest quote
        val funds = arrayListOf<Map<String, Any?>>(linkedMapOf("id" to 1, "userId" to userId, "fundId" to "initialFund",
            "transaction" to "", "amount" to INITIAL_FUND, "created" to now() - now() % 86400))
    }
    val accounts = ConcurrentHashMap<String, Account>()
    private var nextId = 1

    fun now() = (System.currentTimeMillis() / 1000).toInt()

    fun register() {
        AlertActions.register()
        LocalServer.action("user/userAddOrder") { req -> addOrder(req) }
        LocalServer.action("user/userDeleteOrder") { req ->
            synchronized(this) {
                accounts[req.string("userId")]?.orders?.firstOrNull { it["id"] == req.string("id") && isOpen(it) }?.set("status", CANCELLED)
            }
            mapOf("result" to "success")
        }
        // both hosts: a (cached, at start-up) and c (the Virtual Trading screen)
        LocalServer.action("user/userTradingDetail") { req -> detail(req.string("userId")) }
        LocalServer.action("user/userOrderList") { req -> detail(req.string("userId")).filterKeys { it == "userOrderList" } }
        LocalServer.action("user/userFundList") { req -> detail(req.string("userId")).filterKeys { it == "userFundList" } }
        LocalServer.action("user/resetVirtualTrading") { req ->
            if (req.string("userId").isNotEmpty()) synchronized(this) { accounts[req.string("userId")] = Account(req.string("userId")) }
            mapOf("result" to "success")
        }
        LocalServer.action("user/leaderboard") { leaderboard() }
        Market.tickListeners.add { symbol -> check(symbol) }
    }

    private fun isOpen(order: Map<String, Any?>) = order["status"] == SUBMITTED || order["status"] == TRIGGERED
    private fun isBuy(order: Map<String, Any?>) = order["orderType"] == 1 || order["orderType"] == 4 // buy, buy to cover

    @Synchronized
    fun account(userId: String) = accounts.getOrPut(userId) { Account(userId) }

    @Synchronized
    fun addOrder(req: ApiRequest): Map<String, Any?> {
        val userId = req.string("userId")
        val symbol = req.string("symbol")
        if (userId.isEmpty() || Market.symbol(symbol) == null) return mapOf("result" to "error")
        val orders = account(userId).orders
        val old = orders.firstOrNull { it["id"] == req.string("id") && req.string("id") != "" }
        if (old != null && !isOpen(old)) return mapOf("result" to "error")
        val order = linkedMapOf<String, Any?>("id" to (old?.get("id") ?: (nextId++).toString()), "userId" to userId, "symbol" to symbol,
            "quantity" to req.double("quantity"), "price" to 0.0, "status" to SUBMITTED, "orderType" to req.long("orderType").toInt(),
            "priceType" to req.long("priceType").toInt(), "expirationType" to req.long("expirationType").toInt(),
            "limitPrice" to req.double("limitPrice"), "stopPrice" to req.double("stopPrice"),
            "trailingEntry" to Market.price(symbol), "trailingBase" to Market.price(symbol), "trailingTarget" to 0.0,
            "transactionDate" to 0, "created" to (old?.get("created") ?: now()), "updated" to now())
        if (old != null) orders[orders.indexOf(old)] = order else orders.add(order)
        step(order)
        return mapOf("result" to "success", "order" to order)
    }

    /** Moves an open order on at the current price: fills, triggers (stop-limit) or lapses (day order). */
    fun step(order: MutableMap<String, Any?>) {
        val symbol = order["symbol"] as String
        val s = Market.symbol(symbol) ?: return
        val price = Market.price(symbol)
        // a day order lapses when the session of the trading day it was placed on (or the next one) has ended
        if (order["expirationType"] == 1) {
            var day = Market.day(s, (order["created"] as Int).toLong())
            while (!Market.isTradingDay(s, day) || Market.sessionStart(s, day) + Market.sessionMinutes(s) * 60L <= order["created"] as Int) day++
            if (now() >= Market.sessionStart(s, day) + Market.sessionMinutes(s) * 60L) {
                order["status"] = EXPIRED
                order["updated"] = now()
                return
            }
        }
        val buy = isBuy(order)
        // the app's first price field is limitPrice: the limit, the stop, or the trailing amount; a
        // stop-limit's limit is its second field, stopPrice
        val first = order["limitPrice"] as Double
        fun crossed(target: Double) = if (buy) price <= target else price >= target
        fun stopped(stop: Double) = if (buy) price >= stop else price <= stop
        val fill = when (order["priceType"]) {
            1 -> true
            2 -> crossed(first)
            3 -> stopped(first)
            4 -> {
                if (order["status"] == SUBMITTED && stopped(first)) order["status"] = TRIGGERED
                order["status"] == TRIGGERED && (order["stopPrice"] == 0.0 || crossed(order["stopPrice"] as Double))
            }
            5, 6 -> {
                // a trailing stop follows the lowest price (buy) or the highest (sell) since it was placed
                val base = if (buy) minOf(order["trailingBase"] as Double, price) else maxOf(order["trailingBase"] as Double, price)
                val move = if (order["priceType"] == 6) base * first / 100 else first
                order["trailingBase"] = base
                order["trailingTarget"] = if (buy) base + move else base - move
                stopped(order["trailingTarget"] as Double)
            }
            else -> false
        }
        if (!fill || price <= 0.0) return
        order["status"] = FILLED
        order["price"] = price
        order["transactionDate"] = now()
        order["updated"] = now()
        val userId = order["userId"] as String
        val type = mapOf(1 to "Buy", 2 to "Sell", 3 to "Sell Short", 4 to "Buy To Cover")[order["orderType"]] ?: "Buy"
        val text = "$type ${AlertActions.number(order["quantity"] as Double)} $symbol filled @ ${AlertActions.number(price)}"
        AlertActions.notify(2, text, symbol, price, price, "", userId)
        AlertActions.devices(userId).forEach {
            Broker.publishEncoded("device/$it", mapOf("type" to "orderTriggered", "symbol" to symbol, "message" to text))
        }
        value(userId)
    }

    @Synchronized
    fun check(symbol: String) {
        for (account in accounts.values) account.orders.filter { it["symbol"] == symbol && isOpen(it) }.forEach { step(it) }
    }

    /** The account's orders (filled and open; cancelled and lapsed ones are left out) and funds. */
    @Synchronized
    fun detail(userId: String): Map<String, Any?> {
        if (userId.isEmpty()) return mapOf("userOrderList" to emptyList<Any>(), "userFundList" to emptyList<Any>())
        val account = account(userId)
        account.orders.filter { isOpen(it) }.forEach { step(it) }
        return mapOf("userOrderList" to account.orders.filter { isOpen(it) || it["status"] == FILLED }, "userFundList" to account.funds)
    }

    /** The user's cash, market value, account value and return (%) at current prices; stored on the user as the app reads them. */
    @Synchronized
    fun value(userId: String): Map<String, Double> {
        val account = account(userId)
        val funds = account.funds.sumOf { it["amount"] as Double }
        var cash = funds
        var market = 0.0
        for (order in account.orders.filter { it["status"] == FILLED }) {
            val amount = order["quantity"] as Double * order["price"] as Double
            val worth = order["quantity"] as Double * Market.price(order["symbol"] as String)
            // buy: cash for shares; sell: shares for cash; short: cash for a debt in shares; cover: the reverse
            when (order["orderType"]) {
                1 -> { cash -= amount; market += worth }
                2 -> { cash += amount; market -= worth }
                3 -> { cash += amount; market -= worth }
                4 -> { cash -= amount; market += worth }
            }
        }
        val result = mapOf("cash" to cash, "marketAmount" to market, "accountAmount" to cash + market,
            "profit" to (cash + market - funds) / funds * 100)
        Store.users[userId]?.putAll(result)
        return result
    }

    /** user/leaderboard (range profitAll): the server's users, best return first. */
    fun leaderboard(): Map<String, Any?> {
        val users = (Store.users.keys + accounts.keys).filter { it.isNotEmpty() }.toSet().map { userId ->
            val user = LinkedHashMap<String, Any?>(Store.users[userId] ?: mapOf("userId" to userId))
            user.remove("email")
            user + value(userId)
        }
        return mapOf("userList" to users.sortedByDescending { it["profit"] as Double })
    }
}
