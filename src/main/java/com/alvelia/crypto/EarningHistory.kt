/*
 * Carries one reported-versus-estimated EPS record and converts it to and from Klaxon JSON.
 * toDictionary writes the six fields under keys equal to their property names, and toJson
 * serializes that result compactly. fromDictionary reads the same keys back, so output from toJson
 * can be read back with fromJson. The companion's list helpers apply the single-record converters
 * one element at a time.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class EarningHistory {
    var period = stringEmpty
    var quarter = dateEmpty
    var epsActual = 0.0
    var epsEstimate = 0.0
    var epsDifference = 0.0
    var surprisePercent = 0.0

    fun toDictionary(): JsonObject {
        val dict = JsonObject()
        dict["period"] = period
        // The date is stored as a timestamp number, and fromDictionary reverses this with
        // dictionaryLong and dateFromTimestamp, so both sides must change together.
        dict["quarter"] = Util.dateToTimestamp(quarter)
        dict["epsActual"] = epsActual
        dict["epsEstimate"] = epsEstimate
        dict["epsDifference"] = epsDifference
        dict["surprisePercent"] = surprisePercent
        return dict
    }

    fun toJson(): String {
        return toDictionary().toJsonString(prettyPrint = false, canonical = false)
    }

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): EarningHistory {
            val earningHistory = EarningHistory()
            earningHistory.period = Util.dictionaryString(dictionary, "period")
            earningHistory.quarter = Util.dateFromTimestamp(
                Util.dictionaryLong(
                    dictionary,
                    "quarter"
                )
            )
            earningHistory.epsActual = Util.dictionaryDouble(dictionary, "epsActual")
            earningHistory.epsEstimate = Util.dictionaryDouble(dictionary, "epsEstimate")
            earningHistory.epsDifference = Util.dictionaryDouble(dictionary, "epsDifference")
            earningHistory.surprisePercent = Util.dictionaryDouble(dictionary, "surprisePercent")
            return earningHistory
        }

        /**
         * Maps each dictionary to one record and keeps the input order; nothing is dropped despite
         * the list's name, and an empty input yields an empty list.
         */
        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<EarningHistory> {
            val filtered = mutableListOf<EarningHistory>()
            dictionaryList.forEach {
                filtered.add(EarningHistory.fromDictionary(it))
            }
            return filtered
        }

        fun toDictionaryList(earningHistoryList: List<EarningHistory>): JsonArray<JsonObject> {
            val jsonArray = JsonArray<JsonObject>()
            earningHistoryList.forEach {
                jsonArray.add(it.toDictionary())
            }
            return jsonArray
        }

        fun fromJson(json: String): EarningHistory {
            val map = Util.jsonDecode(json)
            return fromDictionary(map)
        }
    }
}
