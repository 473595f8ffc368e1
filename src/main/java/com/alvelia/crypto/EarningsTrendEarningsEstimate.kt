/*
 * Holds an analyst earnings estimate (average, low and high values, prior-year EPS, analyst count
 * and growth) and converts it to and from Klaxon JSON under keys that match the property names.
 * fromDictionary reads back exactly the keys that toDictionary writes, so toJson output can be
 * read back with fromJson. The list helpers apply these converters one element at a time.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class EarningsTrendEarningsEstimate {
    var avg = 0.0
    var low = 0.0
    var high = 0.0
    var yearAgoEps = 0.0
    /**
     * This is the only integer field: it is written as an Int and read back with dictionaryInt
     * rather than dictionaryDouble, so changing its type means changing both converters.
     */
    var numberOfAnalysts = 0
    var growth = 0.0

    fun toDictionary(): JsonObject {
        val dict = JsonObject()
        dict["avg"] = avg
        dict["low"] = low
        dict["high"] = high
        dict["yearAgoEps"] = yearAgoEps
        dict["numberOfAnalysts"] = numberOfAnalysts
        dict["growth"] = growth
        return dict
    }

    fun toJson(): String = toDictionary().toJsonString(prettyPrint = false, canonical = false)

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): EarningsTrendEarningsEstimate {
            val earningsTrendEarningsEstimate = EarningsTrendEarningsEstimate()
            earningsTrendEarningsEstimate.avg = Util.dictionaryDouble(dictionary, "avg")
            earningsTrendEarningsEstimate.low = Util.dictionaryDouble(dictionary, "low")
            earningsTrendEarningsEstimate.high = Util.dictionaryDouble(dictionary, "high")
            earningsTrendEarningsEstimate.yearAgoEps =
                Util.dictionaryDouble(dictionary, "yearAgoEps")
            earningsTrendEarningsEstimate.numberOfAnalysts =
                Util.dictionaryInt(dictionary, "numberOfAnalysts")
            earningsTrendEarningsEstimate.growth = Util.dictionaryDouble(dictionary, "growth")
            return earningsTrendEarningsEstimate
        }

        // Converts the maps one to one and in order; no element is skipped.
        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<EarningsTrendEarningsEstimate> {
            val filtered = mutableListOf<EarningsTrendEarningsEstimate>()
            dictionaryList.forEach {
                filtered.add(EarningsTrendEarningsEstimate.fromDictionary(it))
            }
            return filtered
        }

        fun toDictionaryList(earningsTrendEarningsEstimateList: List<EarningsTrendEarningsEstimate>): JsonArray<JsonObject> {
            val jsonArray = JsonArray<JsonObject>()
            earningsTrendEarningsEstimateList.forEach {
                jsonArray.add(it.toDictionary())
            }
            return jsonArray
        }

        fun fromJson(json: String): EarningsTrendEarningsEstimate {
            val map = Util.jsonDecode(json)
            return fromDictionary(map)
        }
    }
}
