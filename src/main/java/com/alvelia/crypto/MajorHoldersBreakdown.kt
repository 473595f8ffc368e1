/*
 * Carries four ownership figures and converts them to and from Klaxon JSON: the insider and
 * institutional percentages, the institutional share of float, and the institution count.
 * toDictionary and fromDictionary use the same four keys. The count is read as an Int and the
 * other three as Doubles through Util's getters. The list and Json helpers only wrap these two
 * methods and convert entries in order.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class MajorHoldersBreakdown {

    var insidersPercentHeld = 0.0
    var institutionsPercentHeld = 0.0
    var institutionsFloatPercentHeld = 0.0
    /**
     * A whole number, unlike the three Double percentages, so fromDictionary reads it with
     * dictionaryInt.
     */
    var institutionsCount = 0

    fun toDictionary(): JsonObject {
        val result = JsonObject()

        result["insidersPercentHeld"] = insidersPercentHeld
        result["institutionsPercentHeld"] = institutionsPercentHeld
        result["institutionsFloatPercentHeld"] = institutionsFloatPercentHeld
        result["institutionsCount"] = institutionsCount

        return result
    }

    fun toJson(): String {
        return toDictionary().toJsonString()
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): MajorHoldersBreakdown  {
            val result = MajorHoldersBreakdown()
            result.insidersPercentHeld = Util.dictionaryDouble(dictionary, "insidersPercentHeld")
            result.institutionsPercentHeld = Util.dictionaryDouble(dictionary, "institutionsPercentHeld")
            result.institutionsFloatPercentHeld = Util.dictionaryDouble(dictionary, "institutionsFloatPercentHeld")
            result.institutionsCount = Util.dictionaryInt(dictionary, "institutionsCount")
            return result
        }

        /**
         * Each entry becomes one breakdown in the same order; empty input yields an empty list.
         */
        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<MajorHoldersBreakdown> {
            val result = mutableListOf<MajorHoldersBreakdown>()

            for (dictionary in dictionaryList) {
                result.add(fromDictionary(dictionary))
            }

            return result
        }

        fun toDictionaryList(majorHoldersBreakdownList: List<MajorHoldersBreakdown>): JsonArray<JsonObject> {
            val result = JsonArray<JsonObject>()

            for (majorHoldersBreakdown in majorHoldersBreakdownList) {
                result.add(majorHoldersBreakdown.toDictionary())
            }

            return result
        }

        fun fromJson(json: String): MajorHoldersBreakdown {
            return fromDictionary(Util.jsonDecode(json))
        }
    }
}
