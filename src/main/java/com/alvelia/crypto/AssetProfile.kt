/*
 * Converts a company profile between a key-value map or JSON text and a typed object with string,
 * integer and date fields. Reading goes fromJson → fromDictionary, which pulls each field out of
 * the map by a fixed key through Util helpers. Writing goes toJson → toDictionary, which builds a
 * Klaxon JsonObject under the same keys. The list helpers pass each element through the
 * single-item methods, so a key change must be made in both fromDictionary and toDictionary.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date

/**
 * Plain mutable holder. A new instance keeps the stringEmpty, zero and dateEmpty defaults until
 * fromDictionary overwrites every field.
 */
class AssetProfile {
    var address1: String = stringEmpty
    var city: String = stringEmpty
    var state: String = stringEmpty
    var zip: String = stringEmpty
    var country: String = stringEmpty
    var phone: String = stringEmpty
    var website: String = stringEmpty
    var industry: String = stringEmpty
    var sector: String = stringEmpty
    var longBusinessSummary: String = stringEmpty
    /**
     * The headcount and risk fields are read with Util.dictionaryInt and written back as Int.
     */
    var fullTimeEmployees: Int = 0  //number
    var auditRisk: Int = 0  //number
    var boardRisk: Int = 0  //number
    var compensationRisk: Int = 0   //number
    var shareHolderRightsRisk: Int = 0  //number
    var overallRisk: Int = 0    //number
    /**
     * Both dates are held as Date here but travel as a Long timestamp in the map and JSON.
     */
    var governanceEpochDate: Date = dateEmpty //date
    var compensationAsOfEpochDate: Date = dateEmpty //date

    companion object {
        /**
         * Builds a fresh object and sets all eighteen fields. Whatever Util returns for an absent
         * or mistyped key is stored as it is, with no check here.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): AssetProfile {
            val assetProfile = AssetProfile()
            assetProfile.address1 = Util.dictionaryString(dictionary, "address1")
            assetProfile.city = Util.dictionaryString(dictionary, "city")
            assetProfile.state = Util.dictionaryString(dictionary, "state")
            assetProfile.zip = Util.dictionaryString(dictionary, "zip")
            assetProfile.country = Util.dictionaryString(dictionary, "country")
            assetProfile.phone = Util.dictionaryString(dictionary, "phone")
            assetProfile.website = Util.dictionaryString(dictionary, "website")
            assetProfile.industry = Util.dictionaryString(dictionary, "industry")
            assetProfile.sector = Util.dictionaryString(dictionary, "sector")
            assetProfile.longBusinessSummary = Util.dictionaryString(dictionary, "longBusinessSummary")

            assetProfile.fullTimeEmployees = Util.dictionaryInt(dictionary, "fullTimeEmployees")
            assetProfile.auditRisk = Util.dictionaryInt(dictionary, "auditRisk")
            assetProfile.boardRisk = Util.dictionaryInt(dictionary, "boardRisk")
            assetProfile.compensationRisk = Util.dictionaryInt(dictionary, "compensationRisk")
            assetProfile.shareHolderRightsRisk = Util.dictionaryInt(dictionary, "shareHolderRightsRisk")
            assetProfile.overallRisk = Util.dictionaryInt(dictionary, "overallRisk")
            // The Long is read first and then turned into a Date, so the timestamp's unit is the
            // one Util.dateFromTimestamp expects.
            assetProfile.governanceEpochDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "governanceEpochDate"))
            assetProfile.compensationAsOfEpochDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "compensationAsOfEpochDate"))
            return assetProfile
        }

        /**
         * An empty list gives an empty list, and the order is kept.
         */
        fun fromDictionaryList(dictionaryList: List<Map<String, Any>>): List<AssetProfile> {
            return dictionaryList.map { fromDictionary(it) }
        }

        /**
         * Each profile becomes its own JsonObject via toDictionary, in list order.
         */
        fun toDictionaryList(assetProfileList: List<AssetProfile>): JsonArray<JsonObject> {
            val dictionaryArray = JsonArray<JsonObject>()
            assetProfileList.forEach {
                dictionaryArray.add(it.toDictionary())
            }
            return dictionaryArray
        }

        /**
         * Util.jsonDecode must produce a map for fromDictionary, and any decoding failure comes
         * from there.
         */
        fun fromJson(json: String): AssetProfile {
            return fromDictionary(Util.jsonDecode(json))
        }
    }

    /**
     * Uses exactly the keys fromDictionary reads, so this output can be passed back to
     * fromDictionary, or to fromJson as text.
     */
    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["address1"] = address1
        dictionary["city"] = city
        dictionary["state"] = state
        dictionary["zip"] = zip
        dictionary["country"] = country
        dictionary["phone"] = phone
        dictionary["website"] = website
        dictionary["industry"] = industry
        dictionary["sector"] = sector
        dictionary["longBusinessSummary"] = longBusinessSummary
        dictionary["fullTimeEmployees"] = fullTimeEmployees
        dictionary["auditRisk"] = auditRisk
        dictionary["boardRisk"] = boardRisk
        dictionary["compensationRisk"] = compensationRisk
        dictionary["shareHolderRightsRisk"] = shareHolderRightsRisk
        dictionary["overallRisk"] = overallRisk
        // Dates go out through Util.dateToTimestamp, the write side of the timestamp conversion
        // used when reading.
        dictionary["governanceEpochDate"] = Util.dateToTimestamp(governanceEpochDate)
        dictionary["compensationAsOfEpochDate"] = Util.dateToTimestamp(compensationAsOfEpochDate)
        return dictionary
    }

    /**
     * The text comes from Klaxon's toJsonString on the map built by toDictionary.
     */
    fun toJson(): String {
        val dictionary = toDictionary()
        return dictionary.toJsonString()
    }
}
