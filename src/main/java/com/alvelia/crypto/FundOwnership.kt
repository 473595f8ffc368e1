/*
 * Holds one fund's holding in a stock and converts it to and from key-value maps and JSON text.
 * fromDictionary reads each field through Util helpers, and toDictionary writes the same five keys
 * back. The list and JSON helpers apply these two to many items or to one string, and reportDate
 * travels as a timestamp.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class FundOwnership {
    var organization = stringEmpty
    /**
     * pctHeld is a fraction; the list screen shows it as a percentage by multiplying by 100.
     */
    var pctHeld = 0.0
    var position = 0.0
    var value = 0.0
    var reportDate = dateEmpty

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): FundOwnership {
            return FundOwnership().apply {
                organization = Util.dictionaryString(dictionary, "organization")
                pctHeld = Util.dictionaryDouble(dictionary, "pctHeld")
                position = Util.dictionaryDouble(dictionary, "position")
                value = Util.dictionaryDouble(dictionary, "value")
                // The date arrives as a numeric timestamp under reportDate and is turned into a
                // date here; toDictionary reverses this with dateToTimestamp.
                reportDate = Util.dateFromTimestamp(
                    Util.dictionaryLong(dictionary, "reportDate")
                )
            }
        }

        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<FundOwnership> {
            val list: MutableList<FundOwnership> = mutableListOf()
            dictionaryList.forEach {
                list.add(fromDictionary(it))
            }
            return list
        }

        fun toDictionaryList(fundOwnershipList: List<FundOwnership>): JsonArray<JsonObject> {
            val list = JsonArray<JsonObject>()
            fundOwnershipList.forEach {
                list.add(it.toDictionary())
            }
            return list
        }

        fun fromJson(json: String): FundOwnership {
            return Util.jsonDecode(json).let {
                fromDictionary(it)
            }
        }
    }

    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()

        dictionary["organization"] = organization
        dictionary["pctHeld"] = pctHeld
        dictionary["position"] = position
        dictionary["value"] = value
        dictionary["reportDate"] = Util.dateToTimestamp(reportDate)

        return dictionary
    }

    fun toJson(): String {
        return toDictionary().toJsonString()
    }
}
