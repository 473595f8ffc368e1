/*
 * Holds a period label with its growth figure and converts it to and from Klaxon JSON.
 * toDictionary and fromDictionary use the same two keys, period and growth, so the two stay
 * symmetric. The companion's list helpers convert element by element in input order.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class EarningsTrend {
    var period = stringEmpty
    var growth = 0.0

    fun toDictionary(): JsonObject {
        val dict = JsonObject()
        dict["period"] = period
        dict["growth"] = growth
        return dict
    }

    /**
     * Produces compact output without pretty printing, which fromJson can decode.
     */
    fun toJson(): String = toDictionary().toJsonString(prettyPrint = false, canonical = false)

    companion object {
        fun fromDictionary(dictionary: Map<String, Any?>): EarningsTrend {
            val earningsTrend = EarningsTrend()
            earningsTrend.period = Util.dictionaryString(dictionary, "period")
            earningsTrend.growth = Util.dictionaryDouble(dictionary, "growth")
            return earningsTrend
        }

        // Produces exactly one EarningsTrend per input map; an empty list yields an empty list.
        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<EarningsTrend> {
            val filtered = mutableListOf<EarningsTrend>()
            dictionaryList.forEach {
                filtered.add(EarningsTrend.fromDictionary(it))
            }
            return filtered
        }

        fun toDictionaryList(earningsTrendList: List<EarningsTrend>): JsonArray<JsonObject> {
            val jsonArray = JsonArray<JsonObject>()
            earningsTrendList.forEach {
                jsonArray.add(it.toDictionary())
            }
            return jsonArray
        }

        fun fromJson(json: String): EarningsTrend {
            val map = Util.jsonDecode(json)
            return fromDictionary(map)
        }
    }
}
