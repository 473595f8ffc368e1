/*
 * Holds one company officer's name, age, title, fiscal year and three pay figures. The class
 * converts to a Klaxon `JsonObject` and a JSON string. The companion object reads the same keys
 * back through `Util` dictionary helpers, and it also converts whole lists in both directions.
 * Keys written by `toDictionary` match those read by `fromDictionary`, so a dictionary round trip
 * keeps every field.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

////////////////////////////////////////////////////////
//             CompanyOfficer
////////////////////////////////////////////////////////

class CompanyOfficer
{
    ////////////////////////////////////////////////////////
    //              publicVariables
    ////////////////////////////////////////////////////////
    var name = stringEmpty
    // `age` and `fiscalYear` are whole numbers that start at 0 until set.
    var age = 0
    var title = stringEmpty
    var fiscalYear = 0
    // The pay amounts are doubles starting at 0.0.
    var totalPay = 0.0
    var exercisedValue = 0.0
    var unexercisedValue = 0.0

    ////////////////////////////////////////////////////////
    //              serialization
    ////////////////////////////////////////////////////////
    fun toDictionary() : JsonObject
    {
        // Each key must match the one read in `fromDictionary`, or that field is lost on a round
        // trip.
        var dictionary = JsonObject()
        dictionary["name"] = name
        dictionary["age"] = age
        dictionary["title"] = title
        dictionary["fiscalYear"] = fiscalYear
        dictionary["totalPay"] = totalPay
        dictionary["exercisedValue"] = exercisedValue
        dictionary["unexercisedValue"] = unexercisedValue

        return dictionary
    }
    fun toJson() : String
    {
        // Serializes the same dictionary with Klaxon's `toJsonString`.
        return toDictionary().toJsonString()
    }

    ////////////////////////////////////////////////////////
    //              staticLifeCycle
    ////////////////////////////////////////////////////////
    companion object
    {
        // Reads each field by the same key name `toDictionary` writes, using the int, double or
        // string helper that matches the field's type.
        fun fromDictionary(dictionary : Map<String, Any?>) : CompanyOfficer
        {
            val item = CompanyOfficer()
            item.name = Util.dictionaryString(dictionary, "name")
            item.age = Util.dictionaryInt(dictionary, "age")
            item.title = Util.dictionaryString(dictionary, "title")
            item.fiscalYear = Util.dictionaryInt(dictionary, "fiscalYear")
            item.totalPay = Util.dictionaryDouble(dictionary, "totalPay")
            item.exercisedValue = Util.dictionaryDouble(dictionary, "exercisedValue")
            item.unexercisedValue = Util.dictionaryDouble(dictionary, "unexercisedValue")

            return item
        }

        // Keeps input order, one officer per dictionary.
        fun fromDictionaryList(dictionaryList : List<Map<String, Any?>>) : List<CompanyOfficer>
        {
            val itemList = mutableListOf<CompanyOfficer>()
            for (dictionary in dictionaryList)
            {
                itemList.add(fromDictionary(dictionary));
            }

            return itemList
        }

        // The inverse of `fromDictionaryList`, producing one `JsonObject` per officer in list
        // order.
        fun toDictionaryList(companyOfficerList : List<CompanyOfficer>) : JsonArray<JsonObject>
        {
            val list = JsonArray<JsonObject>()
            for (item in companyOfficerList)
            {
                list.add(item.toDictionary())
            }

            return list
        }

        fun fromJson(json : String) : CompanyOfficer
        {
            // Decodes the string with `Util.jsonDecode`, then maps the resulting dictionary
            // through `fromDictionary`.
            return fromDictionary(Util.jsonDecode(json))
        }
    }
}
