package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date

/**
 * Flat snapshot of one quote; every field defaults to zero or empty so partial dictionaries still
 * load.
 */
class QuotePrice {

    var preMarketChangePercent: Double = 0.0
    var preMarketChange: Double = 0.0
    var preMarketTime: Date = dateEmpty
    var preMarketPrice: Double = 0.0
    var preMarketSource: String = stringEmpty

    var postMarketChangePercent: Double = 0.0
    var postMarketChange: Double = 0.0
    var postMarketTime: Date = dateEmpty
    var postMarketPrice: Double = 0.0
    var postMarketSource: String = stringEmpty

    var regularMarketChangePercent: Double = 0.0
    var regularMarketChange: Double = 0.0
    /**
     * Unlike the pre- and post-market times this is a raw Double rather than a Date, so it is
     * written and read as a plain number.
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

    var exchange: String = stringEmpty
    var exchangeName: String = stringEmpty
    var marketState: String = stringEmpty
    var quoteType: String = stringEmpty
    var symbol: String = stringEmpty
    var underlyingSymbol: String = stringEmpty
    var shortName: String = stringEmpty
    var longName: String = stringEmpty
    var currency: String = stringEmpty

    fun toDictionary(): JsonObject {

        val dictionary = JsonObject()

        dictionary["preMarketChangePercent"] = preMarketChangePercent
        dictionary["preMarketChange"] = preMarketChange
        // Dates are stored as timestamps so they survive the round trip through JSON.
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

    fun toJson(): String {
        // Compact output with no pretty-printing whitespace.
        return toDictionary().toJsonString(prettyPrint = false)
    }

    companion object {
        /**
         * Keys mirror toDictionary one for one, so a renamed field must change in both places or
         * it silently falls back to its default.
         */
        fun fromDictionary(dictionary: MutableMap<String, Any?>): QuotePrice {

            val quotePrice = QuotePrice()

            quotePrice.preMarketChangePercent = Util.dictionaryDouble(dictionary = dictionary, key = "preMarketChangePercent")
            quotePrice.preMarketChange = Util.dictionaryDouble(dictionary = dictionary, key = "preMarketChange")
            // Read as a Long to match the timestamp written by Util.dateToTimestamp in
            // toDictionary.
            quotePrice.preMarketTime = Util.dateFromTimestamp(Util.dictionaryLong(dictionary = dictionary, key = "preMarketTime"))
            quotePrice.preMarketPrice = Util.dictionaryDouble(dictionary = dictionary, key = "preMarketPrice")
            quotePrice.preMarketSource = Util.dictionaryString(dictionary = dictionary, key = "preMarketSource")

            quotePrice.postMarketChangePercent = Util.dictionaryDouble(dictionary = dictionary, key = "postMarketChangePercent")
            quotePrice.postMarketChange = Util.dictionaryDouble(dictionary = dictionary, key = "postMarketChange")
            quotePrice.postMarketTime = Util.dateFromTimestamp(Util.dictionaryLong(dictionary = dictionary, key = "postMarketTime"))
            quotePrice.postMarketPrice = Util.dictionaryDouble(dictionary = dictionary, key = "postMarketPrice")
            quotePrice.postMarketSource = Util.dictionaryString(dictionary = dictionary, key = "postMarketSource")

            quotePrice.regularMarketChangePercent = Util.dictionaryDouble(dictionary = dictionary, key = "regularMarketChangePercent")
            quotePrice.regularMarketChange = Util.dictionaryDouble(dictionary = dictionary, key = "regularMarketChange")
            // Read back as a Double, matching how toDictionary writes it with no date conversion.
            quotePrice.regularMarketTime = Util.dictionaryDouble(dictionary = dictionary, key = "regularMarketTime")
            quotePrice.regularMarketPrice = Util.dictionaryDouble(dictionary = dictionary, key = "regularMarketPrice")
            quotePrice.regularMarketDayHigh = Util.dictionaryDouble(dictionary = dictionary, key = "regularMarketDayHigh")
            quotePrice.regularMarketDayLow = Util.dictionaryDouble(dictionary = dictionary, key = "regularMarketDayLow")
            quotePrice.regularMarketVolume = Util.dictionaryDouble(dictionary = dictionary, key = "regularMarketVolume")
            quotePrice.averageDailyVolume10Day = Util.dictionaryDouble(dictionary = dictionary, key = "averageDailyVolume10Day")
            quotePrice.averageDailyVolume3Month = Util.dictionaryDouble(dictionary = dictionary, key = "averageDailyVolume3Month")
            quotePrice.regularMarketPreviousClose = Util.dictionaryDouble(dictionary = dictionary, key = "regularMarketPreviousClose")
            quotePrice.regularMarketSource = Util.dictionaryString(dictionary = dictionary, key = "regularMarketSource")
            quotePrice.regularMarketOpen = Util.dictionaryDouble(dictionary = dictionary, key = "regularMarketOpen")
            quotePrice.strikePrice = Util.dictionaryDouble(dictionary = dictionary, key = "strikePrice")
            quotePrice.openInterest = Util.dictionaryDouble(dictionary = dictionary, key = "openInterest")

            quotePrice.exchange = Util.dictionaryString(dictionary = dictionary, key = "exchange")
            quotePrice.exchangeName = Util.dictionaryString(dictionary = dictionary, key = "exchangeName")
            quotePrice.marketState = Util.dictionaryString(dictionary = dictionary, key = "marketState")
            quotePrice.quoteType = Util.dictionaryString(dictionary = dictionary, key = "quoteType")
            quotePrice.symbol = Util.dictionaryString(dictionary = dictionary, key = "symbol")
            quotePrice.underlyingSymbol = Util.dictionaryString(dictionary = dictionary, key = "underlyingSymbol")
            quotePrice.shortName = Util.dictionaryString(dictionary = dictionary, key = "shortName")
            quotePrice.longName = Util.dictionaryString(dictionary = dictionary, key = "longName")
            quotePrice.currency = Util.dictionaryString(dictionary = dictionary, key = "currency")

            return quotePrice
        }

        /**
         * Keeps input order; an empty list gives an empty result.
         */
        fun fromDictionaryList(dictionaryList: MutableList<MutableMap<String, Any?>>): MutableList<QuotePrice> {
            val quotePriceList = mutableListOf<QuotePrice>()
            for (dictionary in dictionaryList) {
                quotePriceList.add(QuotePrice.fromDictionary(dictionary))
            }
            return quotePriceList
        }

        /**
         * Inverse of fromDictionaryList, again keeping the input order.
         */
        fun toDictionaryList(quotePriceList: MutableList<QuotePrice>): JsonArray<JsonObject> {
            val dictionaryList = JsonArray<JsonObject>()
            for (quotePrice in quotePriceList) {
                dictionaryList.add(quotePrice.toDictionary())
            }
            return dictionaryList
        }

        fun fromJson(json: String): QuotePrice {
            // The decoded JSON must be an object, because its result goes straight into
            // fromDictionary.
            return fromDictionary(Util.jsonDecode(json = json))
        }
    }
}
