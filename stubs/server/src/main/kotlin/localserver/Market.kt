// The local server's market (not live data): symbols and reference data from market.json, prices
// that move while it runs (a seeded random walk from each reference price), and price history
// made from the same seed. Forex pairs and crypto pairs in other currencies are derived from the
// USD rates and coin prices.
package localserver

import com.beust.klaxon.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.temporal.ChronoUnit
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.pow
import kotlin.math.sqrt

object Market {
    class Symbol(val symbol: String, val name: String, val type: String, // "crypto", "equity", "etf", "index", "future", "currency"
                 val exchange: String, val currency: String, val referencePrice: Double,
                 /** Coin id (crypto), e.g. "bitcoin". */
                 val coinId: String = "",
                 /** Circulating supply (crypto) or shares outstanding; 0 when not known. */
                 val supply: Double = 0.0,
                 /** Typical volume of a day (units). */
                 val typicalVolume: Double = 0.0,
                 /** A derived symbol's price is the product of these symbols' prices raised to the exponents. */
                 val legs: List<Pair<String, Int>> = emptyList(),
                 /** S&P sector symbol of an equity, e.g. "^SP500-45". */
                 val sector: String = "") {
        /** Crypto and currencies trade around the clock every day (days in UTC); the others 9:30-16:00 New York on weekdays. */
        val allDay: Boolean get() = type == "crypto" || type == "currency"
        val marketCap: Long get() = (price(symbol) * supply).toLong()
        /** Daily volatility of the walk. */
        val volatility: Double get() = when (type) {
            "crypto" -> 0.035; "currency" -> 0.005; "index" -> 0.01; "future" -> 0.012; else -> 0.018
        }
    }

    /** The moving state of a primary symbol. */
    class State(var price: Double, val previousClose: Double, val open: Double, var high: Double, var low: Double,
                var volume: Double, var lastSize: Int = 0, var lastTime: Long = System.currentTimeMillis() / 1000)

    private val table = ConcurrentHashMap<String, Symbol>()
    private val states = ConcurrentHashMap<String, State>()
    /** Currency codes with their names (USD included). */
    val currencies = LinkedHashMap<String, String>()
    /** The order of the data file. */
    val primaryOrder = ArrayList<String>()

    val symbols: Map<String, Symbol> get() = table
    val tickListeners = CopyOnWriteArrayList<(String) -> Unit>()

    init { load() }

    private fun load() {
        val text = Market::class.java.getResourceAsStream("/localserver/market.json")!!.readBytes().toString(Charsets.UTF_8)
        val json = Json.parse(text) as JsonObject
        currencies["USD"] = "US Dollar"
        json.obj("currencies")!!.forEach { (code, value) ->
            val row = Json.list(value)
            currencies[code] = row[0].toString()
            add(Symbol("USD$code=X", "USD/$code", "currency", "CCY", code, (row[1] as Number).toDouble(), typicalVolume = 0.0))
        }
        Json.list(json["groups"]).forEach { group ->
            group as JsonObject
            val type = group.string("type")!!
            Json.list(group["rows"]).forEach { row ->
                val r = Json.list(row)
                val price = (r[2] as Number).toDouble()
                add(if (type == "crypto")
                    Symbol(r[0].toString(), r[1].toString(), type, group.string("exchange")!!, group.string("currency")!!, price,
                        r[3].toString(), (r[4] as Number).toDouble(), (r[5] as Number).toDouble() / price)
                else Symbol(r[0].toString(), r[1].toString(), if (type == "equity" && (r[3] as Number).toDouble() == 0.0) "etf" else type,
                    group.string("exchange")!!, group.string("currency")!!, price, supply = (r[3] as Number).toDouble(),
                    typicalVolume = (r[4] as Number).toDouble(), sector = r.getOrNull(5)?.toString() ?: ""))
            }
        }
    }

    private fun add(symbol: Symbol) {
        table[symbol.symbol] = symbol
        primaryOrder.add(symbol.symbol)
        val random = seeded(symbol.symbol, 1)
        // Yesterday's close and today's open are set around the reference price, which is where the walk starts.
        val previousClose = symbol.referencePrice / (1 + (random.nextGaussian() * symbol.volatility * 0.8))
        val open = previousClose * (1 + random.nextGaussian() * symbol.volatility * 0.2)
        val volume = symbol.typicalVolume * (0.4 + random.nextDouble() * 0.4)
        states[symbol.symbol] = State(symbol.referencePrice, previousClose, open,
            maxOf(open, symbol.referencePrice) * (1 + random.nextDouble() * symbol.volatility * 0.2),
            minOf(open, symbol.referencePrice) * (1 - random.nextDouble() * symbol.volatility * 0.2), volume)
    }

    /** A Random seeded by the symbol and a purpose, so history and reference data are the same on every run. */
    fun seeded(symbol: String, purpose: Long): Random = Random(symbol.hashCode() * 31L + purpose)

    /** Known symbol, or null. Forex pairs (EURJPY=X) and crypto pairs (ETH-EUR.X, BTC-USD@Kraken.X, ETH-BTC.X) are derived. */
    fun symbol(symbol: String): Symbol? = table[symbol] ?: derive(symbol)?.also { table[symbol] = it }

    private fun derive(symbol: String): Symbol? {
        if (symbol.endsWith("=X") && symbol.length == 8) {
            val base = symbol.substring(0, 3)
            val quote = symbol.substring(3, 6)
            if (base !in currencies || quote !in currencies) return null
            val legs = listOfNotNull(if (quote == "USD") null else "USD$quote=X" to 1, if (base == "USD") null else "USD$base=X" to -1)
            if (legs.isEmpty()) return null
            return Symbol(symbol, "$base/$quote", "currency", "CCY", quote, legsPrice(legs) { table[it]!!.referencePrice }, legs = legs)
        }
        if (symbol.endsWith(".X") && symbol.contains("-")) {
            val parts = symbol.removeSuffix(".X").split("-")
            val coin = table[parts[0] + ".X"]?.takeIf { it.type == "crypto" } ?: return null
            var target = parts[1].substringBefore("@")
            // "BTC-USDBITFINEX.X": the quote currency followed by an exchange name
            if (target !in currencies && table["$target.X"] == null)
                target = currencies.keys.firstOrNull { target.startsWith(it) } ?: listOf("USDT", "USDC", "BTC", "ETH").firstOrNull { target.startsWith(it) } ?: return null
            val exchange = parts[1].substringAfter("@", parts[1].removePrefix(target).ifEmpty { coin.exchange })
            val legs = listOf(coin.symbol to 1) + when {
                target == "USD" -> emptyList()
                target in currencies -> listOf("USD$target=X" to 1)
                else -> listOf("$target.X" to -1)
            }
            return Symbol(symbol, "${coin.name} ${parts[0]}/$target", "crypto", exchange, target,
                legsPrice(legs) { table[it]!!.referencePrice }, coin.coinId, coin.supply, coin.typicalVolume, legs)
        }
        return null
    }

    private fun legsPrice(legs: List<Pair<String, Int>>, value: (String) -> Double) =
        legs.fold(1.0) { product, (leg, exponent) -> product * value(leg).pow(exponent) }

    private fun state(symbol: String): State? = states[symbol]

    /** Current (moving) price; 0.0 for an unknown symbol. */
    fun price(symbol: String): Double {
        val s = symbol(symbol) ?: return 0.0
        return if (s.legs.isEmpty()) state(symbol)!!.price else legsPrice(s.legs) { state(it)!!.price }
    }

    fun previousClose(symbol: String): Double {
        val s = symbol(symbol) ?: return 0.0
        return if (s.legs.isEmpty()) state(symbol)!!.previousClose else legsPrice(s.legs) { state(it)!!.previousClose }
    }

    fun open(symbol: String): Double {
        val s = symbol(symbol) ?: return 0.0
        return if (s.legs.isEmpty()) state(symbol)!!.open else legsPrice(s.legs) { state(it)!!.open }
    }

    /** Day high and low, never inside of the current price. */
    fun dayHigh(symbol: String): Double {
        val s = symbol(symbol) ?: return 0.0
        return if (s.legs.isEmpty()) state(symbol)!!.high else maxOf(price(symbol), open(symbol), previousClose(symbol) * (1 + s.volatility / 4))
    }

    fun dayLow(symbol: String): Double {
        val s = symbol(symbol) ?: return 0.0
        return if (s.legs.isEmpty()) state(symbol)!!.low else minOf(price(symbol), open(symbol), previousClose(symbol) * (1 - s.volatility / 4))
    }

    fun dayVolume(symbol: String): Long {
        val s = symbol(symbol) ?: return 0
        return state(s.legs.firstOrNull()?.first ?: symbol)!!.volume.toLong()
    }

    fun lastSize(symbol: String): Int = symbol(symbol)?.let { state(it.legs.firstOrNull()?.first ?: it.symbol)!!.lastSize } ?: 0

    /** Unix seconds of the last move. */
    fun lastTime(symbol: String): Long = symbol(symbol)?.let { s ->
        (if (s.legs.isEmpty()) listOf(s.symbol) else s.legs.map { it.first }).maxOf { state(it)!!.lastTime }
    } ?: 0

    private var timer: ScheduledExecutorService? = null
    private val walk = Random()

    /** Moves prices: every second about a third of the primary symbols take a step. */
    @Synchronized
    fun start() {
        if (timer != null) return
        timer = Executors.newSingleThreadScheduledExecutor { Thread(it, "market").apply { isDaemon = true } }.apply {
            scheduleAtFixedRate({ runCatching { tick() }.onFailure { it.printStackTrace() } }, 1, 1, TimeUnit.SECONDS)
        }
    }

    @Synchronized
    fun stop() {
        timer?.shutdownNow()
        timer = null
    }

    /** One step of the walk; listeners hear of each moved symbol and of the derived symbols resting on it. */
    fun tick() {
        val moved = ArrayList<String>()
        // Every primary symbol keeps moving at any hour and on weekends, unlike real equity, index
        // and future markets, whose prices stand still outside their sessions.
        for (name in primaryOrder) {
            if (walk.nextInt(3) != 0) continue
            val symbol = table[name]!!
            val state = states[name]!!
            // a small step (about 1% an hour for a coin), pulled gently back toward the reference price
            val drift = -0.02 * Math.log(state.price / symbol.referencePrice)
            state.price *= exp(drift + walk.nextGaussian() * symbol.volatility / 100)
            state.high = maxOf(state.high, state.price)
            state.low = minOf(state.low, state.price)
            state.lastSize = 1 + walk.nextInt(if (symbol.type == "crypto") 5 else 500)
            state.volume += abs(walk.nextGaussian()) * symbol.typicalVolume / 2000
            state.lastTime = System.currentTimeMillis() / 1000
            moved.add(name)
        }
        val derived = table.values.filter { it.legs.isNotEmpty() && it.legs.any { (leg, _) -> leg in moved } }.map { it.symbol }
        for (name in moved + derived) tickListeners.forEach { it(name) }
    }

    // ---- Price history: a seeded walk back from each symbol's previous close (daily bars), and a
    // seeded bridge between a day's open and close (minute bars); today ends at the moving price.

    class Bar(val time: Long, val open: Double, val high: Double, val low: Double, val close: Double, val volume: Double)

    /** Bar intervals in seconds; a month is [MONTH]. */
    const val DAY = 86400L
    const val WEEK = 7 * DAY
    const val MONTH = 30 * DAY

    private val newYork = ZoneId.of("America/New_York")
    private val startTime = System.currentTimeMillis() / 1000

    private fun zone(s: Symbol): ZoneId = if (s.allDay) ZoneOffset.UTC else newYork
    /** The day (epoch day in the symbol's zone) of a Unix time. */
    fun day(s: Symbol, time: Long): Long = Instant.ofEpochSecond(time).atZone(zone(s)).toLocalDate().toEpochDay()
    /** Unix time of the start of a day's session. */
    fun sessionStart(s: Symbol, day: Long): Long = LocalDate.ofEpochDay(day).atStartOfDay(zone(s)).toEpochSecond() + if (s.allDay) 0 else 570 * 60
    fun sessionMinutes(s: Symbol): Int = if (s.allDay) 1440 else 390
    /**
     * Every weekday counts as a trading day here, and holidays are never skipped, unlike real
     * exchanges, which close on them.
     */
    fun isTradingDay(s: Symbol, day: Long): Boolean = s.allDay || LocalDate.ofEpochDay(day).dayOfWeek.value <= 5
    /** The session the moving price belongs to: the last trading day whose session had started when the server started. */
    fun currentDay(s: Symbol): Long {
        var day = day(s, startTime)
        while (!isTradingDay(s, day) || sessionStart(s, day) > startTime) day--
        return day
    }
    /** The trading day [count] trading days before [day]. */
    fun tradingDaysBefore(s: Symbol, day: Long, count: Int): Long {
        var d = day
        var n = count
        while (n > 0) { d--; if (isTradingDay(s, d)) n-- }
        return d
    }

    /** Past daily bars of a primary symbol, oldest first, ending with the day before [currentDay]. */
    private class Series(val days: LongArray, val open: DoubleArray, val high: DoubleArray, val low: DoubleArray,
                         val close: DoubleArray, val volume: DoubleArray)

    private val seriesCache = ConcurrentHashMap<String, Series>()

    private fun series(s: Symbol): Series = seriesCache.getOrPut(s.symbol) {
        val random = seeded(s.symbol, 2)
        // years of history: up to ten, fewer (five at least) for younger coins
        val count = if (s.type == "crypto" && s.symbol != "BTC.X") 1830 + random.nextInt(1820) else 3650
        val growth = when (s.type) { "crypto" -> 0.0012; "currency" -> 0.0; "equity" -> 0.0005; else -> 0.0003 } * (0.5 + random.nextDouble())
        val days = LongArray(count)
        val close = DoubleArray(count)
        var day = currentDay(s)
        val last = ln(previousClose(s.symbol))
        var x = last
        for (k in 0 until count) {
            day = tradingDaysBefore(s, day, 1)
            days[count - 1 - k] = day
            close[count - 1 - k] = exp(x)
            // one day further back: below the trend by the growth, pulled toward the trend line
            val trend = last - growth * (k + 1)
            x += -growth - 0.02 * (x - trend) + random.nextGaussian() * s.volatility
        }
        val open = DoubleArray(count)
        val high = DoubleArray(count)
        val low = DoubleArray(count)
        val volume = DoubleArray(count)
        for (i in 0 until count) {
            open[i] = (if (i == 0) close[i] else close[i - 1]) * (if (s.allDay) 1.0 else exp(random.nextGaussian() * s.volatility * 0.2))
            high[i] = maxOf(open[i], close[i]) * exp(abs(random.nextGaussian()) * s.volatility * 0.4)
            low[i] = minOf(open[i], close[i]) / exp(abs(random.nextGaussian()) * s.volatility * 0.4)
            volume[i] = s.typicalVolume * exp(random.nextGaussian() * 0.3)
        }
        Series(days, open, high, low, close, volume)
    }

    /** Minute prices of a past day's session (index 0 = open, last = close), cached. */
    private val pathCache = object : LinkedHashMap<String, DoubleArray>(64, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, DoubleArray>) = size > 300
    }

    /** A seeded bridge in log price from [open] to [close] over [minutes] minutes. */
    private fun bridge(s: Symbol, day: Long, open: Double, close: Double, minutes: Int): DoubleArray {
        val random = seeded(s.symbol, 1000 + day)
        val sigma = s.volatility / sqrt(sessionMinutes(s).toDouble())
        val walk = DoubleArray(minutes + 1)
        for (j in 1..minutes) walk[j] = walk[j - 1] + random.nextGaussian() * sigma
        val a = ln(open)
        val b = ln(close)
        return DoubleArray(minutes + 1) { j -> exp(a + (b - a) * j / minutes + walk[j] - walk[minutes] * j / minutes) }
    }

    /** Daily bar of a primary symbol on a trading day up to [currentDay]; null before its history. */
    private fun dailyBar(s: Symbol, day: Long): Bar? {
        if (day == currentDay(s)) {
            val state = states[s.symbol]!!
            return Bar(sessionStart(s, day), state.open, state.high, state.low, state.price, state.volume)
        }
        val series = series(s)
        val i = java.util.Arrays.binarySearch(series.days, day)
        if (i < 0) return null
        return Bar(sessionStart(s, day), series.open[i], series.high[i], series.low[i], series.close[i], series.volume[i])
    }

    private fun minutePath(s: Symbol, day: Long): DoubleArray? {
        val bar = dailyBar(s, day) ?: return null
        if (day == currentDay(s)) {
            val minutes = ((System.currentTimeMillis() / 1000 - sessionStart(s, day)) / 60).toInt().coerceIn(1, sessionMinutes(s))
            return bridge(s, day, bar.open, bar.close, minutes)
        }
        val key = s.symbol + "/" + day
        synchronized(pathCache) { pathCache[key]?.let { return it } }
        val path = bridge(s, day, bar.open, bar.close, sessionMinutes(s))
        synchronized(pathCache) { pathCache[key] = path }
        return path
    }

    /**
     * Bars of [interval] seconds (60 ... 3600 within sessions, [DAY], [WEEK], [MONTH]) whose start lies in [from, to].
     * A derived symbol's bars are its legs' bars multiplied together.
     */
    fun bars(symbol: String, from: Long, to: Long, interval: Long): List<Bar> {
        val s = symbol(symbol) ?: return emptyList()
        if (s.legs.isNotEmpty()) {
            val legBars = s.legs.map { (leg, exponent) -> bars(leg, from, to, interval).associateBy { it.time } to exponent }
            val times = legBars.map { it.first.keys }.reduce { a, b -> a.intersect(b) }.sorted()
            return times.map { time ->
                val parts = legBars.map { (byTime, exponent) -> byTime.getValue(time) to exponent }
                fun value(pick: (Bar, Int) -> Double) = parts.fold(1.0) { product, (bar, exponent) -> product * pick(bar, exponent).pow(exponent) }
                Bar(time, value { b, _ -> b.open }, value { b, e -> if (e > 0) b.high else b.low }, value { b, e -> if (e > 0) b.low else b.high },
                    value { b, _ -> b.close }, if (s.type == "crypto") parts[0].first.volume else 0.0)
            }
        }
        val today = currentDay(s)
        val firstDay = maxOf(day(s, from), series(s).days.firstOrNull() ?: today)
        val lastDay = minOf(day(s, to), today)
        val result = ArrayList<Bar>()
        if (interval < DAY) {
            val step = (interval / 60).toInt().coerceAtLeast(1)
            for (day in firstDay..lastDay) {
                if (!isTradingDay(s, day)) continue
                val path = minutePath(s, day) ?: continue
                val dayVolume = dailyBar(s, day)!!.volume
                val start = sessionStart(s, day)
                val random = seeded(s.symbol, 5000 + day)
                var j = 0
                while (j < path.size - 1) {
                    val end = minOf(j + step, path.size - 1)
                    var high = path[j]
                    var low = path[j]
                    for (k in j..end) { high = maxOf(high, path[k]); low = minOf(low, path[k]) }
                    val time = start + j * 60L
                    if (time in from..to) result.add(Bar(time, path[j], high, low, path[end],
                        dayVolume / sessionMinutes(s) * (end - j) * exp(random.nextGaussian() * 0.4)))
                    j = end
                }
            }
            return result
        }
        val daily = (firstDay..lastDay).filter { isTradingDay(s, it) }.mapNotNull { dailyBar(s, it) }
        if (interval < WEEK) return daily.filter { it.time in from..to }
        // weeks start on Monday, months on the 1st
        return daily.groupBy { bar ->
            val date = Instant.ofEpochSecond(bar.time).atZone(zone(s)).toLocalDate()
            if (interval < MONTH) date.minusDays(date.dayOfWeek.value - 1L).toEpochDay() else date.withDayOfMonth(1).toEpochDay()
        }.values.map { week ->
            Bar(week.first().time, week.first().open, week.maxOf { it.high }, week.minOf { it.low }, week.last().close, week.sumOf { it.volume })
        }
    }

    /** Close of the last trading day on or before [daysAgo] calendar days before the current session (0: the previous close). */
    fun closeDaysAgo(symbol: String, daysAgo: Int): Double {
        val s = symbol(symbol) ?: return 0.0
        if (s.legs.isNotEmpty()) return legsPrice(s.legs) { closeDaysAgo(it, daysAgo) }
        val series = series(s)
        val day = currentDay(s) - maxOf(daysAgo, 1)
        val i = java.util.Arrays.binarySearch(series.days, day).let { if (it >= 0) it else -it - 2 }
        return if (i >= 0) series.close[i] else 0.0
    }

    /** Days from the current session back to the start of its year. */
    fun daysIntoYear(symbol: String): Int {
        val s = symbol(symbol) ?: return 0
        val day = LocalDate.ofEpochDay(currentDay(s))
        return ChronoUnit.DAYS.between(day.withDayOfYear(1), day).toInt() + 1
    }
}
