/*
 * Holds a flat set of quote statistics as Doubles and converts them to and from key-value form and
 * JSON text. fromDictionary reads each field through Util.dictionaryDouble under a fixed key,
 * toDictionary writes the same keys back into a Klaxon JsonObject, and toJson and fromJson wrap
 * those two with string encoding and decoding. The list helpers apply the single-object
 * conversions to each element of a list, keeping order. Because both directions use identical key
 * strings, a value read in under a key is written back out under that same key.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

/**
 * Mutable bag of numeric fields with no validation; any field can be set on its own after
 * construction.
 */
class SummaryDetail {
    /**
     * Every field starts at 0.0, so a freshly built instance serializes with each key present and
     * set to zero rather than absent.
     */
    var previousClose: Double = 0.0
    var open: Double = 0.0
    var dayLow: Double = 0.0
    var dayHigh: Double = 0.0
    var regularMarketPreviousClose: Double = 0.0
    var regularMarketOpen: Double = 0.0
    var regularMarketDayLow: Double = 0.0
    var regularMarketDayHigh: Double = 0.0
    var dividendRate: Double = 0.0
    var dividendYield: Double = 0.0
    var exDividendDate: Double = 0.0
    var payoutRatio: Double = 0.0
    var fiveYearAvgDividendYield: Double = 0.0
    var beta: Double = 0.0
    var trailingPE: Double = 0.0
    var forwardPE: Double = 0.0
    var volume: Double = 0.0
    var regularMarketVolume: Double = 0.0
    var averageVolume: Double = 0.0
    var averageVolume10days: Double = 0.0
    var averageDailyVolume10Day: Double = 0.0
    var bid: Double = 0.0
    var ask: Double = 0.0
    var bidSize: Double = 0.0
    var askSize: Double = 0.0
    var marketCap: Double = 0.0
    /**
     * Read and written under the JSON key "yield", not under its own name; the property can be
     * renamed only if both key strings stay unchanged.
     */
    var yield1: Double = 0.0
    var ytdReturn: Double = 0.0
    var totalAssets: Double = 0.0
    var expireDate: Double = 0.0
    var strikePrice: Double = 0.0
    var openInterest: Double = 0.0
    var fiftyTwoWeekLow: Double = 0.0
    var fiftyTwoWeekHigh: Double = 0.0
    var priceToSalesTrailing12Months: Double = 0.0
    var fiftyDayAverage: Double = 0.0
    var twoHundredDayAverage: Double = 0.0
    var trailingAnnualDividendRate: Double = 0.0
    var trailingAnnualDividendYield: Double = 0.0

    /**
     * Builds a new JsonObject on each call with one entry per field, 39 in all, using the same
     * keys fromDictionary reads; a field added here needs a matching line there with the identical
     * key, or it will be written but never read back (e.g. "open" -> 101.5 goes out and comes in
     * through the same key).
     */
    fun toDictionary(): JsonObject {
        return JsonObject(mutableMapOf<String, Any?>(
            "previousClose" to previousClose,
            "open" to open,
            "dayLow" to dayLow,
            "dayHigh" to dayHigh,
            "regularMarketPreviousClose" to regularMarketPreviousClose,
            "regularMarketOpen" to regularMarketOpen,
            "regularMarketDayLow" to regularMarketDayLow,
            "regularMarketDayHigh" to regularMarketDayHigh,
            "dividendRate" to dividendRate,
            "dividendYield" to dividendYield,
            "exDividendDate" to exDividendDate,
            "payoutRatio" to payoutRatio,
            "fiveYearAvgDividendYield" to fiveYearAvgDividendYield,
            "beta" to beta,
            "trailingPE" to trailingPE,
            "forwardPE" to forwardPE,
            "volume" to volume,
            "regularMarketVolume" to regularMarketVolume,
            "averageVolume" to averageVolume,
            "averageVolume10days" to averageVolume10days,
            "averageDailyVolume10Day" to averageDailyVolume10Day,
            "bid" to bid,
            "ask" to ask,
            "bidSize" to bidSize,
            "askSize" to askSize,
            "marketCap" to marketCap,
            "yield" to yield1,
            "ytdReturn" to ytdReturn,
            "totalAssets" to totalAssets,
            "expireDate" to expireDate,
            "strikePrice" to strikePrice,
            "openInterest" to openInterest,
            "fiftyTwoWeekLow" to fiftyTwoWeekLow,
            "fiftyTwoWeekHigh" to fiftyTwoWeekHigh,
            "priceToSalesTrailing12Months" to priceToSalesTrailing12Months,
            "fiftyDayAverage" to fiftyDayAverage,
            "twoHundredDayAverage" to twoHundredDayAverage,
            "trailingAnnualDividendRate" to trailingAnnualDividendRate,
            "trailingAnnualDividendYield" to trailingAnnualDividendYield
        ))
    }

    /**
     * Serializes through toDictionary, so the JSON carries exactly the keys listed there, with
     * every value written as a Double.
     */
    fun toJson(): String {
        return toDictionary().toJsonString()
    }

    companion object {
        /**
         * Starts from a default instance and overwrites all 39 fields, each from its own key; how
         * an absent or non-numeric entry is handled is decided by Util.dictionaryDouble, not here.
         */
        fun fromDictionary(dictionary: Dictionary): SummaryDetail {
            val summaryDetail = SummaryDetail()
            summaryDetail.previousClose = Util.dictionaryDouble(dictionary, "previousClose")
            summaryDetail.open = Util.dictionaryDouble(dictionary, "open")
            summaryDetail.dayLow = Util.dictionaryDouble(dictionary, "dayLow")
            summaryDetail.dayHigh = Util.dictionaryDouble(dictionary, "dayHigh")
            summaryDetail.regularMarketPreviousClose = Util.dictionaryDouble(dictionary, "regularMarketPreviousClose")
            summaryDetail.regularMarketOpen = Util.dictionaryDouble(dictionary, "regularMarketOpen")
            summaryDetail.regularMarketDayLow = Util.dictionaryDouble(dictionary, "regularMarketDayLow")
            summaryDetail.regularMarketDayHigh = Util.dictionaryDouble(dictionary, "regularMarketDayHigh")
            summaryDetail.dividendRate = Util.dictionaryDouble(dictionary, "dividendRate")
            summaryDetail.dividendYield = Util.dictionaryDouble(dictionary, "dividendYield")
            // Date-like values such as this one and expireDate are kept as plain Doubles in
            // whatever unit the source supplies; no conversion happens here.
            summaryDetail.exDividendDate = Util.dictionaryDouble(dictionary, "exDividendDate")
            summaryDetail.payoutRatio = Util.dictionaryDouble(dictionary, "payoutRatio")
            summaryDetail.fiveYearAvgDividendYield = Util.dictionaryDouble(dictionary, "fiveYearAvgDividendYield")
            summaryDetail.beta = Util.dictionaryDouble(dictionary, "beta")
            summaryDetail.trailingPE = Util.dictionaryDouble(dictionary, "trailingPE")
            summaryDetail.forwardPE = Util.dictionaryDouble(dictionary, "forwardPE")
            summaryDetail.volume = Util.dictionaryDouble(dictionary, "volume")
            summaryDetail.regularMarketVolume = Util.dictionaryDouble(dictionary, "regularMarketVolume")
            summaryDetail.averageVolume = Util.dictionaryDouble(dictionary, "averageVolume")
            summaryDetail.averageVolume10days = Util.dictionaryDouble(dictionary, "averageVolume10days")
            summaryDetail.averageDailyVolume10Day = Util.dictionaryDouble(dictionary, "averageDailyVolume10Day")
            summaryDetail.bid = Util.dictionaryDouble(dictionary, "bid")
            summaryDetail.ask = Util.dictionaryDouble(dictionary, "ask")
            summaryDetail.bidSize = Util.dictionaryDouble(dictionary, "bidSize")
            summaryDetail.askSize = Util.dictionaryDouble(dictionary, "askSize")
            summaryDetail.marketCap = Util.dictionaryDouble(dictionary, "marketCap")
            summaryDetail.yield1 = Util.dictionaryDouble(dictionary, "yield")
            summaryDetail.ytdReturn = Util.dictionaryDouble(dictionary, "ytdReturn")
            summaryDetail.totalAssets = Util.dictionaryDouble(dictionary, "totalAssets")
            summaryDetail.expireDate = Util.dictionaryDouble(dictionary, "expireDate")
            summaryDetail.strikePrice = Util.dictionaryDouble(dictionary, "strikePrice")
            summaryDetail.openInterest = Util.dictionaryDouble(dictionary, "openInterest")
            summaryDetail.fiftyTwoWeekLow = Util.dictionaryDouble(dictionary, "fiftyTwoWeekLow")
            summaryDetail.fiftyTwoWeekHigh = Util.dictionaryDouble(dictionary, "fiftyTwoWeekHigh")
            summaryDetail.priceToSalesTrailing12Months = Util.dictionaryDouble(dictionary, "priceToSalesTrailing12Months")
            summaryDetail.fiftyDayAverage = Util.dictionaryDouble(dictionary, "fiftyDayAverage")
            summaryDetail.twoHundredDayAverage = Util.dictionaryDouble(dictionary, "twoHundredDayAverage")
            summaryDetail.trailingAnnualDividendRate = Util.dictionaryDouble(dictionary, "trailingAnnualDividendRate")
            summaryDetail.trailingAnnualDividendYield = Util.dictionaryDouble(dictionary, "trailingAnnualDividendYield")
            return summaryDetail
        }

        /**
         * Converts element by element, keeping input order; an empty list yields an empty list.
         */
        fun fromDictionaryList(dictionaryList: List<Dictionary>): List<SummaryDetail> {
            return dictionaryList.map { fromDictionary(it) }
        }

        /**
         * Reverse direction of fromDictionaryList: each element becomes its own JsonObject through
         * toDictionary, wrapped in a Klaxon JsonArray in the same order.
         */
        fun toDictionaryList(summaryDetailList: List<SummaryDetail>): JsonArray<JsonObject> {
            return JsonArray(summaryDetailList.map { it.toDictionary() })
        }

        /**
         * Decodes the text with Util.jsonDecode and hands the result to fromDictionary, so the
         * JSON must describe a single object whose keys match those read there.
         */
        fun fromJson(json: String): SummaryDetail {
            return fromDictionary(Util.jsonDecode(json))
        }
    }
}
