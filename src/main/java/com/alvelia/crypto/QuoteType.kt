/*
 * A mutable record for one quoted instrument: exchange, symbols, names, first trade date,
 * time-zone names, uuid and GMT offset. It converts to and from Klaxon JSON objects. toDictionary
 * writes each field under a key equal to its property name. fromDictionary reads those same keys
 * back, so any key added or renamed must change in both. toJson and fromJson add string encoding
 * on top, and the companion list helpers map each element in input order.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonBase
import com.beust.klaxon.JsonObject
import java.util.Date

class QuoteType {
    var exchange:String = stringEmpty
    var quoteType:String = stringEmpty
    var symbol:String = stringEmpty
    var underlyingSymbol:String = stringEmpty
    var shortName:String = stringEmpty
    var longName:String = stringEmpty
    var firstTradeDate: Date = dateEmpty
    var timeZoneFullName:String = stringEmpty
    var timeZoneShortName:String = stringEmpty
    var uuid:String = stringEmpty
    var gmtOffSetMilliseconds: Int = 0

    constructor() {}

    fun toDictionary() : JsonObject {
        val dictionary = JsonObject()
        dictionary["exchange"] = exchange
        dictionary["quoteType"] = quoteType
        dictionary["symbol"] = symbol
        dictionary["underlyingSymbol"] = underlyingSymbol
        dictionary["shortName"] = shortName
        dictionary["longName"] = longName
        // The Date is stored as a timestamp number, not as a Date object. fromDictionary reads it
        // back with dictionaryLong and dateFromTimestamp, so both sides must use the same units.
        dictionary["firstTradeDate"] = Util.dateToTimestamp(firstTradeDate)
        dictionary["timeZoneFullName"] = timeZoneFullName
        dictionary["timeZoneShortName"] = timeZoneShortName
        dictionary["uuid"] = uuid
        dictionary["gmtOffSetMilliseconds"] = gmtOffSetMilliseconds
        return dictionary
    }

    fun toJson() : String {
        return toDictionary().toJsonString()
    }

    companion object {
        /**
         * Builds a fresh instance and fills every field from the key of the same name. The Util
         * readers decide what a missing or mistyped key yields.
         */
        fun fromDictionary(dictionary:Map<String, Any?>): QuoteType {
            val quoteType = QuoteType()
            quoteType.exchange = Util.dictionaryString(dictionary, "exchange")
            quoteType.quoteType = Util.dictionaryString(dictionary, "quoteType")
            quoteType.symbol = Util.dictionaryString(dictionary, "symbol")
            quoteType.underlyingSymbol = Util.dictionaryString(dictionary, "underlyingSymbol")
            quoteType.shortName = Util.dictionaryString(dictionary, "shortName")
            quoteType.longName = Util.dictionaryString(dictionary, "longName")
            quoteType.firstTradeDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "firstTradeDate"))
            quoteType.timeZoneFullName = Util.dictionaryString(dictionary, "timeZoneFullName")
            quoteType.timeZoneShortName = Util.dictionaryString(dictionary, "timeZoneShortName")
            quoteType.uuid = Util.dictionaryString(dictionary, "uuid")
            quoteType.gmtOffSetMilliseconds = Util.dictionaryInt(dictionary, "gmtOffSetMilliseconds")
            return quoteType
        }

        /**
         * The output order matches the input order, and an empty input gives an empty list.
         */
        fun fromDictionaryList(dictionaryList:List<Map<String, Any>>): List<QuoteType> {
            val list = mutableListOf<QuoteType>()
            for (dictionary in dictionaryList) {
                list.add(fromDictionary(dictionary))
            }
            return list
        }

        /**
         * The inverse of fromDictionaryList, producing a Klaxon array that can be serialized as a
         * whole.
         */
        fun toDictionaryList(quoteTypeList:List<QuoteType>): JsonArray<JsonObject> {
            val dictionaryList = JsonArray<JsonObject>()
            for (quoteType in quoteTypeList) {
                dictionaryList.add(quoteType.toDictionary())
            }
            return dictionaryList
        }

        /**
         * Decodes the string into a map first, then applies the same per-key mapping as
         * fromDictionary.
         */
        fun fromJson(json:String) : QuoteType {
            return fromDictionary(Util.jsonDecode(json))
        }
    }
}
