/*
 * Holds one rating change (date, firm, previous and new grade, action) and converts it to and from
 * a Klaxon JsonObject, a JSON string, or lists of these. toDictionary writes the date as a
 * timestamp, fromDictionary reads it back, and the list and string helpers all go through these
 * two, so their key names must stay identical for a round trip.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class UpgradeDowngrade {
    /**
     * Each field starts at the shared empty date or string value until it is set or read from a
     * dictionary.
     */
    var date = dateEmpty
    var firm = stringEmpty
    var fromGrade = stringEmpty
    var toGrade = stringEmpty
    var action = stringEmpty

    fun toDictionary(): JsonObject {
        // Filled through the MutableMap view so keys can be set by index, then cast back to
        // JsonObject on return.
        val dictionary = JsonObject() as MutableMap<String, Any?>
        dictionary["date"] = Util.dateToTimestamp(date)
        dictionary["firm"] = firm
        dictionary["fromGrade"] = fromGrade
        dictionary["toGrade"] = toGrade
        dictionary["action"] = action

        return dictionary as JsonObject
    }

    fun toJson(): String {
        return toDictionary().toJsonString()
    }

    companion object{
        fun fromDictionary(dictionary : Map<String, Any?>): UpgradeDowngrade{
            val upgradeDowngrade = UpgradeDowngrade()

            upgradeDowngrade.date = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "date"))
            upgradeDowngrade.firm = Util.dictionaryString(dictionary,"firm")
            upgradeDowngrade.fromGrade = Util.dictionaryString(dictionary,"fromGrade")
            upgradeDowngrade.toGrade = Util.dictionaryString(dictionary,"toGrade")
            upgradeDowngrade.action = Util.dictionaryString(dictionary,"action")

            return upgradeDowngrade
        }

        /**
         * Keeps input order; an empty input gives an empty list.
         */
        fun fromDictionaryList(dictionaryList : List<Map<String, Any>>): List<UpgradeDowngrade>{
            val upgradeDowngradeList = arrayListOf<UpgradeDowngrade>()

            for (dictionary in dictionaryList){
                upgradeDowngradeList.add(fromDictionary(dictionary))
            }

            return upgradeDowngradeList
        }

        fun toDictionaryList(upgradeDowngradeList : List<UpgradeDowngrade>): JsonArray<JsonObject>{
            val array = JsonArray<JsonObject>()

            for (upgradeDowngrade in upgradeDowngradeList){
                array.add(upgradeDowngrade.toDictionary())
            }

            return array
        }

        /**
         * The inverse of toJson: Util.jsonDecode turns the string into a map, which fromDictionary
         * then reads as one record.
         */
        fun fromJson(json: String): UpgradeDowngrade{
            val dictionary = Util.jsonDecode(json)
            return fromDictionary(dictionary)
        }
    }
}
