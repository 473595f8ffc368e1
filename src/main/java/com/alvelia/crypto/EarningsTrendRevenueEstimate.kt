/*
 * Holds one revenue estimate (average, low, high, year-ago revenue, analyst count and growth) and
 * converts it to and from Klaxon JsonObject maps and JSON text. The instance side writes each
 * field under a fixed key, and the companion reads the same keys back, so toJson followed by
 * fromJson restores every field. The list helpers apply the single-item conversions to each
 * element in input order.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class EarningsTrendRevenueEstimate {
    /**
     * Every field starts at zero, so a new instance serializes as all zeros.
     */
    var avg = 0.0
    var low = 0.0
    var high = 0.0
    var yearAgoRevenue = 0.0
    var numberOfAnalysts = 0
    var growth = 0.0

    fun toDictionary(): JsonObject {
        val json = JsonObject()
        json["avg"] = avg
        json["low"] = low
        json["high"] = high
        json["yearAgoRevenue"] = yearAgoRevenue
        json["numberOfAnalysts"] = numberOfAnalysts
        json["growth"] = growth
        return json
    }

    fun toJson(): String = toDictionary().toJsonString()

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): EarningsTrendRevenueEstimate {
            val item = EarningsTrendRevenueEstimate()
            item.avg = Util.dictionaryDouble(dictionary, "avg")
            item.low = Util.dictionaryDouble(dictionary, "low")
            item.high = Util.dictionaryDouble(dictionary, "high")
            item.yearAgoRevenue = Util.dictionaryDouble(dictionary, "yearAgoRevenue")
            // Only the analyst count is read as an integer; every other value is a double.
            item.numberOfAnalysts = Util.dictionaryInt(dictionary, "numberOfAnalysts")
            item.growth = Util.dictionaryDouble(dictionary, "growth")
            return item
        }
        fun fromDictionaryList(dictionaryList: List<Map<String, Any>>): List<EarningsTrendRevenueEstimate> {
            val earningsTrendRevenueEstimateList = mutableListOf<EarningsTrendRevenueEstimate>()
            for (json in dictionaryList) {
                earningsTrendRevenueEstimateList.add(fromDictionary(json))
            }
            return earningsTrendRevenueEstimateList
        }
        fun toDictionaryList(earningsTrendRevenueEstimateList: List<EarningsTrendRevenueEstimate>): JsonArray<JsonObject> {
            val jsonArray = JsonArray<JsonObject>()
            for (earningsTrendRevenueEstimate in earningsTrendRevenueEstimateList) {
                jsonArray.add(earningsTrendRevenueEstimate.toDictionary())
            }
            return jsonArray
        }
        // Decodes the text to a map first, then reuses fromDictionary for the field mapping.
        fun fromJson(json: String): EarningsTrendRevenueEstimate = fromDictionary(Util.jsonDecode(json))
    }
}
