/*
 * Holds four integer counts, up over the last 7 and 30 days and down over the last 30 and 90, and
 * converts them to and from Klaxon JSON. toDictionary and fromDictionary use the same four keys,
 * each equal to its property name. Every value is read back through dictionaryInt. The companion's
 * list helpers wrap the single-record converters.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class EarningsTrendEpsRevision {
    var upLast7days = 0
    var upLast30days = 0
    var downLast30days = 0
    var downLast90days = 0

    fun toDictionary(): JsonObject {
        val dict = JsonObject()
        dict["upLast7days"] = upLast7days
        dict["upLast30days"] = upLast30days
        dict["downLast30days"] = downLast30days
        dict["downLast90days"] = downLast90days
        return dict
    }

    fun toJson(): String = toDictionary().toJsonString(prettyPrint = false, canonical = false)

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): EarningsTrendEpsRevision {
            val earningsTrendEpsRevision = EarningsTrendEpsRevision()
            // Each key string must match the one toDictionary writes, letter case included, or the
            // round trip loses that count.
            earningsTrendEpsRevision.upLast7days =
                Util.dictionaryInt(dictionary, "upLast7days")
            earningsTrendEpsRevision.upLast30days =
                Util.dictionaryInt(dictionary, "upLast30days")
            earningsTrendEpsRevision.downLast30days =
                Util.dictionaryInt(dictionary, "downLast30days")
            earningsTrendEpsRevision.downLast90days =
                Util.dictionaryInt(dictionary, "downLast90days")
            return earningsTrendEpsRevision
        }

        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<EarningsTrendEpsRevision> {
            val filtered = mutableListOf<EarningsTrendEpsRevision>()
            dictionaryList.forEach {
                filtered.add(EarningsTrendEpsRevision.fromDictionary(it))
            }
            return filtered
        }

        // Builds a JsonArray with one object per record, in list order.
        fun toDictionaryList(earningsTrendEpsRevisionList: List<EarningsTrendEpsRevision>): JsonArray<JsonObject> {
            val jsonArray = JsonArray<JsonObject>()
            earningsTrendEpsRevisionList.forEach {
                jsonArray.add(it.toDictionary())
            }
            return jsonArray
        }

        fun fromJson(json: String): EarningsTrendEpsRevision {
            val map = Util.jsonDecode(json)
            return fromDictionary(map)
        }
    }
}
