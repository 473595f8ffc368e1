/*
 * Holds one stock split as the ratio of shares after to shares before on a date. It also carries
 * quantity and average cost fields for the holding before and after, and converts the split to and
 * from a JSON dictionary.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date

class StockSplit {

    var symbol: String = stringEmpty
    var before: Double = 0.0
    var after: Double = 0.0
    var date: Date = dateEmpty
    var quantityBefore: Double = 0.0
    var quantityAfter: Double = 0.0
    var averageCostBefore: Double = 0.0
    var averageCostAfter: Double = 0.0

    /**
     * Ratio after / before, or 0.0 unless both are positive: before 1.0 and after 2.0 give 2.0,
     * and before 3.0 and after 2.0 give about 0.667.
     */
    val value: Double
        get() {
            return when {
                after > 0 && before > 0 -> {
                    after / before
                }
                else -> {
                    0.0
                }
            }
        }

    /**
     * Puts after first and before second, joined by " : ", each formatted through
     * Util.trimmedNumberFormat.
     */
    val text: String
        get() {
            return String.format("%s : %s",
                Util.trimmedNumberFormat(after),
                Util.trimmedNumberFormat(before))
        }

    /**
     * Writes only symbol, before, after and the date as a timestamp. The quantity and average cost
     * fields are left out, so after a toJson and fromJson round trip they come back as 0.0.
     */
    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["symbol"] = symbol
        dictionary["before"] = before
        dictionary["after"] = after
        dictionary["date"] = Util.dateToTimestamp(date)
        return dictionary
    }

    fun toJson(): String {
        return toDictionary().toJsonString()
    }

    companion object {

        fun fromDictionary(dictionary: Map<String, Any?>): StockSplit {
            val result = StockSplit()
            // Reads the same four keys that toDictionary writes; the date goes through
            // dictionaryLong and dateFromTimestamp.
            result.symbol = Util.dictionaryString(dictionary, "symbol")
            result.before = Util.dictionaryDouble(dictionary, "before")
            result.after = Util.dictionaryDouble(dictionary, "after")
            result.date = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "date"))
            return result
        }

        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): List<StockSplit> {
            // Converts each dictionary in order, one split per entry.
            return dictionaryList.map { fromDictionary(it) }
        }

        fun toDictionaryList(stockSplitList: List<StockSplit>): JsonArray<JsonObject> {
            val dictionaryList = JsonArray<JsonObject>()
            for (stockSplit in stockSplitList) {
                dictionaryList.add(stockSplit.toDictionary())
            }
            return dictionaryList
        }

        fun fromJson(json: String): StockSplit {
            return fromDictionary(Util.jsonDecode(json))
        }
    }
}
