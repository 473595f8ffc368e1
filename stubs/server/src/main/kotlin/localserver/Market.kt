// The local server's market (not live data): symbols and reference data from market.json, prices
// that move while it runs (a seeded random walk from each reference price), and price history
// made from the same seed. Forex pairs and crypto pairs in other currencies are derived from the
// USD rates and coin prices.
package localserver

import com.beust.klaxon.JsonObject
import java.util.Random
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.pow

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
                 val legs: List<Pair<String, Int>> = emptyList()) {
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
                    typicalVolume = (r[4] as Number).toDouble()))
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
        for (name in primaryOrder) {
            if (walk.nextInt(3) != 0) continue
            val symbol = table[name]!!
            val state = states[name]!!
            // a step of a 1/400 day, pulled gently back toward the reference price
            val drift = -0.02 * Math.log(state.price / symbol.referencePrice)
            state.price *= exp(drift + walk.nextGaussian() * symbol.volatility / 20)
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
}
