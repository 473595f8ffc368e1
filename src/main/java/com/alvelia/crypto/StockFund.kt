/*
 * Holds one fund transaction record for a user and converts it to and from a JSON-style
 * dictionary.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonObject

/**
 * StockFund data model
 */
class StockFund {
    var stockFundId = 0
    var userId = stringEmpty
    var fundId = stringEmpty
    var transaction = stringEmpty
    var amount = 0.0
    var created = dateEmpty

    /**
     * The id is written under the key "id", and created is left out, so a round trip through
     * fromDictionary yields whatever dateFromTimestamp makes of a missing timestamp.
     */
    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["id"] = stockFundId
        dictionary["userId"] = userId
        dictionary["amount"] = amount
        dictionary["fundId"] = fundId
        dictionary["transaction"] = transaction
        return dictionary
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): StockFund {
            val instance = StockFund()

            instance.stockFundId = Util.dictionaryInt(dictionary, "id")
            instance.userId = Util.dictionaryString(dictionary, "userId")
            instance.amount = Util.dictionaryDouble(dictionary, "amount")
            instance.fundId = Util.dictionaryString(dictionary, "fundId")
            instance.transaction = Util.dictionaryString(dictionary, "transaction")
            // created is read as an integer timestamp under "created".
            instance.created = Util.dateFromTimestamp(Util.dictionaryInt(dictionary, "created"))

            return instance
        }

        /**
         * Returns a new list in the same order as the input, and an empty list for empty input.
         */
        fun fromDictionaryList(itemList: List<Map<String, Any?>>): MutableList<StockFund> {
            val dataList = ArrayList<StockFund>()

            for (item in itemList) {
                dataList.add(fromDictionary(item))
            }

            return dataList
        }
    }
}
