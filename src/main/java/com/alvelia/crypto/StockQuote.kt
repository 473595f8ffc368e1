/*
 * Models one market quote for a stock, index, currency or crypto symbol and moves it between loose
 * key-value maps, klaxon JSON, cloned copies and chart visual items. Quotes come from
 * fromDictionary, fromJson, or fromRealtimeDictionary for compact streaming messages, and go out
 * through toDictionary and toJson. Computed properties derive display precision and
 * period-over-period percent changes from lastTrade and the stored closeOf* prices. toVisualItem
 * and toVisualItemList then size and colour quotes for a chart. Top-level chart range lists are
 * shared, mutable ArrayList instances that any caller can change.
 */
package com.alvelia.crypto

import com.alvelia.crypto.Util.Companion.dateFromTimestamp
import com.alvelia.crypto.Util.Companion.dateToTimestamp
import com.alvelia.crypto.Util.Companion.decimalPointByValue
import com.alvelia.crypto.Util.Companion.dictionaryDouble
import com.alvelia.crypto.Util.Companion.dictionaryInt
import com.alvelia.crypto.Util.Companion.dictionaryLong
import com.alvelia.crypto.Util.Companion.dictionaryString
import com.alvelia.crypto.Util.Companion.emptyDictionary
import com.alvelia.crypto.Util.Companion.jsonDecode
import com.alvelia.crypto.Util.Companion.jsonEncode
import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date
import kotlin.math.abs

class StockQuote {
    /**
     * Scalar fields start at zero, stringEmpty or dateEmpty. fromDictionary, clone and
     * toDictionary each handle a different subset of them, so a field added here has to be added
     * to each path that should carry it.
     */
    var symbol: String = stringEmpty
    var exchange: String = stringEmpty
    var exchangeCode: String = stringEmpty
    var country:String = stringEmpty
    var currency:String = stringEmpty
    var name: String = stringEmpty
    var lastTrade: Double = 0.0
    var lastTradeSize: Int = 0
    var lastTradeTime: Date = dateEmpty
    var lastQuoteTime: Date = dateEmpty
    var change:Double = 0.0
    var changeInPercent: Double = 0.0
    var open: Double = 0.0
    var previousClose: Double = 0.0
    var bid: Double = 0.0
    var bidSize:Int = 0
    var ask: Double = 0.0
    var askSize: Int = 0
    var dayHigh: Double = 0.0
    var dayLow: Double = 0.0
    var fiftyTwoWeekLow: Double = 0.0
    var fiftyTwoWeekHigh: Double = 0.0
    var volume: Double = 0.0
    var averageDailyVolume: Double = 0.0
    var marketCap: Long = 0
    var marketCapitalization:String = stringEmpty
    var peRatio: Double = 0.0
    var peForward: Double = 0.0
    var earningsPerShare: Double = 0.0
    var dividendPerShare: Double = 0.0
    var dividendYield: Double = 0.0
    var pricePerSale:Double = 0.0
    var shortRatio: Double = 0.0
    var beta: Double = 0.0
    var instituteOwned: Double = 0.0
    var oneYearTargetPrice: Double = 0.0
    var fiftyDayMovingAverage: Double = 0.0
    var towHundredDayMovingAverage: Double = 0.0
    var isAfterHour: Double = 0.0
    var afterHourChange: Double = 0.0
    var afterHourChangeInPercent: Double = 0.0
    var afterHourLastTrade: Double = 0.0
    var afterHourLastTradeSize: Int = 0
    var afterHourLastTradeTime: Date = dateEmpty
    var gmtOffset: Int = 0
    var timezone: String = stringEmpty
    var tradingEndOffset: Int = 0
    var latestTradingWindowStart: Date = dateEmpty
    var latestTradingWindowEnd: Date = dateEmpty
    var latestPremarketTradingStart: Date = dateEmpty
    var latestPremarketTradingEnd: Date = dateEmpty
    var latestPostmarketTradingStart: Date = dateEmpty
    var latestPostmarketTradingEnd: Date = dateEmpty
    var nextEarningDate: Date = dateEmpty
    var nextEarningFromDate: Date = dateEmpty
    var nextEarningToDate: Date = dateEmpty
    var exDividendDate:Date = dateEmpty
    var tradingWindowUpdated: Date = dateEmpty
    var streamer: String = stringEmpty
    var decimal: Int = 0
    var closeOfYearToDate: Double = 0.0
    var closeOfYearTwo: Double = 0.0
    var closeOfYearOne: Double = 0.0
    var closeOfMonthSix: Double = 0.0
    var closeOfMonthThree: Double = 0.0
    var closeOfMonthOne: Double = 0.0
    var closeOfWeekOne: Double = 0.0
    /**
     * yearToDateReturn, oneYearReturn and twoYearReturn are copied by clone but never read by
     * fromDictionary or written by toDictionary.
     */
    var yearToDateReturn: Double = 0.0
    var oneYearReturn: Double = 0.0
    var twoYearReturn: Double = 0.0
    /**
     * Nested objects and lists are created eagerly for every quote, so none of them starts out
     * null.
     */
    var stockSentimentStat: StockSentimentStat = StockSentimentStat()
    var chartStockQuoteList: MutableList<StockQuote> = arrayListOf()
    var tagList: MutableList<Tag> = arrayListOf()
    var symbolCategory: SymbolCategory = SymbolCategory()
    var stockFinancial: StockFinancial = StockFinancial()

    // Quote Summary
    var summaryDetail: SummaryDetail = SummaryDetail()
    /**
     * Neither fromDictionary nor clone fills these quote-summary objects and lists, so a parsed or
     * cloned quote holds fresh defaults here.
     */
    var quotePrice: QuotePrice = QuotePrice()
    var quoteType: QuoteType = QuoteType()
    var calendarEvents: CalendarEvents = CalendarEvents()
    var assetProfile: AssetProfile = AssetProfile()
    var summaryProfile:AssetProfile = AssetProfile()
    var financialData: FinancialData = FinancialData()
    var keyStatistics: KeyStatistics = KeyStatistics()
    var stockEarningEventList: MutableList<StockEarning> = arrayListOf()
    var dividendList: MutableList<StockDividend> = arrayListOf()
    var splitList: MutableList<StockSplit> = arrayListOf()
    var earningsTrendList: MutableList<EarningsTrend> = arrayListOf()
    var earningHistoryList: MutableList<EarningHistory> = arrayListOf()
    var upgradeDowngradeList: MutableList<UpgradeDowngrade> = arrayListOf()
    var recommendationTrendList: MutableList<RecommendationTrend> = arrayListOf()
    var secFilingList: MutableList<SecFiling> = arrayListOf()
    var fundOwnershipList: MutableList<FundOwnership> = arrayListOf()
    var institutionOwnershipList: MutableList<InstitutionOwnership> = arrayListOf()
    var majorDirectHolderList: MutableList<MajorDirectHolder> = arrayListOf()
    var insiderHolderList: MutableList<InsiderHolder> = arrayListOf()
    var insiderTransactionList: MutableList<InsiderTransaction> = arrayListOf()
    var majorHoldersBreakdown = MajorHoldersBreakdown()
    var netSharePurchaseActivity = NetSharePurchaseActivity()
    var cryptoInfo: CryptoInfo = CryptoInfo()

    /**
     * clone does not copy insiderTradingList, taChartDataDictionary, tagList, symbolCategory,
     * stockFinancial or cryptoInfo; the copy starts with new empty ones.
     */
    var insiderTradingList: MutableList<InsiderTrading> = arrayListOf()
    var taChartDataDictionary: MutableMap<String, Any> = mutableMapOf()

    companion object {
        // Written fully qualified so that it resolves to the top-level list and not to this
        // property, which would call itself. Each access returns that same ArrayList instance, so
        // changes to it are seen by every caller.
        val CHARTRANGELIST_PORTFOLIO: ArrayList<StockChartRangeType> get() = com.alvelia.crypto.CHARTRANGELIST_PORTFOLIO

        // Only symbol is set; all other fields keep their defaults.
        fun create(symbol:String = ""): StockQuote {
            val output = StockQuote()
            output.symbol = symbol
            return output
        }
        ////////////////////////////////////////////////////////////////////////////////
        // Clone
        ////////////////////////////////////////////////////////////////////////////////
        fun cloneList(stockQuoteList: List<StockQuote>): List<StockQuote> {
            // Each element goes through clone(), so the copies still share the list and object
            // references that clone passes across.
            val cloneList = arrayListOf<StockQuote>()
            for (stockQuote in stockQuoteList) {
                cloneList.add(stockQuote.clone())
            }
            return cloneList
        }
        ////////////////////////////////////////////////////////////////////////////////
        //  Tab List for StockQuote Visual List
        ////////////////////////////////////////////////////////////////////////////////
        val visualItemTabList: List<String> get() {
            // A new list is built on each access: eight range labels followed by the two Language
            // group labels, ten entries in all.
            val tabList = arrayListOf<String>()
            tabList.add("1d")
            tabList.add("1w")
            tabList.add("1m")
            tabList.add("3m")
            tabList.add("6m")
            tabList.add("ytd")
            tabList.add("1y")
            tabList.add("2y")
            tabList.add(Language.visualItemGroupVolume)
            tabList.add(Language.visualItemGroupChange)
            return tabList
        }
        ////////////////////////////////////////////////////////////////////////////////
        // View Data List Helper
        ////////////////////////////////////////////////////////////////////////////////
        fun toVisualItemList(stockQuoteList: List<StockQuote>,
                             stockQuoteVisualItemType: StockQuoteVisualItemType
        ): List<VisualItem> {
            // Index quotes and quotes whose computed size is zero are dropped. For example, a
            // stock with marketCap 0 under a MarketCapChange type has valueVisual 0.0 and is
            // skipped. valueVisual is an abs() result, so a negative value never reaches this
            // check.
            val visualItemList = arrayListOf<VisualItem>()
            for (stockQuote in stockQuoteList) {
                val visualItem = stockQuote.toVisualItem(stockQuoteVisualItemType)
                if (visualItem.valueVisual > 0.0) {
                    visualItemList.add(visualItem)
                }
            }
            return visualItemList
        }
        ////////////////////////////////////////////////////////////////////////////////
        // Dictionary List Helper
        ////////////////////////////////////////////////////////////////////////////////
        fun fromDictionary(dictionary: Map<String, Any?>): StockQuote {
            // Each key matches the property name. Timestamps are read as Int and converted with
            // dateFromTimestamp, while marketCap alone is read as Long. The return-period fields,
            // nested objects and lists are not read.
            val output = StockQuote()
            output.symbol = dictionaryString(dictionary, "symbol")
            output.exchange = dictionaryString(dictionary, "exchange")
            output.exchangeCode = dictionaryString(dictionary, "exchangeCode")
            output.country = dictionaryString(dictionary, "country")
            output.currency = dictionaryString(dictionary, "currency")
            output.name = dictionaryString(dictionary, "name")
            output.lastTrade = dictionaryDouble(dictionary, "lastTrade")
            output.lastTradeSize = dictionaryInt(dictionary, "lastTradeSize")
            output.lastTradeTime = dateFromTimestamp(dictionaryInt(dictionary, "lastTradeTime"))
            output.lastQuoteTime = dateFromTimestamp(dictionaryInt(dictionary, "lastQuoteTime"))
            output.change = dictionaryDouble(dictionary, "change")
            output.changeInPercent = dictionaryDouble(dictionary, "changeInPercent")
            output.open = dictionaryDouble(dictionary, "open")
            output.previousClose = dictionaryDouble(dictionary, "previousClose")
            output.bid = dictionaryDouble(dictionary, "bid")
            output.bidSize = dictionaryInt(dictionary, "bidSize")
            output.ask = dictionaryDouble(dictionary, "ask")
            output.askSize = dictionaryInt(dictionary, "askSize")
            output.dayHigh = dictionaryDouble(dictionary, "dayHigh")
            output.dayLow = dictionaryDouble(dictionary, "dayLow")
            output.fiftyTwoWeekHigh = dictionaryDouble(dictionary, "fiftyTwoWeekHigh")
            output.fiftyTwoWeekLow = dictionaryDouble(dictionary, "fiftyTwoWeekLow")
            output.volume = dictionaryDouble(dictionary, "volume")
            output.averageDailyVolume = dictionaryDouble(dictionary, "averageDailyVolume")
            output.marketCap = dictionaryLong(dictionary, "marketCap")
            output.marketCapitalization = dictionaryString(dictionary, "marketCapitalization")
            output.peRatio = dictionaryDouble(dictionary, "peRatio")
            output.peForward = dictionaryDouble(dictionary, "peForward")
            output.earningsPerShare = dictionaryDouble(dictionary, "earningsPerShare")
            output.dividendPerShare = dictionaryDouble(dictionary, "dividendPerShare")
            output.dividendYield = dictionaryDouble(dictionary, "dividendYield")
            output.pricePerSale = dictionaryDouble(dictionary, "pricePerSale")
            output.shortRatio = dictionaryDouble(dictionary, "shortRatio")
            output.beta = dictionaryDouble(dictionary, "beta")
            output.instituteOwned = dictionaryDouble(dictionary, "instituteOwned")
            output.oneYearTargetPrice = dictionaryDouble(dictionary, "oneYearTargetPrice")
            output.fiftyDayMovingAverage = dictionaryDouble(dictionary, "fiftyDayMovingAverage")
            output.towHundredDayMovingAverage = dictionaryDouble(dictionary, "towHundredDayMovingAverage")
            output.isAfterHour = dictionaryDouble(dictionary, "isAfterHour")
            output.afterHourChange = dictionaryDouble(dictionary, "afterHourChange")
            output.afterHourChangeInPercent = dictionaryDouble(dictionary, "afterHourChangeInPercent")
            output.afterHourLastTrade = dictionaryDouble(dictionary, "afterHourLastTrade")
            output.afterHourLastTradeSize = dictionaryInt(dictionary, "afterHourLastTradeSize")
            output.afterHourLastTradeTime = dateFromTimestamp(dictionaryInt(dictionary, "afterHourLastTradeTime"))
            output.gmtOffset = dictionaryInt(dictionary, "gmtOffset")
            output.timezone = dictionaryString(dictionary, "timezone")
            output.tradingEndOffset = dictionaryInt(dictionary, "tradingEndOffset")
            output.latestTradingWindowStart = dateFromTimestamp(dictionaryInt(dictionary, "latestTradingWindowStart"))
            output.latestTradingWindowEnd = dateFromTimestamp(dictionaryInt(dictionary, "latestTradingWindowEnd"))
            output.latestPremarketTradingStart = dateFromTimestamp(dictionaryInt(dictionary, "latestPremarketTradingStart"))
            output.latestPremarketTradingEnd = dateFromTimestamp(dictionaryInt(dictionary, "latestPremarketTradingEnd"))
            output.latestPostmarketTradingStart = dateFromTimestamp(dictionaryInt(dictionary, "latestPostmarketTradingStart"))
            output.latestPostmarketTradingEnd = dateFromTimestamp(dictionaryInt(dictionary, "latestPostmarketTradingEnd"))
            output.nextEarningDate = dateFromTimestamp(dictionaryInt(dictionary, "nextEarningDate"))
            output.nextEarningFromDate = dateFromTimestamp(dictionaryInt(dictionary, "nextEarningFromDate"))
            output.nextEarningToDate = dateFromTimestamp(dictionaryInt(dictionary, "nextEarningToDate"))
            output.exDividendDate = dateFromTimestamp(dictionaryInt(dictionary, "exDividendDate"))
            output.tradingWindowUpdated = dateFromTimestamp(dictionaryInt(dictionary, "tradingWindowUpdated"))
            output.streamer = dictionaryString(dictionary, "streamer")
            output.decimal = dictionaryInt(dictionary, "decimal")
            output.closeOfYearToDate = dictionaryDouble(dictionary, "closeOfYearToDate")
            output.closeOfYearTwo = dictionaryDouble(dictionary, "closeOfYearTwo")
            output.closeOfYearOne = dictionaryDouble(dictionary, "closeOfYearOne")
            output.closeOfMonthSix = dictionaryDouble(dictionary, "closeOfMonthSix")
            output.closeOfMonthThree = dictionaryDouble(dictionary, "closeOfMonthThree")
            output.closeOfMonthOne = dictionaryDouble(dictionary, "closeOfMonthOne")
            output.closeOfWeekOne = dictionaryDouble(dictionary, "closeOfWeekOne")
            return output
        }

        fun fromDictionaryList(dictionaryList:List<Map<String, Any?>>): List<StockQuote> {
            // Maps each entry in order through fromDictionary, so the output list has the same
            // length and order as the input.
            return dictionaryList.map(Companion::fromDictionary)
        }

        fun toDictionaryList(stockQuoteList:List<StockQuote>): JsonArray<JsonObject> {
            // Each element is serialized by toDictionary, so each entry carries only the subset of
            // keys that toDictionary writes.
            val dictionaryList = JsonArray<JsonObject>()
            for (item in stockQuoteList) {
                dictionaryList.add(item.toDictionary())
            }
            return dictionaryList
        }

        fun fromJson(json: String): StockQuote {
            // jsonDecode turns the text into a map, and fromDictionary then applies the same key
            // rules as for an in-memory map.
            val dictionary = jsonDecode(json)
            return fromDictionary(dictionary)
        }

        fun fromRealtimeDictionary(dictionary: Map<String, Any?>): StockQuote {
            // Decodes a compact streaming message with short keys. The keys "l" and "ls" go into
            // the regular-session fields or the after-hours fields, depending on the
            // trading-window check. Example: outside the window, l=12.5 sets afterHourLastTrade to
            // 12.5 and leaves lastTrade at 0.0.
            val output = StockQuote()
            // s : symbol
            output.symbol = dictionaryString(dictionary, "s")
            // The check runs on a quote that so far has only its symbol set from this message.
            if (StockUtil.isInDailyTradingWindow(output)) {
                // l: lastTrade
                output.lastTrade = dictionaryDouble(dictionary, "l")
                // ls: lastTradeSize
                output.lastTradeSize = dictionaryInt(dictionary, "ls")
                // v: volume
                output.volume = dictionaryDouble(dictionary, "v")
            } else {
                // l: AfterHourLastTrade
                output.afterHourLastTrade = dictionaryDouble(dictionary, "l")
                // ls: AfterHourLastTradeSize
                output.afterHourLastTradeSize = dictionaryInt(dictionary, "ls")
                // d: AfterHourLastTradeTime
                output.afterHourLastTradeTime = dateFromTimestamp(dictionaryLong(dictionary, "d"))
            }
            // b: bid
            output.bid = dictionaryDouble(dictionary, "b")
            // bs: bidSize
            output.bidSize = dictionaryInt(dictionary, "bs")
            // a: ask
            output.ask = dictionaryDouble(dictionary, "a")
            // as: askSize
            output.askSize = dictionaryInt(dictionary, "as")
            // d: lastTradeTime
            output.lastTradeTime = dateFromTimestamp(dictionaryLong(dictionary, "d"))
            // The "d" timestamp is read again here, so outside the window both
            // afterHourLastTradeTime and lastTradeTime get the same value.
            return output
        }
    }
    ////////////////////////////////////////////////////////////////////////////////
    // Computed Property
    ////////////////////////////////////////////////////////////////////////////////
    val streaming     : Boolean get() = streamer.isNotEmpty()
    /**
     * Plain stored text among the computed properties. clone does not copy it and toDictionary
     * does not write it.
     */
    var summary: String = stringEmpty
    /**
     * Each flag is worked out again from symbol on every read, so changing symbol changes the
     * classification at once.
     */
    val isIndex       : Boolean get() = StockUtil.isIndexSymbol     (symbol)
    val isFuture      : Boolean get() = StockUtil.isFutureSymbol    (symbol)
    val isTreasury    : Boolean get() = StockUtil.isTreasurySymbol  (symbol)
    val isCurrency    : Boolean get() = StockUtil.isCurrencySymbol  (symbol)
    val isCrypto      : Boolean get() = StockUtil.isCryptoSymbol    (symbol)
    // Function forms of isIndex and isCrypto that callers use
    @JvmName("isIndexValue")
    fun isIndex(): Boolean = isIndex
    /**
     * Renamed for the same reason as isIndexValue, to avoid a clash with the isCrypto property
     * getter.
     */
    @JvmName("isCryptoValue")
    fun isCrypto(): Boolean = isCrypto
    ////////////////////////////////////////////////////////////////////////////////
    // isCrypto
    ////////////////////////////////////////////////////////////////////////////////
    val cryptoSymbol: String get() { return if (isCrypto) CryptoUtil.cryptoSymbol(symbol) else symbol }
    val cryptoPairSymbol: String get() { return if (isCrypto) CryptoUtil.cryptoPairSymbol(symbol) else symbol }
    val cryptoPairExchangeSymbol: String get() { return if (isCrypto) CryptoUtil.cryptoPairExchangeSymbol(symbol) else symbol }
    ////////////////////////////////////////////////////////////////////////////////
    // Number Format
    ////////////////////////////////////////////////////////////////////////////////
    val decimalPoint: Int get() {
        // The base precision is 4 for treasuries, the currency setting for currencies, and the
        // stock setting otherwise. It is then raised to the precision suggested by lastTrade or
        // the stored decimal if either is larger. Example: with base 2, decimalPointByValue
        // returning 3 and decimal 0, the result is 3.
        var output: Int
        if (isTreasury) {
            output = 4
        } else if (isCurrency) {
            output = Setting.instance.currencyQuoteDecimalCount
        } else {
            output = Setting.instance.stockQuoteDecimalCount
        }
        // The let blocks only ever raise output, so the result is the maximum of the three
        // candidates.
        decimalPointByValue(lastTrade).let { if (it > output) output = it }
        decimal.let { if (it > output) output = it }
        return output
    }

    /**
     * The doubled percent sign yields a literal one. With decimalPoint 2 this produces the pattern
     * "%.2f".
     */
    val decimalFormat: String get() = String.format("%%.%df", decimalPoint)

    val marketCapValue: Long get() {
        // Returns marketCap as stored, with no adjustment.
        var output = marketCap
        return output
    }
    val changePercentYearToDate: Double get() {
        // Percent change from a stored close to lastTrade. Example: lastTrade 110 and
        // closeOfYearToDate 100 give 10.0. A close of zero or below yields 0.0 instead of
        // dividing. The six getters below follow the same rule for their own close.
        return if (closeOfYearToDate > 0.0) (((lastTrade - closeOfYearToDate) / closeOfYearToDate) * 100) else 0.0
    }
    val changePercentYearOne: Double get() {
        return if (closeOfYearOne > 0.0) (((lastTrade - closeOfYearOne) / closeOfYearOne) * 100) else 0.0
    }
    val changePercentYearTwo: Double get() {
        return if (closeOfYearTwo > 0.0) (((lastTrade - closeOfYearTwo) / closeOfYearTwo) * 100) else 0.0
    }
    val changePercentMonthSix: Double get() {
        return if (closeOfMonthSix > 0.0) (((lastTrade - closeOfMonthSix) / closeOfMonthSix) * 100) else 0.0
    }
    val changePercentMonthThree: Double get() {
        return if (closeOfMonthThree > 0.0) (((lastTrade - closeOfMonthThree) / closeOfMonthThree) * 100) else 0.0
    }
    val changePercentMonthOne: Double get() {
        return if (closeOfMonthOne > 0.0) (((lastTrade - closeOfMonthOne) / closeOfMonthOne) * 100) else 0.0
    }
    val changePercentWeekOne: Double get() {
        return if (closeOfWeekOne > 0.0) (((lastTrade - closeOfWeekOne) / closeOfWeekOne) * 100) else 0.0
    }
    ////////////////////////////////////////////////////////////////////////////////
    // Clone
    ////////////////////////////////////////////////////////////////////////////////
    fun clone(): StockQuote {
        // The copy is shallow. stockSentimentStat, chartStockQuoteList, dividendList and splitList
        // are the same instances as in the source, so mutating one quote's lists changes the
        // other's. Fields not listed here keep the defaults of a new StockQuote.
        val output = StockQuote()
        // basic
        output.symbol = symbol
        output.exchange = exchange
        output.exchangeCode = exchangeCode
        output.country = country
        output.currency = currency
        output.name = name
        output.lastTrade = lastTrade
        output.lastTradeSize = lastTradeSize
        output.lastTradeTime = lastTradeTime
        output.lastQuoteTime = lastQuoteTime
        output.change = change
        output.changeInPercent = changeInPercent
        output.open = open
        output.previousClose = previousClose
        output.bid = bid
        output.bidSize = bidSize
        output.ask = ask
        output.askSize = askSize
        output.dayHigh = dayHigh
        output.dayLow = dayLow
        output.fiftyTwoWeekLow = fiftyTwoWeekLow
        output.fiftyTwoWeekHigh = fiftyTwoWeekHigh
        output.volume = volume
        output.averageDailyVolume = averageDailyVolume
        output.marketCap = marketCap
        output.marketCapitalization = marketCapitalization
        output.peRatio = peRatio
        output.peForward = peForward
        output.earningsPerShare = earningsPerShare
        output.dividendPerShare = dividendPerShare
        output.dividendYield = dividendYield
        output.pricePerSale = pricePerSale
        output.shortRatio = shortRatio
        output.beta = beta
        output.instituteOwned = instituteOwned
        output.oneYearTargetPrice = oneYearTargetPrice
        output.fiftyDayMovingAverage = fiftyDayMovingAverage
        output.towHundredDayMovingAverage = towHundredDayMovingAverage
        // realtime / afterHour
        output.isAfterHour = isAfterHour
        output.afterHourChange = afterHourChange
        output.afterHourChangeInPercent = afterHourChangeInPercent
        output.afterHourLastTrade = afterHourLastTrade
        output.afterHourLastTradeSize = afterHourLastTradeSize
        output.afterHourLastTradeTime = afterHourLastTradeTime
        // timezone
        output.gmtOffset = gmtOffset
        output.timezone = timezone
        output.tradingEndOffset = tradingEndOffset
        output.latestTradingWindowStart = latestTradingWindowStart
        output.latestTradingWindowEnd = latestTradingWindowEnd
        output.latestPremarketTradingStart = latestPremarketTradingStart
        output.latestPremarketTradingEnd = latestPremarketTradingEnd
        output.latestPostmarketTradingStart = latestPostmarketTradingStart
        output.latestPostmarketTradingEnd = latestPostmarketTradingEnd
        output.nextEarningDate = nextEarningDate
        output.nextEarningFromDate = nextEarningFromDate
        output.nextEarningToDate = nextEarningToDate
        output.exDividendDate = exDividendDate
        output.tradingWindowUpdated = tradingWindowUpdated
        // streaming
        output.streamer = streamer
        output.decimal = decimal
        // extend
        output.closeOfYearToDate = closeOfYearToDate
        output.closeOfYearTwo = closeOfYearTwo
        output.closeOfYearOne = closeOfYearOne
        output.closeOfMonthSix = closeOfMonthSix
        output.closeOfMonthThree = closeOfMonthThree
        output.closeOfMonthOne = closeOfMonthOne
        output.closeOfWeekOne = closeOfWeekOne
        output.yearToDateReturn = yearToDateReturn
        output.oneYearReturn = oneYearReturn
        output.twoYearReturn = twoYearReturn
        // These four are reference assignments, not copies.
        output.stockSentimentStat = stockSentimentStat
        output.chartStockQuoteList = chartStockQuoteList
        output.dividendList = dividendList
        output.splitList = splitList
        return output
    }
    ////////////////////////////////////////////////////////////////////////////////
    // View Data List Helper
    ////////////////////////////////////////////////////////////////////////////////
    fun toVisualItem(stockQuoteVisualItemType: StockQuoteVisualItemType): VisualItem {
        // Index quotes get a VisualItem with none of the fields below set, so text, percentage,
        // valueVisual and item keep their defaults.
        val visualItem = VisualItem()
        if (!isIndex) {
            var percentage = 0.0
            // The default size is market cap divided by 1000. Example: 2,000,000 gives 2000.0.
            // Types not named in the when keep this size and a percentage of 0.0.
            var size: Double = marketCap / 1000.0
            // For the MarketCapChange types, size stays market cap and only the percentage
            // changes. The other types replace size as well.
            when (stockQuoteVisualItemType) {
                StockQuoteVisualItemType.MarketCapChangeDayOne      -> percentage = changeInPercent
                StockQuoteVisualItemType.MarketCapChangeWeekOne     -> percentage = changePercentWeekOne / 1.0
                StockQuoteVisualItemType.MarketCapChangeMonthOne    -> percentage = changePercentMonthOne / 1.0
                StockQuoteVisualItemType.MarketCapChangeMonthThree  -> percentage = changePercentMonthThree / 1.0
                StockQuoteVisualItemType.MarketCapChangeMonthSix    -> percentage = changePercentMonthSix / 1.0
                StockQuoteVisualItemType.MarketCapChangeYearToDate  -> percentage = changePercentYearToDate / 1.0
                StockQuoteVisualItemType.MarketCapChangeYearOne     -> percentage = changePercentYearOne / 1.0
                StockQuoteVisualItemType.MarketCapChangeYearTwo     -> percentage = changePercentYearTwo / 1.0
                // Size is the traded value, lastTrade times volume. Example: 50.0 × 1000.0 gives
                // 50000.0.
                StockQuoteVisualItemType.Volume         -> { percentage = changeInPercent / 1.0; size = lastTrade * volume }
                // Size and percentage are both the day change, so a move of -3.2 gives percentage
                // -3.2 and valueVisual 3.2.
                StockQuoteVisualItemType.Change         -> { size = changeInPercent / 1.0; percentage = size }
                // Crypto gets size 0.0 here, so toVisualItemList drops it in Extended mode.
                StockQuoteVisualItemType.Extended       -> { size = if (isCrypto) 0.0 else afterHourChangeInPercent / 1.0; percentage = size }
                else -> {}
            }
            visualItem.text = symbol
            visualItem.percentage = percentage
            // The absolute value keeps the size positive, while percentage keeps the sign for up
            // or down.
            visualItem.valueVisual = abs(size)
            // The item keeps a reference to this quote, not a copy.
            visualItem.item = this
        }
        return visualItem
    }
    ////////////////////////////////////////////////////////////////////////////////
    // Dictionary Helper
    ////////////////////////////////////////////////////////////////////////////////
    fun toDictionary(): JsonObject {
        // Only these keys are written. A round trip through fromDictionary restores none of the
        // others, such as exchange, bid, ask or marketCap. Dates are stored through
        // dateToTimestamp.
        val dictionary: JsonObject = JsonObject()
        dictionary["symbol"] = symbol
        dictionary["lastTrade"] = lastTrade
        dictionary["lastTradeTime"] = dateToTimestamp(lastTradeTime)
        dictionary["change"] = change
        dictionary["changeInPercent"] = changeInPercent
        dictionary["open"] = open
        dictionary["previousClose"] = previousClose
        dictionary["dayHigh"] = dayHigh
        dictionary["dayLow"] = dayLow
        dictionary["fiftyTwoWeekHigh"] = fiftyTwoWeekHigh
        dictionary["fiftyTwoWeekLow"] = fiftyTwoWeekLow
        dictionary["volume"] = volume
        dictionary["averageDailyVolume"] = averageDailyVolume
        dictionary["marketCapitalization"] = marketCapitalization
        dictionary["peRatio"] = peRatio
        dictionary["earningsPerShare"] = earningsPerShare
        dictionary["shortRatio"] = shortRatio
        dictionary["oneYearTargetPrice"] = oneYearTargetPrice
        dictionary["closeOfYearToDate"] = closeOfYearToDate
        dictionary["closeOfYearOne"] = closeOfYearOne
        dictionary["closeOfMonthSix"] = closeOfMonthSix
        dictionary["closeOfMonthThree"] = closeOfMonthThree
        dictionary["closeOfMonthOne"] = closeOfMonthOne
        dictionary["closeOfWeekOne"] = closeOfWeekOne
        return dictionary
    }
    fun toJson(): String {
        val dictionary = toDictionary()
        // Serializes the same subset of keys as toDictionary, passing klaxon's JsonObject to
        // jsonEncode as a map.
        return jsonEncode(dictionary as Map<String, Any>)
    }
}

val PSEUDO_STOCKQUOTE_PORTFOLIO_PREFIX = "portfolio:"

/**
 * Nine ranges, from one day to five years, without Max.
 */
val CHARTRANGELIST_CRYPTO_STOCKQUOTE = arrayListOf(
    StockChartRangeType.OneDay, StockChartRangeType.FiveDay, StockChartRangeType.OneMonth, StockChartRangeType.ThreeMonth, StockChartRangeType.SixMonth, StockChartRangeType.YearToDate, StockChartRangeType.OneYear, StockChartRangeType.TwoYear, StockChartRangeType.FiveYear
)

/**
 * The same ranges as the crypto list, plus Max as a tenth entry.
 */
val CHARTRANGELIST_STOCK_STOCKQUOTE = arrayListOf(
    StockChartRangeType.OneDay, StockChartRangeType.FiveDay, StockChartRangeType.OneMonth, StockChartRangeType.ThreeMonth, StockChartRangeType.SixMonth, StockChartRangeType.YearToDate, StockChartRangeType.OneYear, StockChartRangeType.TwoYear, StockChartRangeType.FiveYear, StockChartRangeType.Max
)

/**
 * Seven ranges starting at one month. The companion property CHARTRANGELIST_PORTFOLIO returns this
 * same instance.
 */
val CHARTRANGELIST_PORTFOLIO = arrayListOf(
    StockChartRangeType.OneMonth, StockChartRangeType.ThreeMonth, StockChartRangeType.SixMonth, StockChartRangeType.YearToDate, StockChartRangeType.OneYear, StockChartRangeType.TwoYear, StockChartRangeType.FiveYear
)

/**
 * Six ranges, from one month to two years.
 */
val CHARTRANGELIST_STRATEGY = arrayListOf(
    StockChartRangeType.OneMonth, StockChartRangeType.ThreeMonth, StockChartRangeType.SixMonth, StockChartRangeType.YearToDate, StockChartRangeType.OneYear, StockChartRangeType.TwoYear
)

/**
 * This name refers to the crypto list instance itself, not a copy, so it has no Max entry, and
 * changes through either name show through both.
 */
val CHARTRANGELIST_STOCKQUOTE = CHARTRANGELIST_CRYPTO_STOCKQUOTE
