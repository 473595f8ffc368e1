/*
 * Holds one institution's holding in a stock and converts it to and from Klaxon JSON objects.
 * toDictionary and fromDictionary share the same five keys, and reportDate is stored as a
 * timestamp through Util. A record written by toJson therefore reads back through fromJson with
 * the same fields. The companion's list helpers pass each element through the single-record
 * converters, keeping order.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class InstitutionOwnership {
    var organization = stringEmpty
    var pctHeld = 0.0
    var position = 0.0
    var value = 0.0
    var reportDate = dateEmpty


    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["organization"] = organization
        dictionary["pctHeld"] = pctHeld
        dictionary["position"] = position
        dictionary["value"] = value
        dictionary["reportDate"] = Util.dateToTimestamp(reportDate)
        return dictionary
    }

    fun toJson(): String = toDictionary().toJsonString()

    companion object {
        // Starts from a default record and overwrites all five fields. A key renamed in only one
        // of the two converters breaks the round trip for that field.
        fun fromDictionary(dictionary: Map<String,Any?>): InstitutionOwnership {
            val institutionOwnership = InstitutionOwnership()
            institutionOwnership.organization = Util.dictionaryString(dictionary,"organization")
            institutionOwnership.pctHeld = Util.dictionaryDouble(dictionary,"pctHeld")
            institutionOwnership.position = Util.dictionaryDouble(dictionary,"position")
            institutionOwnership.value = Util.dictionaryDouble(dictionary,"value")
            institutionOwnership.reportDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary,"reportDate"))
            return institutionOwnership
        }

        fun fromDictionaryList(dictionaryList: List<Map<String, Any>>): List<InstitutionOwnership> {
            val institutionOwnershipList = mutableListOf<InstitutionOwnership>()
            for (dictionary in dictionaryList) {
                institutionOwnershipList.add(fromDictionary(dictionary))
            }
            return institutionOwnershipList
        }

        // Empty input gives an empty JsonArray, and the output order matches the input list.
        fun toDictionaryList(institutionOwnershipList: List<InstitutionOwnership>): JsonArray<JsonObject> {
            val institutionOwnershipArray = JsonArray<JsonObject>()
                for (institutionOwnership in institutionOwnershipList) {
                institutionOwnershipArray.add(institutionOwnership.toDictionary())
            }
            return institutionOwnershipArray
        }

        // Expects the JSON text of one object, in the same shape toJson writes.
        fun fromJson(json: String): InstitutionOwnership = fromDictionary(Util.jsonDecode(json))
    }
}
