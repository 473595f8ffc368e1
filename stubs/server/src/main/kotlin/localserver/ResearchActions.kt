// Local replacement server (not the real service): symbol research actions. The detail sections,
// statements, earnings and option chains are computed from the market's symbols and moving prices
// (Market.kt) and a per-symbol seed; sentiment votes are kept in memory; the knowledge center and
// the chart reading links come from news.json. News (NewsActions.kt) and social posts
// (SocialActions.kt) register from here too.
package localserver

import java.util.concurrent.ConcurrentHashMap
import kotlin.math.abs
import kotlin.math.ln
import kotlin.math.max
import kotlin.math.roundToLong
import kotlin.math.sqrt

object ResearchActions {
    private const val DAY = 86_400L
    private val newYork = java.time.ZoneId.of("America/New_York")

    fun register() {
        NewsActions.register()
        SocialActions.register()
        LocalServer.action("stock/symbolDetail") { req -> mapOf("stockQuote" to symbolDetail(req.string("symbol"))) }
        LocalServer.action("stock/financials") { req -> mapOf("financials" to financials(req.string("symbol"))) }
        LocalServer.action("stock/earningList") { req -> mapOf("earningList" to earningList(req.string("symbol"))) }
        LocalServer.action("stock/stockOptionChain") { req ->
            val chain = optionChain(req.string("symbol"), req.long("expireDate"), req.long("deltaCount").toInt())
            mapOf("stockOptionList" to chain.second, "expirationDateList" to chain.first)
        }
        LocalServer.route("query2.finance.yahoo.com/v7/finance/options/") { req -> MarketActions.yahooAuthorized(req) ?: HttpReply.json(yahooOptions(req)) }
        LocalServer.action("stock/earningCalendar") { _ -> mapOf("data" to Json.render(earningCalendar())) }
        LocalServer.action("stock/cachedData") { req ->
            if (req.string("key") == "knowledgeCenter") mapOf("data" to Json.render(mapOf("groupList" to NewsActions.knowledgeGroupList())))
            else if (req.string("key") == "sentimentTrendingStock") mapOf("data" to Json.render(sentimentTrendingGroups()))
            else mapOf("result" to "error", "errorMessage" to "unknown key ${req.string("key")}")
        }
        LocalServer.route("research.local/") { req ->
            // research.local/symbol/<symbol>, research.local/filing/<symbol>/<form>: a plain page of the symbol's profile
            val parts = req.path.trim('/').split("/")
            val detail = symbolDetail(parts.getOrElse(1) { "" })
            val profile = (detail["assetProfile"] ?: detail["summaryProfile"]) as? Map<*, *>
                ?: return@route HttpReply.text("unknown symbol", status = 404)
            HttpReply.text("<html><body><h1>${parts.drop(1).joinToString(" ")}</h1><p>${profile["longBusinessSummary"]}</p></body></html>", "text/html; charset=utf-8")
        }
        LocalServer.action("stock/chartReferenceLink") { _ -> mapOf("data" to Json.render(NewsActions.chartReferenceLinks())) }
        LocalServer.action("user/loadStockSentimentStatList") { req ->
            val userId = req.string("userId")
            mapOf("stockSentimentStatList" to Json.list(req.params["symbolList"]).map { it.toString() }.map { symbol ->
                val votes = sentimentVotes(symbol)
                val stat = mutableMapOf<String, Any?>("symbol" to cryptoSymbol(symbol),
                    "bull" to votes.values.count { it == 1 }, "bear" to votes.values.count { it == -1 })
                if (userId.isNotEmpty()) stat["userSentiment"] = votes[userId] ?: 0
                stat
            })
        }
        LocalServer.action("user/userUpdateStockSentiment") { req ->
            val votes = sentimentVotes(req.string("symbol"))
            val sentiment = req.long("sentiment").toInt().coerceIn(-1, 1)
            if (sentiment == 0) votes.remove(req.string("userId")) else votes[req.string("userId")] = sentiment
            mapOf("result" to "success")
        }
        LocalServer.action("user/loadStockSentimentUserList") { req ->
            val sentiment = req.long("sentiment").toInt()
            val voters = sentimentVotes(req.string("symbol")).filterValues { it == sentiment }.keys.sorted()
            mapOf("stockSentimentUserList" to voters.drop(req.long("page").toInt() * 20).take(20).map { userId ->
                Store.users[userId]?.let { HashMap(it) } ?: SocialActions.userDictionary(userId)
            })
        }
    }

    /** "BTC-USD.X" -> "BTC.X" (the app's cryptoSymbol); other symbols as they are. */
    fun cryptoSymbol(symbol: String): String =
        if (symbol.endsWith(".X") && symbol.contains("-")) symbol.substringBefore("-") + ".X" else symbol.uppercase()

    private fun marketSymbol(symbol: String): Market.Symbol? = Market.symbol(symbol) ?: Market.symbol(cryptoSymbol(symbol))

    /** A fixed number in [0, 1) for a symbol and a name: the symbol's own "fundamentals". */
    private fun seed(symbol: String, name: String): Double = ((("$symbol/$name").hashCode().toLong() and 0x7fffffff) % 10_000) / 10_000.0

    private fun round(value: Double, digits: Int = 2): Double {
        var factor = 1.0
        repeat(digits) { factor *= 10 }
        return (value * factor).roundToLong() / factor
    }

    // Votes by symbol (the app's cryptoSymbol form), then by userId: 1 bull, -1 bear. The posts'
    // authors' sentiments are the first votes.
    private val sentiments = ConcurrentHashMap<String, ConcurrentHashMap<String, Int>>()

    private fun sentimentVotes(symbol: String) = sentiments.getOrPut(cryptoSymbol(symbol)) {
        ConcurrentHashMap<String, Int>().also { votes -> votes.putAll(SocialActions.postSentiments(cryptoSymbol(symbol))) }
    }

    /** Trending cryptos by the votes kept here (the market's cryptos start with their posts' votes): the ten with most bull votes, the ten with most bear votes. */
    private fun sentimentTrendingGroups(): Map<String, Any?> {
        Market.symbols.keys.filter { it.endsWith(".X") }.forEach { sentimentVotes(it) }
        val counts = sentiments.filterKeys { it.endsWith(".X") }.toSortedMap().map { (symbol, votes) -> Triple(symbol, votes.values.count { it == 1 }, votes.values.count { it == -1 }) }
        return mapOf("Most Bullish" to mapOf("position" to 1, "list" to counts.filter { it.second > 0 }.sortedByDescending { it.second }.take(10).map { it.first }),
            "Most Bearish" to mapOf("position" to 2, "list" to counts.filter { it.third > 0 }.sortedByDescending { it.third }.take(10).map { it.first }))
    }

    private fun isEquity(symbol: Market.Symbol) = symbol.type == "equity"

    /** Fundamentals of an equity scaled to its price: shares, earnings per share and revenue. */
    private class Fundamentals(val symbol: String, val price: Double) {
        // earnings per share, beta and the institutions' share (percent) as the market's quotes carry them
        val quoteFundamentals = MarketActions.fundamentals(Market.symbol(symbol)!!)
        val shares = Market.symbol(symbol)?.supply?.takeIf { it > 0 } ?: ((1.0 + seed(symbol, "shares") * 15.0) * 1e9)
        val eps = quoteFundamentals["eps"] as Double
        val institutions = quoteFundamentals["io"] as Double / 100
        val revenue = shares * eps * (4.0 + seed(symbol, "sales") * 4.0)
        val netIncome = shares * eps
        val beta = quoteFundamentals["beta"] as Double
        val dividendRate = if (seed(symbol, "dividend") < 0.3) 0.0 else price * 0.004 * (1 + seed(symbol, "yield") * 3)
    }

    fun symbolDetail(requested: String): Map<String, Any?> {
        val symbol = marketSymbol(requested) ?: return emptyMap()
        val key = symbol.symbol
        val price = Market.price(key)
        val previousClose = Market.previousClose(key)
        val volume = Market.dayVolume(key).toDouble()
        val now = System.currentTimeMillis() / 1000
        val year = Market.bars(key, now - 365 * DAY, now, DAY)
        val yearLow = year.minOfOrNull { it.low } ?: price
        val yearHigh = year.maxOfOrNull { it.high } ?: price
        val averageVolume = round(volume * (0.8 + seed(key, "avgvol") * 0.4), 0)
        val quotePrice = mapOf("symbol" to requested, "shortName" to symbol.name, "longName" to symbol.name, "currency" to symbol.currency,
            "exchange" to symbol.exchange, "exchangeName" to symbol.exchange, "quoteType" to symbol.type.uppercase(),
            "regularMarketPrice" to price, "regularMarketPreviousClose" to previousClose, "regularMarketChange" to round(price - previousClose, 4),
            "regularMarketChangePercent" to if (previousClose > 0) round((price - previousClose) / previousClose, 6) else 0.0,
            "regularMarketVolume" to volume, "regularMarketTime" to now.toDouble(), "marketState" to "REGULAR")
        val quoteType = mapOf("symbol" to requested, "exchange" to symbol.exchange, "quoteType" to symbol.type.uppercase(),
            "shortName" to symbol.name, "longName" to symbol.name, "timeZoneFullName" to "America/New_York", "timeZoneShortName" to "EST",
            "gmtOffSetMilliseconds" to -18_000_000, "firstTradeDate" to 946_684_800L + (seed(key, "first") * 500_000_000).toLong())
        if (!isEquity(symbol)) {
            val supply = symbol.supply.takeIf { it > 0 } ?: round((1.0 + seed(key, "supply") * 999.0) * 1e6, 0)
            val summaryDetail = mapOf("previousClose" to previousClose, "open" to Market.open(key), "dayLow" to Market.dayLow(key),
                "dayHigh" to Market.dayHigh(key), "volume" to volume, "regularMarketVolume" to volume,
                "averageVolume" to averageVolume, "averageVolume10days" to averageVolume, "marketCap" to round(price * supply, 0),
                "fiftyTwoWeekLow" to yearLow, "fiftyTwoWeekHigh" to yearHigh, "fiftyDayAverage" to round(price * 0.97), "twoHundredDayAverage" to round(price * 0.9))
            val site = "${LocalServer.baseUrl}/research.local/symbol/${cryptoSymbol(key)}"
            return mapOf("summaryDetail" to summaryDetail, "quotePrice" to quotePrice, "quoteType" to quoteType,
                "keyStatistics" to mapOf("fiftyTwoWeekChange" to round(price / yearLow - 1, 4), "sharesOutstanding" to supply),
                "summaryProfile" to mapOf("longBusinessSummary" to "${symbol.name} (${cryptoSymbol(key)}) is a ${symbol.type} asset traded in ${symbol.currency}; " +
                    "${abbr(supply)} coins are in circulation, valued at ${abbr(price * supply)} ${symbol.currency} at the last price of ${"%.2f".format(price)}.", "website" to site),
                "cryptoInfo" to mapOf("name" to cryptoSymbol(key).removeSuffix(".X"), "symbol" to cryptoSymbol(key).removeSuffix(".X"), "coinName" to symbol.name,
                    "fullName" to "${symbol.name} (${cryptoSymbol(key).removeSuffix(".X")})", "assetWebsiteUrl" to site, "imageUrl" to "",
                    "circulatingSupply" to supply, "totalCoinsMined" to supply))
        }
        val f = Fundamentals(key, price)
        val marketCap = round(price * f.shares, 0)
        val earnings = earningDates(key)
        val summaryDetail = mapOf("previousClose" to previousClose, "open" to Market.open(key), "dayLow" to Market.dayLow(key),
            "dayHigh" to Market.dayHigh(key), "volume" to volume, "regularMarketVolume" to volume, "averageVolume" to averageVolume,
            "averageVolume10days" to averageVolume, "marketCap" to marketCap, "beta" to round(f.beta), "trailingPE" to round(price / f.eps),
            "forwardPE" to round(price / (f.eps * 1.1)), "dividendRate" to round(f.dividendRate), "dividendYield" to round(f.dividendRate / price, 4),
            "fiftyTwoWeekLow" to yearLow, "fiftyTwoWeekHigh" to yearHigh, "fiftyDayAverage" to round(price * 0.98), "twoHundredDayAverage" to round(price * 0.92),
            "priceToSalesTrailing12Months" to round(marketCap / f.revenue))
        val keyStatistics = mapOf("enterpriseValue" to round(marketCap * 1.05, 0), "forwardPE" to round(price / (f.eps * 1.1)),
            "sharesOutstanding" to round(f.shares, 0), "floatShares" to round(f.shares * 0.98, 0), "heldPercentInsiders" to round(0.001 + seed(key, "insiders") * 0.05, 4),
            "heldPercentInstitutions" to round(f.institutions, 4), "beta" to round(f.beta), "trailingEps" to round(f.eps),
            "forwardEps" to round(f.eps * 1.1), "pegRatio" to round(1 + seed(key, "peg") * 2), "bookValue" to round(price / (3 + seed(key, "book") * 20)),
            "priceToBook" to round(3 + seed(key, "book") * 20), "enterpriseToRevenue" to round(marketCap * 1.05 / f.revenue), "profitMargins" to round(f.netIncome / f.revenue, 4),
            "fiftyTwoWeekChange" to round(price / yearLow - 1, 4), "lastFiscalYearEnd" to fiscalPeriodEnds(now, 12).first(), "mostRecentQuarter" to fiscalPeriodEnds(now, 3).first(),
            "sharesShort" to round(f.shares * 0.01, 0), "shortRatio" to round(1 + seed(key, "short") * 3))
        val financialData = mapOf("currentPrice" to price, "targetMeanPrice" to round(price * 1.12), "targetHighPrice" to round(price * 1.35),
            "targetLowPrice" to round(price * 0.85), "recommendationMean" to round(1.5 + seed(key, "rec") * 1.5), "recommendationKey" to if (seed(key, "rec") < 0.5) "buy" else "hold",
            "totalRevenue" to round(f.revenue, 0), "grossProfits" to round(f.revenue * 0.42, 0), "ebitda" to round(f.revenue * 0.3, 0),
            "totalCash" to round(f.revenue * 0.2, 0), "totalDebt" to round(f.revenue * 0.25, 0), "operatingCashflow" to round(f.netIncome * 1.2, 0),
            "freeCashflow" to round(f.netIncome, 0), "revenueGrowth" to round(0.02 + seed(key, "growth") * 0.15, 4), "returnOnEquity" to round(0.1 + seed(key, "roe") * 0.4, 4),
            "profitMargins" to round(f.netIncome / f.revenue, 4), "operatingMargins" to round(f.netIncome / f.revenue * 1.3, 4))
        val profile = mapOf("sector" to symbol.sector, "industry" to symbol.sector, "country" to "United States",
            "website" to "${LocalServer.baseUrl}/research.local/symbol/$key", "fullTimeEmployees" to (10_000 + seed(key, "staff") * 150_000).toInt(),
            "longBusinessSummary" to "${symbol.name} ($key) is listed on ${symbol.exchange} and reports in ${symbol.currency}. " +
                "Its revenue over the last year was ${abbr(f.revenue)} with net income of ${abbr(f.netIncome)}; ${abbr(f.shares)} shares are outstanding.")
        val history = earningList(key)
        return mapOf("summaryDetail" to summaryDetail, "quotePrice" to quotePrice, "quoteType" to quoteType, "keyStatistics" to keyStatistics,
            "financialData" to financialData, "assetProfile" to profile, "summaryProfile" to profile,
            "calendarEvents" to mapOf("earningsDateFrom" to earnings.second, "earningsDateTo" to earnings.second, "earningsAverage" to round(f.eps / 4),
                "revenueAverage" to round(f.revenue / 4, 0)),
            "majorHoldersBreakdown" to mapOf("insidersPercentHeld" to keyStatistics["heldPercentInsiders"], "institutionsPercentHeld" to keyStatistics["heldPercentInstitutions"],
                "institutionsCount" to (1000 + seed(key, "count") * 4000).toInt()),
            "earningsTrendList" to listOf("0q", "+1q", "0y", "+1y").map { mapOf("period" to it, "growth" to round(0.03 + seed(key, it) * 0.2, 4)) },
            "earningHistoryList" to history.take(4).map {
                mapOf("period" to "-${history.indexOf(it) + 1}q", "quarter" to it["periodEnding"], "epsActual" to it["reported"], "epsEstimate" to it["estimate"],
                    "epsDifference" to it["surprise"], "surprisePercent" to it["surprisePercent"])
            },
            "stockEarningEventList" to history,
            "recommendationTrendList" to listOf("0m", "-1m", "-2m").map { period ->
                mapOf("period" to period, "strongBuy" to (5 + seed(key, period + "sb") * 10).toInt(), "buy" to (10 + seed(key, period + "b") * 15).toInt(),
                    "hold" to (5 + seed(key, period + "h") * 10).toInt(), "sell" to (seed(key, period + "s") * 3).toInt(), "strongSell" to 0)
            },
            "upgradeDowngradeList" to listOf("North Bank", "Harbor Securities", "Summit Research").mapIndexed { i, firm ->
                val up = seed(key, firm) < 0.6
                mapOf("date" to now - (20L + i * 37) * DAY, "firm" to firm, "fromGrade" to if (up) "Hold" else "Buy", "toGrade" to if (up) "Buy" else "Hold",
                    "action" to if (up) "up" else "down")
            },
            "secFilingList" to listOf("10-Q" to "Quarterly report", "8-K" to "Current report", "10-K" to "Annual report").mapIndexed { i, (type, title) ->
                mapOf("date" to fiscalPeriodEnds(now, if (type == "10-K") 12 else 3).first() + 30 * DAY - i * DAY, "type" to type, "title" to "$title of ${symbol.name}",
                    "url" to "${LocalServer.baseUrl}/research.local/filing/$key/$type", "edgarUrl" to "${LocalServer.baseUrl}/research.local/filing/$key/$type")
            },
            "fundOwnershipList" to listOf("Broad Market Index Fund", "Growth Leaders Fund").map { holder(key, it, f.shares, price, now) },
            "institutionOwnershipList" to listOf("Harbor Asset Management", "North Bank Trust", "Summit Capital").map { holder(key, it, f.shares, price, now) },
            "majorDirectHolderList" to listOf(insider(key, "J. Founder", "Chief Executive Officer", f.shares, now)),
            "insiderHolderList" to listOf(insider(key, "J. Founder", "Chief Executive Officer", f.shares, now), insider(key, "M. Numbers", "Chief Financial Officer", f.shares, now)),
            "insiderTransactionList" to listOf("J. Founder" to "Chief Executive Officer", "M. Numbers" to "Chief Financial Officer").mapIndexed { i, (name, relation) ->
                val shares = round(f.shares * 1e-5 * (1 + seed(key, name + "tx")), 0)
                mapOf("shares" to shares, "value" to round(shares * price * 0.97, 0), "filerName" to name, "filerRelation" to relation,
                    "transactionText" to "Sale at price ${round(price * 0.97)} per share.", "moneyText" to "", "ownership" to "D",
                    "filerUrl" to "", "startDate" to now - (9L + i * 23) * DAY)
            },
            "insiderTradingList" to listOf(mapOf("symbol" to key, "reportingName" to "J. Founder", "typeOfOwner" to "officer: Chief Executive Officer",
                "securitiesOwned" to round(f.shares * 0.002, 0), "acquistionOrDisposition" to "D", "securityName" to "Common Stock",
                "securitiesTransacted" to round(f.shares * 1e-5, 0), "price" to round(price * 0.97), "formType" to "4", "transactionType" to "S-Sale",
                "link" to "${LocalServer.baseUrl}/research.local/filing/$key/4", "transactionDate" to now - 9 * DAY)),
            "dividendList" to if (f.dividendRate > 0) (1..4).map { mapOf("amount" to round(f.dividendRate / 4, 4), "date" to now - (it * 91L - 20) * DAY, "note" to "Quarterly dividend") } else emptyList<Any>(),
            "splitList" to emptyList<Any>())
    }

    private fun holder(key: String, organization: String, shares: Double, price: Double, now: Long): Map<String, Any?> {
        val pct = round(0.01 + seed(key, organization) * 0.07, 4)
        return mapOf("organization" to organization, "pctHeld" to pct, "position" to round(shares * pct, 0), "value" to round(shares * pct * price, 0),
            "reportDate" to fiscalPeriodEnds(now, 3).first())
    }

    private fun insider(key: String, name: String, relation: String, shares: Double, now: Long): Map<String, Any?> =
        mapOf("name" to name, "relation" to relation, "url" to "", "transactionDescription" to "Sale", "latestTransDate" to now - 9 * DAY,
            "positionDirect" to round(shares * (0.0005 + seed(key, name) * 0.003), 0), "positionDirectDate" to now - 9 * DAY)

    private fun abbr(value: Double): String = when {
        abs(value) >= 1e12 -> "%.2fT".format(value / 1e12)
        abs(value) >= 1e9 -> "%.2fB".format(value / 1e9)
        abs(value) >= 1e6 -> "%.2fM".format(value / 1e6)
        else -> "%.0f".format(value)
    }

    /** The last [count] ends of fiscal periods of [months] months (calendar quarters or years), newest first, in Unix seconds. */
    private fun fiscalPeriodEnds(now: Long, months: Int, count: Int = 4): List<Long> {
        val today = java.time.LocalDate.ofEpochDay(now / DAY)
        var end = today.withDayOfMonth(1).minusMonths(((today.monthValue - 1) % months).toLong()).minusDays(1)
        return (0 until count).map {
            val value = end.toEpochDay() * DAY
            end = end.plusDays(1).minusMonths(months.toLong()).minusDays(1)
            value
        }
    }

    /** The equity's last and next earnings report (Unix s), on the market's schedule (MarketActions.earningsTime). */
    private fun earningDates(symbol: String): Pair<Long, Long> {
        val today = java.time.LocalDate.now(newYork)
        return MarketActions.earningsTime(symbol, today.minusDays(91)) to MarketActions.earningsTime(symbol, today)
    }

    /** The end of the calendar quarter before a report. */
    private fun quarterEndBefore(report: Long): Long = fiscalPeriodEnds(report, 3, 1).first()

    fun financials(requested: String): List<Map<String, Any?>> {
        val symbol = marketSymbol(requested)?.takeIf { isEquity(it) } ?: return emptyList()
        val f = Fundamentals(symbol.symbol, Market.price(symbol.symbol))
        val now = System.currentTimeMillis() / 1000
        fun statement(period: String, date: Long, years: Double, fraction: Double): Map<String, Any?> {
            val growth = Math.pow(1.0 + 0.02 + seed(symbol.symbol, "growth") * 0.15, -years) * (1 + (seed(symbol.symbol, "q$date") - 0.5) * 0.06)
            val revenue = round(f.revenue * fraction * growth, 0)
            val netIncome = round(f.netIncome * fraction * growth, 0)
            return mapOf("period" to period, "date" to date,
                "incomeStatement" to mapOf("totalRevenue" to revenue, "costOfRevenue" to round(revenue * 0.58, 0), "grossProfit" to round(revenue * 0.42, 0),
                    "operatingIncome" to round(netIncome * 1.3, 0), "netIncome" to netIncome, "eps" to round(netIncome / f.shares)),
                "balanceSheetStatement" to mapOf("totalAssets" to round(f.revenue * 1.6 * growth, 0), "totalLiabilities" to round(f.revenue * 0.9 * growth, 0),
                    "totalEquity" to round(f.revenue * 0.7 * growth, 0), "cashAndEquivalents" to round(f.revenue * 0.2 * growth, 0)),
                "cashflowStatement" to mapOf("operatingCashflow" to round(netIncome * 1.2, 0), "capitalExpenditure" to round(-netIncome * 0.2, 0),
                    "freeCashflow" to netIncome),
                "metricStatement" to mapOf("grossMargin" to 0.42, "netMargin" to round(netIncome / revenue, 4), "sharesOutstanding" to round(f.shares, 0)))
        }
        return fiscalPeriodEnds(now, 12).mapIndexed { i, date -> statement("annual", date, i.toDouble(), 1.0) } +
            fiscalPeriodEnds(now, 3).mapIndexed { i, date -> statement("quarterly", date, i / 4.0, 0.25) }
    }

    fun earningList(requested: String): List<Map<String, Any?>> {
        val symbol = marketSymbol(requested)?.takeIf { isEquity(it) } ?: return emptyList()
        val key = symbol.symbol
        val f = Fundamentals(key, Market.price(key))
        val now = System.currentTimeMillis() / 1000
        val lastReported = earningDates(key).first
        return (0 until 8).map { lastReported - it * 91 * DAY }.mapIndexed { i, reportTime ->
            val periodEnd = quarterEndBefore(reportTime)
            val estimate = round(f.eps / 4 * Math.pow(1.0 + 0.02 + seed(key, "growth") * 0.15, -i / 4.0))
            val surprisePercent = round((seed(key, "surprise$periodEnd") - 0.35) * 20)
            val reported = round(estimate * (1 + surprisePercent / 100))
            mapOf("symbol" to key, "estimate" to estimate, "reported" to reported, "surprise" to round(reported - estimate, 4),
                "surprisePercent" to surprisePercent, "periodEnding" to periodEnd.toInt(), "date" to reportTime.toInt())
        }
    }

    /** {day (Unix s): [symbols]}: each equity's last and next earnings day. */
    fun earningCalendar(): Map<String, List<String>> {
        val now = System.currentTimeMillis() / 1000
        val calendar = sortedMapOf<Long, MutableList<String>>()
        Market.symbols.values.filter { isEquity(it) }.forEach { symbol ->
            earningDates(symbol.symbol).toList().forEach { calendar.getOrPut(it) { mutableListOf() }.add(symbol.symbol) }
        }
        return calendar.mapKeys { it.key.toString() }
    }

    /** Option expiries: the next six Fridays (Unix s, 16:00 New York). */
    private fun expiries(now: Long): List<Int> {
        var day = java.time.LocalDate.ofEpochDay(now / DAY + 1)
        while (day.dayOfWeek != java.time.DayOfWeek.FRIDAY) day = day.plusDays(1)
        return (0 until 6).map { day.plusWeeks(it.toLong()).atTime(16, 0).atZone(newYork).toEpochSecond().toInt() }
    }

    /** One option row, priced as the market prices the contract's own quote (MarketActions.optionSnapshot). */
    private fun option(key: String, strike: Double, expiry: Int, call: Boolean, now: Long): Map<String, Any?> {
        val date = java.time.Instant.ofEpochSecond(expiry.toLong()).atZone(newYork).toLocalDate()
        val optionSymbol = "%s%02d%02d%02d%s%08d".format(key, date.year % 100, date.monthValue, date.dayOfMonth, if (call) "C" else "P", (strike * 1000).roundToLong())
        val quote = MarketActions.optionSnapshot(optionSymbol)!!
        fun number(name: String) = (quote[name] as Number).toDouble()
        val last = round(number("c"))
        val close = round(number("p"))
        return mapOf("optionSymbol" to optionSymbol, "stockSymbol" to key, "stockOptionType" to if (call) 1 else 2, "strikePrice" to strike,
            "expireDate" to expiry, "lastTrade" to last, "previousClose" to close, "open" to round(number("o")), "bid" to round(number("bp")), "ask" to round(number("ap")),
            "dayLow" to round(number("l")), "dayHigh" to round(number("h")), "change" to round(last - close),
            "changeInPercent" to if (close > 0) round((last - close) / close * 100) else 0.0, "volume" to number("v"),
            "openInterest" to (5000 * seed(key, "oi$optionSymbol")).toInt(), "lastTradeTime" to (quote["d"] as Number).toLong(),
            "impliedVolatility" to round(Market.symbol(key)!!.volatility * sqrt(252.0) * (1 + abs(ln(strike / Market.price(key)))), 4))
    }

    /** (expiries, rows) of the chain of one expiry ([expireDate] when listed, else the first), [deltaCount] strikes each side of the price. */
    fun optionChain(requested: String, expireDate: Long, deltaCount: Int): Pair<List<Int>, List<Map<String, Any?>>> {
        val symbol = marketSymbol(requested)?.takeIf { isEquity(it) } ?: return emptyList<Int>() to emptyList()
        val key = symbol.symbol
        val price = Market.price(key)
        val now = System.currentTimeMillis() / 1000
        val expiries = expiries(now)
        val expiry = expiries.firstOrNull { it.toLong() == expireDate } ?: expiries.first()
        val step = when { price < 25 -> 0.5; price < 100 -> 1.0; price < 250 -> 2.5; price < 1000 -> 5.0; else -> 25.0 }
        val middle = Math.round(price / step)
        val count = if (deltaCount > 0) deltaCount else 5
        val rows = ((middle - count)..(middle + count)).filter { it > 0 }.flatMap { n ->
            listOf(true, false).map { call -> option(key, n * step, expiry, call, now) }
        }
        return expiries to rows.mapIndexed { i, row -> row + ("position" to i / 2) }
    }

    /** Yahoo v7 options/<symbol>?date=: the same chain in Yahoo's form (used when the app's setting turns the client-side chain on). */
    private fun yahooOptions(req: HttpRequest): Map<String, Any?> {
        val symbol = java.net.URLDecoder.decode(req.path.substringAfterLast("/"), "UTF-8")
        // The chain is cut to ten strikes on each side of the price, while Yahoo's v7 options
        // endpoint returns every listed strike of the expiry.
        val (expiries, rows) = optionChain(symbol, req.query["date"]?.toLongOrNull() ?: 0, 10)
        // Each contract row carries only these twelve fields; Yahoo's own rows also have currency,
        // contractSize and inTheMoney, which this stub never sends.
        fun yahoo(row: Map<String, Any?>) = mapOf("contractSymbol" to row["optionSymbol"], "strike" to row["strikePrice"], "expiration" to row["expireDate"],
            "lastPrice" to row["lastTrade"], "change" to row["change"], "percentChange" to row["changeInPercent"], "volume" to row["volume"],
            "openInterest" to row["openInterest"], "bid" to row["bid"], "ask" to row["ask"], "impliedVolatility" to row["impliedVolatility"],
            "lastTradeDate" to row["lastTradeTime"])
        // The result holds only underlyingSymbol, expirationDates and options (calls and puts
        // alone), without the quote, strikes and hasMiniOptions entries or the per-expiry
        // expirationDate that Yahoo sends, and without the error field that Yahoo puts next to
        // result.
        return mapOf("optionChain" to mapOf("result" to listOf(mapOf("underlyingSymbol" to symbol, "expirationDates" to expiries,
            "options" to listOf(mapOf("calls" to rows.filter { it["stockOptionType"] == 1 }.map(::yahoo),
                "puts" to rows.filter { it["stockOptionType"] == 2 }.map(::yahoo)))))))
    }
}
