/*
 * Holds one period's insider and institutional share-purchase figures and converts them to and
 * from dictionaries and JSON. fromJson decodes a string through Util.jsonDecode and passes the map
 * to fromDictionary, which fills a fresh instance field by field. toDictionary and toJson go the
 * other way through Klaxon's JsonObject. The list helpers apply the same per-item conversions, so
 * an empty list maps to an empty list.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class NetSharePurchaseActivity {

    companion object {
        /**
         * Each key is read with the Util helper that matches the field's type, so netInfoCount
         * uses dictionaryInt while the other numeric fields use dictionaryDouble. How absent or
         * mistyped keys are handled is up to those helpers.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): NetSharePurchaseActivity {
            val netSharePurchaseActivity = NetSharePurchaseActivity()
            netSharePurchaseActivity.period = Util.dictionaryString(dictionary, "period")
            netSharePurchaseActivity.buyInfoShares = Util.dictionaryDouble(dictionary, "buyInfoShares")
            netSharePurchaseActivity.buyPercentInsiderShares = Util.dictionaryDouble(dictionary, "buyPercentInsiderShares")
            netSharePurchaseActivity.sellInfoCount = Util.dictionaryDouble(dictionary, "sellInfoCount")
            netSharePurchaseActivity.sellInfoShares = Util.dictionaryDouble(dictionary, "sellInfoShares")
            netSharePurchaseActivity.sellPercentInsiderShares = Util.dictionaryDouble(dictionary, "sellPercentInsiderShares")
            netSharePurchaseActivity.netInfoCount = Util.dictionaryInt(dictionary, "netInfoCount")
            netSharePurchaseActivity.netInfoShares = Util.dictionaryDouble(dictionary, "netInfoShares")
            netSharePurchaseActivity.netPercentInsiderShares = Util.dictionaryDouble(dictionary, "netPercentInsiderShares")
            netSharePurchaseActivity.netInstSharesBuying = Util.dictionaryDouble(dictionary, "netInstSharesBuying")
            netSharePurchaseActivity.netInstBuyingPercent = Util.dictionaryDouble(dictionary, "netInstBuyingPercent")
            netSharePurchaseActivity.totalInsiderShares = Util.dictionaryDouble(dictionary, "totalInsiderShares")
            return netSharePurchaseActivity
        }
        fun fromDictionaryList(dictionaryList: List<Map<String, Any>>): List<NetSharePurchaseActivity> =
                dictionaryList.map { NetSharePurchaseActivity.fromDictionary(it) }
        /**
         * The mapped objects are spread into JsonArray's vararg constructor, which gives a Klaxon
         * array in list order.
         */
        fun toDictionaryList(netSharePurchaseActivityList: List<NetSharePurchaseActivity>) =
                JsonArray(*netSharePurchaseActivityList.map { it.toDictionary() }.toTypedArray())
        fun fromJson(json: String): NetSharePurchaseActivity = fromDictionary(Util.jsonDecode(json))
    }

    /**
     * These initial values last only until fromDictionary, which assigns every field, overwrites
     * them.
     */
    var period: String = stringEmpty
    var buyInfoShares: Double = 0.0
    var buyPercentInsiderShares: Double = 0.0
    var sellInfoCount: Double = 0.0
    var sellInfoShares: Double = 0.0
    var sellPercentInsiderShares: Double = 0.0
    var netInfoCount: Int = 0
    var netInfoShares: Double = 0.0
    var netPercentInsiderShares: Double = 0.0
    var netInstSharesBuying: Double = 0.0
    var netInstBuyingPercent: Double = 0.0
    var totalInsiderShares: Double = 0.0

    /**
     * Writes the same twelve keys that fromDictionary reads and keeps netInfoCount as an Int, so a
     * key name must be changed in both places together.
     */
    fun toDictionary() = JsonObject(mutableMapOf<String, Any>(
            "period" to period,
            "buyInfoShares" to buyInfoShares,
            "buyPercentInsiderShares" to buyPercentInsiderShares,
            "sellInfoCount" to sellInfoCount,
            "sellInfoShares" to sellInfoShares,
            "sellPercentInsiderShares" to sellPercentInsiderShares,
            "netInfoCount" to netInfoCount,
            "netInfoShares" to netInfoShares,
            "netPercentInsiderShares" to netPercentInsiderShares,
            "netInstSharesBuying" to netInstSharesBuying,
            "netInstBuyingPercent" to netInstBuyingPercent,
            "totalInsiderShares" to totalInsiderShares
    ))
    fun toJson() = toDictionary().toJsonString()
}
