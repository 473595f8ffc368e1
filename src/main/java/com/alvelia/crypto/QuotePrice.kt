/*
 * Holds one quote snapshot (pre-market, post-market and regular-session figures plus exchange and
 * naming text) and converts it to and from JSON dictionaries. toDictionary writes every field
 * under a key equal to its property name, and fromDictionary reads the same keys back through Util
 * helpers. A field added to one method must therefore be added to the other under the identical
 * key. The two Date fields pass through Util timestamp conversions in both directions, while
 * regularMarketTime stays a plain Double. The list helpers and fromJson build on these two
 * methods.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date

class QuotePrice {

    /**
     * Pre-market figures, which default to zero, dateEmpty and stringEmpty until fromDictionary or
     * a caller fills them.
     */
    var preMarketChangePercent: Double = 0.0
    var preMarketChange: Double = 0.0
    /**
     * Stored as a Date, unlike regularMarketTime, so it is converted to a timestamp on write and
     * back to a Date on read.
     */
    var preMarketTime: Date = dateEmpty
    var preMarketPrice: Double = 0.0
    var preMarketSource: String = stringEmpty

    /**
     * Post-market figures, laid out like the pre-market group, including a Date time field.
     */
    var postMarketChangePercent: Double = 0.0
    var postMarketChange: Double = 0.0
    var postMarketTime: Date = dateEmpty
    var postMarketPrice: Double = 0.0
    var postMarketSource: String = stringEmpty

    /**
     * Regular-session figures; each is a Double except regularMarketSource.
     */
    var regularMarketChangePercent: Double = 0.0
    var regularMarketChange: Double = 0.0
    /**
     * A Double, not a Date: toDictionary writes it unchanged and fromDictionary reads it with
     * dictionaryDouble, so this field gets no timestamp conversion.
     */
    var regularMarketTime: Double = 0.0
    var regularMarketPrice: Double = 0.0
    var regularMarketDayHigh: Double = 0.0
    var regularMarketDayLow: Double = 0.0
    var regularMarketVolume: Double = 0.0
    var averageDailyVolume10Day: Double = 0.0
    var averageDailyVolume3Month: Double = 0.0
    var regularMarketPreviousClose: Double = 0.0
    var regularMarketSource: String = stringEmpty
    var regularMarketOpen: Double = 0.0
    var strikePrice: Double = 0.0
    var openInterest: Double = 0.0

    /**
     * Descriptive text fields, each copied under its own property name in both directions.
     */
    var exchange: String = stringEmpty
    var exchangeName: String = stringEmpty
    var marketState: String = stringEmpty
    var quoteType: String = stringEmpty
    var symbol: String = stringEmpty
    var underlyingSymbol: String = stringEmpty
    var shortName: String = stringEmpty
    var longName: String = stringEmpty
    var currency: String = stringEmpty

    /**
     * Builds a flat Klaxon JsonObject with one entry per property, 33 in all, and no nested
     * objects.
     */
    fun toDictionary(): JsonObject {

        val dictionary = JsonObject()

        dictionary["preMarketChangePercent"] = preMarketChangePercent
        dictionary["preMarketChange"] = preMarketChange
        // Written through Util.dateToTimestamp and read back with dictionaryLong and
        // dateFromTimestamp, so these conversions must stay matched.
        dictionary["preMarketTime"] = Util.dateToTimestamp(preMarketTime)
        dictionary["preMarketPrice"] = preMarketPrice
        dictionary["preMarketSource"] = preMarketSource

        dictionary["postMarketChangePercent"] = postMarketChangePercent
        dictionary["postMarketChange"] = postMarketChange
        dictionary["postMarketTime"] = Util.dateToTimestamp(postMarketTime)
        dictionary["postMarketPrice"] = postMarketPrice
        dictionary["postMarketSource"] = postMarketSource

        dictionary["regularMarketChangePercent"] = regularMarketChangePercent
        dictionary["regularMarketChange"] = regularMarketChange
        dictionary["regularMarketTime"] = regularMarketTime
        dictionary["regularMarketPrice"] = regularMarketPrice
        dictionary["regularMarketDayHigh"] = regularMarketDayHigh
        dictionary["regularMarketDayLow"] = regularMarketDayLow
        dictionary["regularMarketVolume"] = regularMarketVolume
        dictionary["averageDailyVolume10Day"] = averageDailyVolume10Day
        dictionary["averageDailyVolume3Month"] = averageDailyVolume3Month
        dictionary["regularMarketPreviousClose"] = regularMarketPreviousClose
        dictionary["regularMarketSource"] = regularMarketSource
        dictionary["regularMarketOpen"] = regularMarketOpen
        dictionary["strikePrice"] = strikePrice
        dictionary["openInterest"] = openInterest

        dictionary["exchange"] = exchange
        dictionary["exchangeName"] = exchangeName
        dictionary["marketState"] = marketState
        dictionary["quoteType"] = quoteType
        dictionary["symbol"] = symbol
        dictionary["underlyingSymbol"] = underlyingSymbol
        dictionary["shortName"] = shortName
        dictionary["longName"] = longName
        dictionary["currency"] = currency

        return dictionary
    }

    /**
     * Produces compact single-line JSON, because prettyPrint = false leaves out newlines and
     * indentation.
     */
    fun toJson(): String {
        return toDictionary().toJsonString(prettyPrint = false)
    }

    companion object {
        /**
         * Fills a fresh QuotePrice field by field from the map. Each key read here must match the
         * key toDictionary writes, or the value would not round-trip.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): QuotePrice {

            val quotePrice = QuotePrice()

            // Each read names its key as a string literal, so a misspelled key here would read a
            // different entry from the one toDictionary writes.
            quotePrice.preMarketChangePercent = Util.dictionaryDouble(dictionary = dictionary, fieldName = "preMarketChangePercent")
            quotePrice.preMarketChange = Util.dictionaryDouble(dictionary = dictionary, fieldName = "preMarketChange")
            // The timestamp is read as a long and turned into a Date, mirroring the write in
            // toDictionary.
            quotePrice.preMarketTime = Util.dateFromTimestamp(Util.dictionaryLong(dictionary = dictionary, fieldName = "preMarketTime"))
            quotePrice.preMarketPrice = Util.dictionaryDouble(dictionary = dictionary, fieldName = "preMarketPrice")
            quotePrice.preMarketSource = Util.dictionaryString(dictionary = dictionary, fieldName = "preMarketSource")

            quotePrice.postMarketChangePercent = Util.dictionaryDouble(dictionary = dictionary, fieldName = "postMarketChangePercent")
            quotePrice.postMarketChange = Util.dictionaryDouble(dictionary = dictionary, fieldName = "postMarketChange")
            quotePrice.postMarketTime = Util.dateFromTimestamp(Util.dictionaryLong(dictionary = dictionary, fieldName = "postMarketTime"))
            quotePrice.postMarketPrice = Util.dictionaryDouble(dictionary = dictionary, fieldName = "postMarketPrice")
            quotePrice.postMarketSource = Util.dictionaryString(dictionary = dictionary, fieldName = "postMarketSource")

            quotePrice.regularMarketChangePercent = Util.dictionaryDouble(dictionary = dictionary, fieldName = "regularMarketChangePercent")
            quotePrice.regularMarketChange = Util.dictionaryDouble(dictionary = dictionary, fieldName = "regularMarketChange")
            // Read as a Double to match the Double that toDictionary writes for this key.
            quotePrice.regularMarketTime = Util.dictionaryDouble(dictionary = dictionary, fieldName = "regularMarketTime")
            quotePrice.regularMarketPrice = Util.dictionaryDouble(dictionary = dictionary, fieldName = "regularMarketPrice")
            quotePrice.regularMarketDayHigh = Util.dictionaryDouble(dictionary = dictionary, fieldName = "regularMarketDayHigh")
            quotePrice.regularMarketDayLow = Util.dictionaryDouble(dictionary = dictionary, fieldName = "regularMarketDayLow")
            quotePrice.regularMarketVolume = Util.dictionaryDouble(dictionary = dictionary, fieldName = "regularMarketVolume")
            quotePrice.averageDailyVolume10Day = Util.dictionaryDouble(dictionary = dictionary, fieldName = "averageDailyVolume10Day")
            quotePrice.averageDailyVolume3Month = Util.dictionaryDouble(dictionary = dictionary, fieldName = "averageDailyVolume3Month")
            quotePrice.regularMarketPreviousClose = Util.dictionaryDouble(dictionary = dictionary, fieldName = "regularMarketPreviousClose")
            quotePrice.regularMarketSource = Util.dictionaryString(dictionary = dictionary, fieldName = "regularMarketSource")
            quotePrice.regularMarketOpen = Util.dictionaryDouble(dictionary = dictionary, fieldName = "regularMarketOpen")
            quotePrice.strikePrice = Util.dictionaryDouble(dictionary = dictionary, fieldName = "strikePrice")
            quotePrice.openInterest = Util.dictionaryDouble(dictionary = dictionary, fieldName = "openInterest")

            quotePrice.exchange = Util.dictionaryString(dictionary = dictionary, fieldName = "exchange")
            quotePrice.exchangeName = Util.dictionaryString(dictionary = dictionary, fieldName = "exchangeName")
            quotePrice.marketState = Util.dictionaryString(dictionary = dictionary, fieldName = "marketState")
            quotePrice.quoteType = Util.dictionaryString(dictionary = dictionary, fieldName = "quoteType")
            quotePrice.symbol = Util.dictionaryString(dictionary = dictionary, fieldName = "symbol")
            quotePrice.underlyingSymbol = Util.dictionaryString(dictionary = dictionary, fieldName = "underlyingSymbol")
            quotePrice.shortName = Util.dictionaryString(dictionary = dictionary, fieldName = "shortName")
            quotePrice.longName = Util.dictionaryString(dictionary = dictionary, fieldName = "longName")
            quotePrice.currency = Util.dictionaryString(dictionary = dictionary, fieldName = "currency")

            return quotePrice
        }

        /**
         * Converts each map in order, giving one QuotePrice per entry; an empty list gives an
         * empty list.
         */
        fun fromDictionaryList(dictionaryList: MutableList<MutableMap<String, Any?>>): MutableList<QuotePrice> {
            val quotePriceList = mutableListOf<QuotePrice>()
            for (dictionary in dictionaryList) {
                quotePriceList.add(QuotePrice.fromDictionary(dictionary))
            }
            return quotePriceList
        }

        /**
         * Inverse of fromDictionaryList: each quote becomes one JsonObject in the same order,
         * ready for Klaxon to serialize.
         */
        fun toDictionaryList(quotePriceList: MutableList<QuotePrice>): JsonArray<JsonObject> {
            val dictionaryList = JsonArray<JsonObject>()
            for (quotePrice in quotePriceList) {
                dictionaryList.add(quotePrice.toDictionary())
            }
            return dictionaryList
        }

        /**
         * Decodes the text with Util.jsonDecode, then parses the result with fromDictionary.
         */
        fun fromJson(json: String): QuotePrice {
            return fromDictionary(Util.jsonDecode(json = json))
        }
    }
}
