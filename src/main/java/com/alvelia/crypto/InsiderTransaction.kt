/*
 * Holds one insider transaction record and converts it to and from Klaxon JSON objects.
 * toDictionary and fromDictionary use the same nine keys, and startDate is carried as a timestamp
 * through Util. As a result, toJson followed by fromJson gives back a record with the same fields.
 * The companion's list helpers run each element through the single-record converters in order.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class InsiderTransaction {
    var shares = 0.0
    var value = 0.0
    var filerUrl = stringEmpty
    var transactionText = stringEmpty
    var filerName = stringEmpty
    var filerRelation = stringEmpty
    var moneyText = stringEmpty
    var ownership = stringEmpty
    var startDate = dateEmpty

    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["shares"] = shares
        dictionary["value"] = value
        dictionary["filerUrl"] = filerUrl
        dictionary["transactionText"] = transactionText
        dictionary["filerName"] = filerName
        dictionary["filerRelation"] = filerRelation
        dictionary["moneyText"] = moneyText
        dictionary["ownership"] = ownership
        dictionary["startDate"] = Util.dateToTimestamp(startDate)
        return dictionary
    }

    fun toJson(): String = toDictionary().toJsonString()

    companion object {
        // Builds a fresh default record and overwrites every field. Key names here must match
        // toDictionary exactly, or a round trip loses that field.
        fun fromDictionary(dictionary: Map<String,Any?>): InsiderTransaction {
            val insiderTransaction = InsiderTransaction()
            insiderTransaction.shares = Util.dictionaryDouble(dictionary,"shares")
            insiderTransaction.value = Util.dictionaryDouble(dictionary,"value")
            insiderTransaction.filerUrl = Util.dictionaryString(dictionary,"filerUrl")
            insiderTransaction.transactionText = Util.dictionaryString(dictionary,"transactionText")
            insiderTransaction.filerName = Util.dictionaryString(dictionary,"filerName")
            insiderTransaction.filerRelation = Util.dictionaryString(dictionary,"filerRelation")
            insiderTransaction.moneyText = Util.dictionaryString(dictionary,"moneyText")
            insiderTransaction.ownership = Util.dictionaryString(dictionary,"ownership")
            insiderTransaction.startDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary,"startDate"))
            return insiderTransaction
        }

        // The result has one record per input map, in the same order; an empty list gives an empty
        // list.
        fun fromDictionaryList(dictionaryList: List<Map<String, Any>>): List<InsiderTransaction> {
            val insiderTransactionList = mutableListOf<InsiderTransaction>()
            for (dictionary in dictionaryList) {
                insiderTransactionList.add(fromDictionary(dictionary))
            }
            return insiderTransactionList
        }

        // Produces one JsonObject per record, in list order, so the whole list can be encoded as a
        // JSON array.
        fun toDictionaryList(insiderTransactionList: List<InsiderTransaction>): JsonArray<JsonObject> {
            val insiderTransactionArray = JsonArray<JsonObject>()
            for (insiderTransaction in insiderTransactionList) {
                insiderTransactionArray.add(insiderTransaction.toDictionary())
            }
            return insiderTransactionArray
        }

        // Decodes the text of a single object, not an array; lists go through fromDictionaryList.
        fun fromJson(json: String): InsiderTransaction = fromDictionary(Util.jsonDecode(json))
    }
}
