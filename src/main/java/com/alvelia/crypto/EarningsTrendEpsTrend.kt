/*
 * Holds a current value and the values from 7, 30, 60 and 90 days earlier, and converts these five
 * doubles to and from Klaxon JSON. toDictionary and fromDictionary share the same keys, each equal
 * to its property name, so toJson output can be read back with fromJson. The companion's list
 * helpers convert records one at a time and keep their order.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class EarningsTrendEpsTrend {
    var current = 0.0
    var daysAgo7 = 0.0
    var daysAgo30 = 0.0
    var daysAgo60 = 0.0
    var daysAgo90 = 0.0

    fun toDictionary(): JsonObject {
        val dict = JsonObject()
        dict["current"] = current
        dict["daysAgo7"] = daysAgo7
        dict["daysAgo30"] = daysAgo30
        dict["daysAgo60"] = daysAgo60
        dict["daysAgo90"] = daysAgo90
        return dict
    }

    fun toJson(): String = toDictionary().toJsonString(prettyPrint = false, canonical = false)

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): EarningsTrendEpsTrend {
            val earningsTrendEpsTrend = EarningsTrendEpsTrend()
            earningsTrendEpsTrend.current = Util.dictionaryDouble(dictionary, "current")
            earningsTrendEpsTrend.daysAgo7 = Util.dictionaryDouble(dictionary, "daysAgo7")
            earningsTrendEpsTrend.daysAgo30 = Util.dictionaryDouble(dictionary, "daysAgo30")
            earningsTrendEpsTrend.daysAgo60 = Util.dictionaryDouble(dictionary, "daysAgo60")
            earningsTrendEpsTrend.daysAgo90 = Util.dictionaryDouble(dictionary, "daysAgo90")
            return earningsTrendEpsTrend
        }

        // Gives one output record per input map; an empty input gives an empty list.
        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<EarningsTrendEpsTrend> {
            val filtered = mutableListOf<EarningsTrendEpsTrend>()
            dictionaryList.forEach {
                filtered.add(EarningsTrendEpsTrend.fromDictionary(it))
            }
            return filtered
        }

        fun toDictionaryList(earningsTrendEpsTrendList: List<EarningsTrendEpsTrend>): JsonArray<JsonObject> {
            val jsonArray = JsonArray<JsonObject>()
            earningsTrendEpsTrendList.forEach {
                jsonArray.add(it.toDictionary())
            }
            return jsonArray
        }

        // Parses the text with Util.jsonDecode and passes the resulting map to fromDictionary,
        // which reads out the fields.
        fun fromJson(json: String): EarningsTrendEpsTrend {
            val map = Util.jsonDecode(json)
            return fromDictionary(map)
        }
    }
}
