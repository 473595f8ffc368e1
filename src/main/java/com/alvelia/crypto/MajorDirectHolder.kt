/*
 * Holds one direct holder's name, relation, link, transaction text, two dates and position, and
 * converts it to and from Klaxon JSON. toDictionary writes the seven fields under fixed keys and
 * turns the dates into timestamps through Util. fromDictionary reads the same keys back through
 * Util's typed getters, so a round trip keeps the field names aligned. The list helpers convert
 * entries one by one in order, and the Json methods wrap the dictionary forms.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

import java.util.Date

class MajorDirectHolder {

    var name = stringEmpty
    var relation = stringEmpty
    var url = stringEmpty
    var transactionDescription = stringEmpty
    var latestTransDate: Date = dateEmpty // to timestamp
    var positionDirectDate: Date = dateEmpty // to timestamp
    var positionDirect = 0.0

    fun toDictionary(): JsonObject {
        val result = JsonObject()

        result["name"] = name
        result["relation"] = relation
        result["url"] = url
        result["transactionDescription"] = transactionDescription
        // Both dates are written as timestamps, so fromDictionary must read them with
        // dictionaryLong and dateFromTimestamp for a round trip to match.
        result["latestTransDate"] = Util.dateToTimestamp(latestTransDate)
        result["positionDirectDate"] = Util.dateToTimestamp(positionDirectDate)
        result["positionDirect"] = positionDirect

        return result
    }

    fun toJson(): String {
        return toDictionary().toJsonString()
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): MajorDirectHolder  {
            val result = MajorDirectHolder()
            result.name = Util.dictionaryString(dictionary, "name")
            result.relation = Util.dictionaryString(dictionary, "relation")
            result.url = Util.dictionaryString(dictionary, "url")
            result.transactionDescription = Util.dictionaryString(dictionary, "transactionDescription")
            result.latestTransDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "latestTransDate"))
            result.positionDirectDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "positionDirectDate"))
            result.positionDirect = Util.dictionaryDouble(dictionary, "positionDirect")
            return result
        }

        /**
         * Produces one holder per entry and keeps the input order; an empty list gives an empty
         * list.
         */
        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<MajorDirectHolder> {
            val result = mutableListOf<MajorDirectHolder>()

            for (dictionary in dictionaryList) {
                result.add(fromDictionary(dictionary))
            }

            return result
        }

        fun toDictionaryList(majorDirectHolderList: List<MajorDirectHolder>): JsonArray<JsonObject> {
            val result = JsonArray<JsonObject>()

            for (majorDirectHolder in majorDirectHolderList) {
                result.add(majorDirectHolder.toDictionary())
            }

            return result
        }

        /**
         * Decodes the string into a map first, so the same key rules as fromDictionary apply.
         */
        fun fromJson(json: String): MajorDirectHolder {
            return fromDictionary(Util.jsonDecode(json))
        }
    }
}
