/*
 * Holds one dividend record and converts it to and from Klaxon JSON. fromJson parses text into a
 * map and fromDictionary reads the fields out of it; toDictionary and toJson write them back, and
 * the list helpers apply the per-item conversion in input order.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import com.beust.klaxon.Klaxon
import java.io.StringReader

class StockDividend {

    var amount = 0.0
    var note: String = stringEmpty
    var date = dateEmpty
    var symbol: String = stringEmpty
    var value = 0.0
    var quantity = 0.0

    /**
     * Writes only amount, note and date. Symbol, value and quantity are left out, so after toJson
     * then fromJson they keep their defaults (empty string, 0.0).
     */
    fun toDictionary(): JsonObject {

        val result = JsonObject()
        result["amount"] = amount
        result["note"] = note
        result["date"] = Util.dateToTimestamp(date)
        return result
    }

    fun toJson(): String {
        val result = toDictionary()
        return Util.jsonEncode(result)
    }

    companion object {

        /**
         * The date is read as a long and passed through dateFromTimestamp, the inverse of the
         * dateToTimestamp call in toDictionary.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): StockDividend {
            val result = StockDividend()
            result.amount = Util.dictionaryDouble(dictionary,"amount")
            result.note = Util.dictionaryString(dictionary,"note")
            result.date = Util.dateFromTimestamp(Util.dictionaryLong(dictionary,"date"))
            return result
        }

        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<StockDividend> {
            val result = mutableListOf<StockDividend>()
            for (dictionary in dictionaryList) {
                result.add(fromDictionary(dictionary))
            }
            return result
        }

        fun toDictionaryList(stockDividendList: List<StockDividend>): JsonArray<JsonObject> {
            val result = JsonArray<JsonObject>()
            for (stockDividend in stockDividendList) {
                val dictionary = stockDividend.toDictionary()
                result.add(dictionary)
            }
            return result
        }

        /**
         * The whole string is parsed as one JSON object, then handed to fromDictionary as a map,
         * so the same field rules apply as for dictionaries.
         */
        fun fromJson(json: String): StockDividend {
            val stockDividendContent = Klaxon().parseJsonObject(StringReader(json))
            @Suppress("UNCHECKED_CAST")
            return fromDictionary(stockDividendContent as Map<String, Any>)
        }
    }
}
