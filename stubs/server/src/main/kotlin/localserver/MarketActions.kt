// The local server's market actions (quotes, charts, crypto market caps, lookups, groups, remote
// settings) and Yahoo's v7 quote / v8 chart GETs, all computed from Market's moving prices and
// history; and the quote stream: each price move is published on s/<SYMBOL>/q (a/... for the
// premium topic) to the clients that subscribed, as gzip of the encoded JSON StockMqttClient reads.
package localserver

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.exp
import kotlin.math.ln
import kotlin.math.sqrt

object MarketActions {
    /** The streamer name the snapshot gives every quote (the app connects to <name>.quotestream.example, sent here). */
    const val STREAMER = "local"
    /** The remote-setting store of app/appSetting: key to value; none set by default. */
    val appSettings = ConcurrentHashMap<String, String>()
    /** Rows of the appSetting table that sync/appDownSync hands out (id, version, type, content, state, timestamp...); none by default. */
    val appSettingRows = java.util.concurrent.CopyOnWriteArrayList<Map<String, Any?>>()
    /** The latest app version app/appVersion reports; empty: the version the asking app sends. */
    var latestAppVersion = ""
    /** Crumb to cookie pairs handed out by stock/ydataparam; Yahoo GETs need one of them. */
    val crumbs = ConcurrentHashMap<String, String>()
    /** Symbols subscribed on the quote stream, with the topic prefixes ("s", "a") they were subscribed under. */
    val subscribed = ConcurrentHashMap<String, MutableSet<String>>()

    /** The stream's listeners are added once per JVM, whatever restarts the server. */
    private var streaming = false
    private val newYork = ZoneId.of("America/New_York")
    private fun now() = System.currentTimeMillis() / 1000

    fun register() {
        LocalServer.action("stock/snapshotList") { req -> mapOf("stockQuoteList" to snapshots(symbolList(req.string("symbols")))) }
        LocalServer.action("stock/stockOptionList") { req ->
            mapOf("stockQuoteList" to symbolList(req.string("symbols")).mapNotNull { optionSnapshot(it) })
        }
        LocalServer.action("stock/chart") { req -> chart(req.string("symbol"), req.long("chartRange").toInt()) }
        LocalServer.action("stock/ydataparam") {
            val crumb = UUID.randomUUID().toString().replace("-", "").take(11)
            val cookie = "A3=d=" + UUID.randomUUID().toString().replace("-", "")
            crumbs[crumb] = cookie
            mapOf("param" to mapOf("crumb" to crumb, "cookie" to cookie))
        }
        LocalServer.action("stock/futureQuoteGroupList") {
            val groups = primaries().filter { it.type == "future" }.groupBy { it.sector }
            mapOf("data" to Json.render(groups.entries.withIndex().associate { (i, group) ->
                group.key to mapOf("position" to i + 1, "list" to group.value.map { it.symbol })
            }))
        }
        LocalServer.action("stock/splitDividendList") { req ->
            // the market's data holds no dividends or splits: every known symbol has empty lists
            mapOf("splitDividendList" to symbolList(req.string("symbols")).filter { Market.symbol(it) != null }.associateWith {
                mapOf("dividendList" to emptyList<Any>(), "splitList" to emptyList<Any>(), "exDividendDate" to 0)
            })
        }
        LocalServer.action("stock/sectorSymbolList") {
            mapOf("sectorSymbolList" to equities().filter { it.sector.isNotEmpty() }.map { mapOf("sectorSymbol" to it.sector, "symbol" to it.symbol) })
        }
        LocalServer.action("stock/sectorSummaryList") {
            mapOf("sectorSummaryList" to equities().filter { it.sector.isNotEmpty() }.groupBy { it.sector }.map { (sector, members) ->
                val changes = members.map { it.symbol to changePercent(it.symbol) }
                val up = changes.filter { it.second > 0 }
                val down = changes.filter { it.second < 0 }
                mapOf("sectorSymbol" to sector, "up" to up.sumOf { it.second } / maxOf(up.size, 1),
                    "down" to down.sumOf { it.second } / maxOf(down.size, 1), "upCount" to up.size, "downCount" to down.size,
                    "symbolList" to changes.sortedByDescending { it.second }.map { it.first })
            })
        }
        LocalServer.action("stock/trendingSymbolList") {
            // the ten symbols that moved most today
            mapOf("symbolList" to primaries().filter { it.type != "currency" }.sortedByDescending { abs(changePercent(it.symbol)) }.take(10).map { it.symbol })
        }
        LocalServer.action("stock/recentEarnings") {
            // each equity reports quarterly on a day of its own (seeded); the reports of the last and next two weeks
            val today = LocalDate.now(newYork)
            val byCategory = LinkedHashMap<String, MutableMap<String, MutableList<String>>>()
            for (s in equities().filter { it.type == "equity" }) {
                val time = earningsTime(s.symbol, today.minusDays(14))
                if (time > today.plusDays(15).atStartOfDay(newYork).toEpochSecond()) continue
                byCategory.getOrPut(if (Instant.ofEpochSecond(time).atZone(newYork).hour >= 16) "afterMarketClose" else "beforeMarketOpen") { LinkedHashMap() }
                    .getOrPut(time.toString()) { ArrayList() }.add(s.symbol)
            }
            mapOf("data" to Json.render(byCategory))
        }
        LocalServer.action("crypto/marketcapTotal") { req ->
            val caps = capSeries(req.long("chartRange").toInt())
            response(mapOf("market_cap_by_available_supply" to caps.map { (time, byCoin) -> listOf(time * 1000, byCoin.values.sum()) }))
        }
        LocalServer.action("crypto/marketcapDominance") { req -> response(dominance(capSeries(req.long("chartRange").toInt()))) }
        LocalServer.action("crypto/marketcapDominanceLatest") {
            val latest = coins().associate { it.coinId to Market.price(it.symbol) * it.supply }
            response(dominance(listOf(now() to latest)))
        }
        LocalServer.action("crypto/topCryptoSymbols") {
            val coins = coins().filter { it.coinId !in stablecoins }
            val byChange = coins.sortedByDescending { changePercent(it.symbol) }
            response(linkedMapOf(
                "Market Cap Top 20" to coins.sortedByDescending { Market.price(it.symbol) * it.supply }.take(20).map { it.symbol },
                "Top Gainers" to byChange.take(10).map { it.symbol },
                "Top Losers" to byChange.reversed().take(10).map { it.symbol },
                "Volume Top 20" to coins.sortedByDescending { Market.price(it.symbol) * Market.dayVolume(it.symbol) }.take(20).map { it.symbol }))
        }
        LocalServer.action("crypto/cryptoLookup") { req -> mapOf("stockQuoteList" to lookup(req.string("text")).map { lookupQuote(it) }) }
        LocalServer.action("app/appSetting") { mapOf("setting" to HashMap(appSettings)) }
        LocalServer.action("app/appVersion") { req -> mapOf("com.alvelia.crypto" to latestAppVersion.ifEmpty { req.appVersion }) }
        LocalServer.action("sync/appDownSync") { req ->
            val since = req.double("timestamp")
            val rows = if (req.string("tableName") == "appSetting") appSettingRows.filter { ((it["timestamp"] as? Number)?.toDouble() ?: 0.0) > since } else emptyList()
            mapOf("result" to "success", "timestamp" to (rows.maxOfOrNull { (it["timestamp"] as Number).toLong() } ?: now()), "recordList" to rows)
        }
        LocalServer.route("query2.finance.yahoo.com/v7/finance/quote") { req ->
            yahooAuthorized(req) ?: HttpReply.json(mapOf("quoteResponse" to mapOf("result" to symbolList(req.query["symbols"] ?: "").mapNotNull { yahooQuote(it) }, "error" to null)))
        }
        LocalServer.route("query1.finance.yahoo.com/v8/finance/chart/") { req -> yahooChart(req) }

        if (streaming) return
        streaming = true
        Broker.subscribeListeners.add { filter ->
            val parts = filter.split("/")
            if (parts.size >= 2 && (parts[0] == "s" || parts[0] == "a") && Market.symbol(parts[1]) != null)
                subscribed.getOrPut(parts[1]) { ConcurrentHashMap.newKeySet() }.add(parts[0])
        }
        Market.tickListeners.add { symbol ->
            subscribed[symbol]?.forEach { prefix -> Broker.publish("$prefix/$symbol/q", Json.gzip(Protocol.encode(Json.render(streamQuote(symbol))).toByteArray())) }
        }
    }

    private val stablecoins = setOf("tether", "usd-coin", "dai")

    private fun symbolList(text: String) = text.split(",").map { it.trim() }.filter { it.isNotEmpty() }.distinct()
    /** The data file's symbols, in its order. */
    private fun primaries() = Market.primaryOrder.map { Market.symbols.getValue(it) }
    private fun coins() = primaries().filter { it.type == "crypto" }
    private fun equities() = primaries().filter { it.type == "equity" || it.type == "etf" }
    private fun response(payload: Any?) = mapOf("response" to mapOf("payload" to payload))

    /** An equity's first quarterly report on or after [from]: every 91 days from a seeded day, before the open or after the close. */
    fun earningsTime(symbol: String, from: LocalDate): Long {
        val random = Market.seeded(symbol, 7)
        val offset = random.nextInt(91)
        val day = from.plusDays(Math.floorMod(offset - from.toEpochDay(), 91L))
        return day.atTime(if (random.nextBoolean()) 16 else 8, 0).atZone(newYork).toEpochSecond()
    }

    /** Seeded fundamentals of an equity (zero for other types): earnings per share, beta, institutions' share, short ratio. */
    private fun fundamentals(s: Market.Symbol): Map<String, Any?> {
        if (s.type != "equity") return mapOf("pe" to 0.0, "pef" to 0.0, "eps" to 0.0, "beta" to 0.0, "io" to 0.0, "sr" to 0.0, "t1" to 0.0, "ed" to 0, "edf" to 0, "edt" to 0)
        val random = Market.seeded(s.symbol, 8)
        val eps = s.referencePrice / (12 + random.nextDouble() * 33)
        val price = Market.price(s.symbol)
        val earnings = earningsTime(s.symbol, LocalDate.now(newYork))
        return mapOf("pe" to price / eps, "pef" to price / (eps * 1.12), "eps" to eps, "beta" to 0.6 + random.nextDouble() * 1.2,
            "io" to 40 + random.nextDouble() * 40, "sr" to 1 + random.nextDouble() * 4, "t1" to s.referencePrice * (1.05 + random.nextDouble() * 0.15),
            "ed" to earnings, "edf" to earnings, "edt" to earnings)
    }

    fun changePercent(symbol: String): Double = Market.previousClose(symbol).let { if (it == 0.0) 0.0 else (Market.price(symbol) / it - 1) * 100 }

    private fun decimals(s: Market.Symbol, price: Double) = when {
        s.type == "currency" -> if (price > 20) 3 else 5
        price >= 1 -> 2
        price >= 0.01 -> 4
        else -> 8
    }

    /** The short-key quotes of stock/snapshotList (unknown symbols are left out). */
    fun snapshots(symbols: List<String>): List<Map<String, Any?>> = symbols.mapNotNull { name ->
        val s = Market.symbol(name) ?: return@mapNotNull null
        val price = Market.price(name)
        val spread = price * 0.0002
        val year = Market.bars(name, now() - 365 * Market.DAY, now(), Market.DAY)
        val closes = year.map { it.close }
        linkedMapOf("s" to name, "n" to s.name, "r" to s.currency, "c" to price, "o" to Market.open(name), "p" to Market.previousClose(name),
            "h" to Market.dayHigh(name), "l" to Market.dayLow(name), "v" to Market.dayVolume(name).toDouble(), "ls" to Market.lastSize(name),
            "d" to Market.lastTime(name), "bp" to price - spread, "bs" to 1 + Market.lastSize(name), "ap" to price + spread, "as" to 2 + Market.lastSize(name),
            "mc" to (price * s.supply).toLong(), "av" to s.typicalVolume, "de" to decimals(s, price),
            "l52" to (year.minOfOrNull { it.low } ?: price), "h52" to (year.maxOfOrNull { it.high } ?: price),
            "m50" to closes.takeLast(50).average(), "m200" to closes.takeLast(200).average(),
            "cyd" to Market.closeDaysAgo(name, Market.daysIntoYear(name)), "cy2" to Market.closeDaysAgo(name, 730), "cy1" to Market.closeDaysAgo(name, 365),
            "cm6" to Market.closeDaysAgo(name, 182), "cm3" to Market.closeDaysAgo(name, 91), "cm1" to Market.closeDaysAgo(name, 30),
            "cw1" to Market.closeDaysAgo(name, 7), "si" to STREAMER, "e" to 0.0, "dps" to 0.0, "dy" to 0.0, "ps" to 0.0, "exd" to 0) + fundamentals(s)
    }

    /** A tick of the quote stream (StockQuote.fromRealtimeDictionary). */
    fun streamQuote(symbol: String): Map<String, Any?> {
        val price = Market.price(symbol)
        val spread = price * 0.0002
        return mapOf("s" to symbol, "l" to price, "ls" to Market.lastSize(symbol), "v" to Market.dayVolume(symbol).toDouble(),
            "d" to Market.lastTime(symbol), "b" to price - spread, "bs" to 1 + Market.lastSize(symbol), "a" to price + spread, "as" to 2 + Market.lastSize(symbol))
    }

    /** OCC option symbol (AAPL250117C00250000): a quote priced from the underlying's moving price (Black-Scholes, seeded volatility). */
    private fun optionSnapshot(option: String): Map<String, Any?>? {
        val match = Regex("^(.+?)(\\d{6})([CP])(\\d{8})$").find(option) ?: return null
        val (underlying, date, kind, strikeText) = match.destructured
        val s = Market.symbol(underlying) ?: return null
        val strike = strikeText.toLong() / 1000.0
        val expiry = LocalDate.parse(date, DateTimeFormatter.ofPattern("yyMMdd")).atTime(16, 0).atZone(newYork).toEpochSecond()
        val sigma = s.volatility * sqrt(252.0) * (0.8 + Market.seeded(option, 3).nextDouble() * 0.4)
        fun value(spot: Double): Double {
            val years = maxOf((expiry - now()) / (365.0 * Market.DAY), 0.0)
            val intrinsic = if (kind == "C") maxOf(spot - strike, 0.0) else maxOf(strike - spot, 0.0)
            if (years == 0.0) return intrinsic
            val d1 = (ln(spot / strike) + sigma * sigma / 2 * years) / (sigma * sqrt(years))
            val d2 = d1 - sigma * sqrt(years)
            return if (kind == "C") spot * cdf(d1) - strike * cdf(d2) else strike * cdf(-d2) - spot * cdf(-d1)
        }
        val price = value(Market.price(underlying))
        val previous = value(Market.previousClose(underlying))
        return linkedMapOf("s" to option, "n" to "$underlying ${if (kind == "C") "Call" else "Put"} $strike", "r" to s.currency, "c" to price,
            "o" to previous, "p" to previous, "h" to maxOf(price, previous), "l" to minOf(price, previous),
            "v" to (Market.dayVolume(underlying) / 5000).toDouble(), "bp" to price * 0.98, "ap" to price * 1.02, "d" to Market.lastTime(underlying), "de" to 2)
    }

    private fun cdf(x: Double): Double { // Abramowitz-Stegun 26.2.17
        val t = 1 / (1 + 0.2316419 * abs(x))
        val d = 0.3989423 * exp(-x * x / 2)
        val p = d * t * (0.3193815 + t * (-0.3565638 + t * (1.781478 + t * (-1.821256 + t * 1.330274))))
        return if (x > 0) 1 - p else p
    }

    /** The bars of a StockChartRangeType value (1-17). */
    fun rangeBars(symbol: String, chartRange: Int): List<Market.Bar> {
        val s = Market.symbol(symbol) ?: return emptyList()
        val now = now()
        fun daysBack(days: Int) = if (s.allDay) now - days * Market.DAY
            else Market.sessionStart(s, Market.tradingDaysBefore(s, Market.currentDay(s), days - 1))
        fun calendar(days: Int) = now - days * Market.DAY
        val (interval, from) = when (chartRange) {
            2 -> 1800L to daysBack(5)
            3 -> Market.DAY to calendar(31)
            4 -> Market.DAY to calendar(92)
            5 -> Market.DAY to calendar(183)
            6 -> Market.DAY to LocalDate.ofEpochDay(Market.currentDay(s)).withDayOfYear(1).atStartOfDay(ZoneId.of("UTC")).toEpochSecond()
            7 -> Market.DAY to calendar(365)
            8 -> Market.DAY to calendar(730)
            9 -> Market.WEEK to calendar(1826)
            10 -> Market.DAY to 0L
            11 -> 60L to daysBack(1)
            12 -> 300L to daysBack(5)
            13 -> 900L to daysBack(10)
            14 -> 1800L to daysBack(20)
            15 -> 3600L to daysBack(60)
            16 -> Market.DAY to calendar(730)
            17 -> Market.WEEK to calendar(3650)
            else -> 300L to daysBack(1)
        }
        return Market.bars(symbol, from, now, interval)
    }

    private val csvTime = DateTimeFormatter.ofPattern("yyyyMMddHHmm").withZone(ZoneId.of("America/New_York"))

    /** stock/chart: crypto (*.X) a top-level payload [[t, o, h, l, c, v]]; other symbols CSV text (New York time). */
    fun chart(symbol: String, chartRange: Int): Map<String, Any?> {
        val bars = rangeBars(symbol, chartRange)
        if (symbol.endsWith(".X")) return mapOf("payload" to bars.map { listOf(it.time, it.open, it.high, it.low, it.close, it.volume.toLong()) })
        return mapOf("text" to bars.joinToString("\n") {
            "${csvTime.format(Instant.ofEpochSecond(it.time))},${it.open},${it.high},${it.low},${it.close},${it.volume.toLong()}"
        })
    }

    /** Each coin's market cap at each bar of the range (times in s), from the coins' own bars. */
    private fun capSeries(chartRange: Int): List<Pair<Long, Map<String, Double>>> {
        val byTime = java.util.TreeMap<Long, MutableMap<String, Double>>()
        for (coin in coins()) for (bar in rangeBars(coin.symbol, chartRange))
            byTime.getOrPut(bar.time) { HashMap() }[coin.coinId] = bar.close * coin.supply
        // a time needs most coins (younger coins start later); the last bar is the current cap
        val needed = byTime.values.maxOfOrNull { it.size }?.let { it * 0.6 } ?: 0.0
        return byTime.filter { it.value.size >= needed }.map { it.key to it.value }
    }

    /** Percent shares of the eight largest coins (by the last caps) and "others", per time in ms. */
    private fun dominance(series: List<Pair<Long, Map<String, Double>>>): Map<String, List<List<Any>>> {
        val last = series.lastOrNull()?.second ?: return emptyMap()
        val top = last.entries.sortedByDescending { it.value }.take(8).map { it.key }
        val result = LinkedHashMap<String, MutableList<List<Any>>>()
        for ((time, caps) in series) {
            val total = caps.values.sum()
            for (coin in top) result.getOrPut(coin) { ArrayList() }.add(listOf(time * 1000, (caps[coin] ?: 0.0) / total * 100))
            result.getOrPut("others") { ArrayList() }.add(listOf(time * 1000, caps.filterKeys { it !in top }.values.sum() / total * 100))
        }
        return result
    }

    /** Symbols matching the typed text: exact symbol, symbol prefix, name prefix, then contained in symbol or name; cryptos first. */
    fun lookup(text: String): List<Market.Symbol> {
        val query = text.trim().uppercase()
        if (query.isEmpty()) return emptyList()
        return primaries().filter { it.type != "currency" }.mapNotNull { s ->
            val code = s.symbol.removeSuffix(".X").uppercase()
            val name = s.name.uppercase()
            val rank = when {
                code == query -> 0
                code.startsWith(query) -> 1
                name.startsWith(query) -> 2
                code.contains(query) || name.contains(query) -> 3
                else -> return@mapNotNull null
            }
            Triple(s, rank, if (s.type == "crypto") 0 else 1)
        }.sortedWith(compareBy({ it.second }, { it.third }, { -Market.price(it.first.symbol) * it.first.supply })).take(20).map { it.first }
    }

    /** StockQuote.fromDictionary's form (P2). */
    private fun lookupQuote(s: Market.Symbol): Map<String, Any?> {
        val price = Market.price(s.symbol)
        val previous = Market.previousClose(s.symbol)
        return linkedMapOf("symbol" to s.symbol, "name" to s.name, "exchange" to s.exchange, "exchangeCode" to s.exchange, "currency" to s.currency,
            "lastTrade" to price, "previousClose" to previous, "change" to price - previous, "changeInPercent" to changePercent(s.symbol),
            "open" to Market.open(s.symbol), "dayHigh" to Market.dayHigh(s.symbol), "dayLow" to Market.dayLow(s.symbol),
            "volume" to Market.dayVolume(s.symbol).toDouble(), "marketCap" to (price * s.supply).toLong(),
            "lastTradeTime" to Market.lastTime(s.symbol).toInt(), "decimal" to decimals(s, price))
    }

    /** null when the request carries a crumb handed out by stock/ydataparam with its cookie; otherwise Yahoo's 401. */
    private fun yahooAuthorized(req: HttpRequest): HttpReply? {
        val crumb = req.query["crumb"] ?: ""
        val cookie = req.exchange.requestHeaders.getFirst("Cookie") ?: ""
        if (crumb.isNotEmpty() && crumbs[crumb] == cookie) return null
        return HttpReply.json(mapOf("finance" to mapOf("result" to null, "error" to mapOf("code" to "Unauthorized", "description" to "Invalid Crumb"))), 401)
    }

    private fun yahooQuote(symbol: String): Map<String, Any?>? {
        val s = Market.symbol(symbol) ?: return null
        val price = Market.price(symbol)
        val year = Market.bars(symbol, now() - 365 * Market.DAY, now(), Market.DAY)
        return linkedMapOf("symbol" to symbol, "longName" to s.name, "shortName" to s.name, "currency" to s.currency, "exchange" to s.exchange,
            "regularMarketPrice" to price, "regularMarketChange" to price - Market.previousClose(symbol),
            "regularMarketChangePercent" to changePercent(symbol), "regularMarketOpen" to Market.open(symbol),
            "regularMarketPreviousClose" to Market.previousClose(symbol), "regularMarketDayHigh" to Market.dayHigh(symbol),
            "regularMarketDayLow" to Market.dayLow(symbol), "fiftyTwoWeekHigh" to (year.maxOfOrNull { it.high } ?: price),
            "fiftyTwoWeekLow" to (year.minOfOrNull { it.low } ?: price), "regularMarketVolume" to Market.dayVolume(symbol),
            "averageDailyVolume3Month" to s.typicalVolume.toLong(), "regularMarketTime" to Market.lastTime(symbol).toInt(),
            "marketCap" to (price * s.supply).toLong())
    }

    /** Yahoo v8 chart: range and interval as the app sends them (1d/1m, 5d/5m, 2y/1d, 5y/1wk, max/1mo ...). */
    private fun yahooChart(req: HttpRequest): HttpReply {
        val symbol = java.net.URLDecoder.decode(req.path.substringAfterLast("/"), "UTF-8")
        val s = Market.symbol(symbol) ?: return HttpReply.json(mapOf("chart" to mapOf("result" to null,
            "error" to mapOf("code" to "Not Found", "description" to "No data found, symbol may be delisted"))), 404)
        val interval = when (val text = req.query["interval"] ?: "1d") {
            "1wk" -> Market.WEEK
            "1mo", "3mo" -> Market.MONTH
            else -> if (text.endsWith("m")) text.removeSuffix("m").toLong() * 60 else if (text.endsWith("h")) text.removeSuffix("h").toLong() * 3600 else Market.DAY
        }
        val now = now()
        val today = Market.currentDay(s)
        val from = when (val range = req.query["range"] ?: "1y") {
            "max" -> 0L
            "ytd" -> LocalDate.ofEpochDay(today).withDayOfYear(1).atStartOfDay(ZoneId.of("UTC")).toEpochSecond()
            else -> {
                val n = range.takeWhile { it.isDigit() }.toIntOrNull() ?: 1
                val days = when { range.endsWith("mo") -> n * 31; range.endsWith("y") -> n * 366; else -> n }
                if (range.endsWith("d") && !s.allDay) Market.sessionStart(s, Market.tradingDaysBefore(s, today, n - 1)) else now - days * Market.DAY
            }
        }
        val bars = Market.bars(symbol, from, now, interval)
        val start = Market.sessionStart(s, today).toInt()
        val end = (start + Market.sessionMinutes(s) * 60)
        val period = mapOf("timezone" to if (s.allDay) "UTC" else "EST", "start" to start, "end" to end, "gmtoffset" to if (s.allDay) 0 else -18000)
        val meta = linkedMapOf("currency" to s.currency, "symbol" to symbol, "exchangeName" to s.exchange, "regularMarketPrice" to Market.price(symbol),
            "chartPreviousClose" to (bars.firstOrNull()?.open ?: Market.previousClose(symbol)), "previousClose" to Market.previousClose(symbol),
            "currentTradingPeriod" to mapOf("pre" to period, "regular" to period, "post" to period),
            "tradingPeriods" to listOf(listOf(mapOf("start" to start, "end" to end))),
            "dataGranularity" to (req.query["interval"] ?: "1d"), "range" to (req.query["range"] ?: "1y"))
        return HttpReply.json(mapOf("chart" to mapOf("result" to listOf(mapOf("meta" to meta, "timestamp" to bars.map { it.time.toInt() },
            "indicators" to mapOf("quote" to listOf(mapOf("open" to bars.map { it.open }, "high" to bars.map { it.high },
                "low" to bars.map { it.low }, "close" to bars.map { it.close }, "volume" to bars.map { it.volume.toLong() }))))), "error" to null)))
    }
}
