/*
 * Holds one earnings report (estimate, reported figure, surprise and its percent, plus two dates)
 * and maps it to and from a Klaxon dictionary. The list helpers run the single-item conversions in
 * order, so output order matches input order.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class StockEarning {

    var estimate = 0.0
    var reported = 0.0
    var surprise = 0.0
    var surprisePercent = 0.0
    var symbol: String = stringEmpty
    var periodEnding = dateEmpty
    var date = dateEmpty

    /**
     * Writes all seven fields under their own names, with both dates turned into timestamps by
     * Util.timestamp.
     */
    fun toDictionary(): JsonObject {

        val result = JsonObject()
        result["symbol"] = symbol
        result["estimate"] = estimate
        result["reported"] = reported
        result["surprise"] = surprise
        result["surprisePercent"] = surprisePercent
        result["periodEnding"] = Util.timestamp(periodEnding)
        result["date"] = Util.timestamp(date)
        return result
    }

    companion object {

        /**
         * Both dates are read with dictionaryInt, unlike the long read in StockDividend, and then
         * converted with dateFromTimestamp.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): StockEarning {

            val result = StockEarning()
            result.symbol = Util.dictionaryString(dictionary, "symbol")
            result.estimate = Util.dictionaryDouble(dictionary, "estimate")
            result.reported = Util.dictionaryDouble(dictionary, "reported")
            result.surprise = Util.dictionaryDouble(dictionary, "surprise")
            result.surprisePercent = Util.dictionaryDouble(dictionary, "surprisePercent")
            result.periodEnding = Util.dateFromTimestamp(Util.dictionaryInt(dictionary, "periodEnding"))
            result.date = Util.dateFromTimestamp(Util.dictionaryInt(dictionary, "date"))
            return result
        }

        /**
         * An empty input list gives an empty JsonArray.
         */
        fun toDictionaryList(stockEarningList: List<StockEarning>): JsonArray<JsonObject> {
            val result = JsonArray<JsonObject>()
            for (stockEarning in stockEarningList) {
                val dictionary = stockEarning.toDictionary()
                result.add(dictionary)
            }
            return result
        }

        /**
         * Returns a MutableList, so callers may add or remove earnings afterwards; an empty input
         * gives an empty list.
         */
        fun fromDictionaryList(stockEarningItemList: List<Map<String, Any?>>): MutableList<StockEarning> {
            val result = mutableListOf<StockEarning>()
            for (dictionary in stockEarningItemList) {
                val stockEarning = fromDictionary(dictionary)
                result.add(stockEarning)
            }
            return result
        }
    }
}
