/*
 * Holds earnings and revenue estimates plus earnings, dividend and ex-dividend dates, and converts
 * them to and from Klaxon JSON objects and strings. Writing runs toJson through toDictionary,
 * which turns each Date into a timestamp with Util.dateToTimestamp. Reading runs fromJson through
 * Util.jsonDecode into fromDictionary, which reads the same ten keys back through Util's typed
 * readers. Key names match in both directions, so a renamed key must change in toDictionary and
 * fromDictionary together.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject
import java.util.Date

class CalendarEvents {
    /**
     * Numbers start at 0.0 and dates at dateEmpty until fromDictionary or a caller sets them.
     */
    var earningsAverage: Double = 0.0
    var earningsHigh: Double = 0.0
    var earningsLow: Double = 0.0
    var revenueAverage: Double = 0.0
    var revenueHigh: Double = 0.0
    var revenueLow: Double = 0.0
    var earningsDateFrom: Date = dateEmpty
    var earningsDateTo: Date = dateEmpty
    var dividendDate: Date = dateEmpty
    var exDividendDate: Date = dateEmpty

    /**
     * Dates pass through Util.dateToTimestamp before going into the map, while the six Double
     * fields go in as they are.
     */
    fun toDictionary(): JsonObject {
        return JsonObject(mapOf(
            "earningsDateFrom" to Util.dateToTimestamp(earningsDateFrom),
            "earningsDateTo" to Util.dateToTimestamp(earningsDateTo),
            "earningsAverage" to earningsAverage,
            "earningsLow" to earningsLow,
            "earningsHigh" to earningsHigh,
            "revenueAverage" to revenueAverage,
            "revenueLow" to revenueLow,
            "revenueHigh" to revenueHigh,
            "dividendDate" to Util.dateToTimestamp(dividendDate),
            "exDividendDate" to Util.dateToTimestamp(exDividendDate)
        ))
    }

    fun toJson(): String {
        val json = toDictionary()
        return json.toJsonString()
    }

    companion object {
        /**
         * Dates are read with dictionaryLong and then converted by dateFromTimestamp, mirroring
         * the timestamp conversion in toDictionary.
         */
        fun fromDictionary(dictionary: Map<String,Any?>): CalendarEvents {
            val item = CalendarEvents()
            item.earningsDateFrom = Util.dateFromTimestamp(Util.dictionaryLong(dictionary,"earningsDateFrom"))
            item.earningsDateTo = Util.dateFromTimestamp(Util.dictionaryLong(dictionary,"earningsDateTo"))
            item.earningsAverage = Util.dictionaryDouble(dictionary,"earningsAverage")
            item.earningsLow = Util.dictionaryDouble(dictionary,"earningsLow")
            item.earningsHigh = Util.dictionaryDouble(dictionary,"earningsHigh")
            item.revenueAverage = Util.dictionaryDouble(dictionary,"revenueAverage")
            item.revenueLow = Util.dictionaryDouble(dictionary,"revenueLow")
            item.revenueHigh = Util.dictionaryDouble(dictionary,"revenueHigh")
            item.dividendDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary,"dividendDate"))
            item.exDividendDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary,"exDividendDate"))
            return item
        }
        /**
         * Converts each map in list order, so an empty list gives an empty list.
         */
        fun fromDictionaryList(dictionaryList: List<Map<String,Any>>): List<CalendarEvents> {
            return dictionaryList.map { item ->
                fromDictionary(item)
            }
        }
        /**
         * Wraps each record's toDictionary result in a Klaxon JsonArray, keeping the input order.
         */
        fun toDictionaryList(calendarEventsList: List<CalendarEvents>): JsonArray<JsonObject> {
            return JsonArray<JsonObject>(calendarEventsList.map { item ->
                item.toDictionary()
            })
        }
        /**
         * The string is decoded into a map first, so any key handling is the same as calling
         * fromDictionary directly.
         */
        fun fromJson(json: String): CalendarEvents {
            val dictionary = Util.jsonDecode(json)
            return CalendarEvents.fromDictionary(dictionary)
        }
    }
}
