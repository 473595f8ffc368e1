/*
 * Holds financial figures as Double fields plus one text field, recommendationKey, and converts
 * them to and from a Klaxon JsonObject whose keys are the property names. toDictionary builds the
 * object and toJson serialises it. fromDictionary reads each key back through Util helpers, and
 * fromJson first decodes a string with Util.jsonDecode. The list helpers apply the single-object
 * conversions to each element in order. Every field starts at 0.0 or stringEmpty, so a fresh
 * instance serialises to those defaults.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class FinancialData {
    var currentPrice = 0.0
    var targetHighPrice = 0.0
    var targetLowPrice = 0.0
    var targetMeanPrice = 0.0
    var targetMedianPrice = 0.0
    var recommendationMean = 0.0
    /**
     * The only non-numeric field, which is why fromDictionary reads it with Util.dictionaryString
     * rather than Util.dictionaryDouble.
     */
    var recommendationKey = stringEmpty
    var totalCash = 0.0
    var totalCashPerShare = 0.0
    var ebitda = 0.0
    var totalDebt = 0.0
    var quickRatio = 0.0
    var currentRatio = 0.0
    var totalRevenue = 0.0
    var debtToEquity = 0.0
    var revenuePerShare = 0.0
    var returnOnAssets = 0.0
    var returnOnEquity = 0.0
    var grossProfits = 0.0
    var freeCashflow = 0.0
    var operatingCashflow = 0.0
    var earningsGrowth = 0.0
    var revenueGrowth = 0.0
    var grossMargins = 0.0
    var ebitdaMargins = 0.0
    var operatingMargins = 0.0
    var profitMargins = 0.0
    
    /**
     * Builds a new object on each call, so it reflects the current field values. Each key spells
     * its property name exactly as fromDictionary reads it. If a key is renamed on only one side,
     * that field comes back as whatever the Util reader yields for an absent key.
     */
    fun toDictionary(): JsonObject {
        val valueDict = JsonObject()
        valueDict.put("currentPrice", currentPrice)
        valueDict.put("targetHighPrice", targetHighPrice)
        valueDict.put("targetLowPrice", targetLowPrice)
        valueDict.put("targetMeanPrice", targetMeanPrice)
        valueDict.put("targetMedianPrice", targetMedianPrice)
        valueDict.put("recommendationMean", recommendationMean)
        valueDict.put("recommendationKey", recommendationKey)
        valueDict.put("totalCash", totalCash)
        valueDict.put("totalCashPerShare", totalCashPerShare)
        valueDict.put("ebitda", ebitda)
        valueDict.put("totalDebt", totalDebt)
        valueDict.put("quickRatio", quickRatio)
        valueDict.put("currentRatio", currentRatio)
        valueDict.put("totalRevenue", totalRevenue)
        valueDict.put("debtToEquity", debtToEquity)
        valueDict.put("revenuePerShare", revenuePerShare)
        valueDict.put("returnOnAssets", returnOnAssets)
        valueDict.put("returnOnEquity", returnOnEquity)
        valueDict.put("grossProfits", grossProfits)
        valueDict.put("freeCashflow", freeCashflow)
        valueDict.put("operatingCashflow", operatingCashflow)
        valueDict.put("earningsGrowth", earningsGrowth)
        valueDict.put("revenueGrowth", revenueGrowth)
        valueDict.put("grossMargins", grossMargins)
        valueDict.put("ebitdaMargins", ebitdaMargins)
        valueDict.put("operatingMargins", operatingMargins)
        valueDict.put("profitMargins", profitMargins)
        
        return valueDict
    }
    
    /**
     * Serialises through Klaxon's toJsonString, giving a string that fromJson can read back into
     * an equal set of fields.
     */
    fun toJson(): String {
        val src = toDictionary()
        return src.toJsonString()
    }
    
    companion object {
        /**
         * Starts from a default instance and overwrites all 27 fields, one Util call per key. Keys
         * in the map that are not listed here are ignored. How a missing or mistyped entry turns
         * into a value is decided inside the Util helpers.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): FinancialData {
            val result = FinancialData()
            result.currentPrice = Util.dictionaryDouble(dictionary, "currentPrice")
            result.targetHighPrice = Util.dictionaryDouble(dictionary, "targetHighPrice")
            result.targetLowPrice = Util.dictionaryDouble(dictionary, "targetLowPrice")
            result.targetMeanPrice = Util.dictionaryDouble(dictionary, "targetMeanPrice")
            result.targetMedianPrice = Util.dictionaryDouble(dictionary, "targetMedianPrice")
            result.recommendationMean = Util.dictionaryDouble(dictionary, "recommendationMean")
            result.recommendationKey = Util.dictionaryString(dictionary, "recommendationKey")
            result.totalCash = Util.dictionaryDouble(dictionary, "totalCash")
            result.totalCashPerShare = Util.dictionaryDouble(dictionary, "totalCashPerShare")
            result.ebitda = Util.dictionaryDouble(dictionary, "ebitda")
            result.totalDebt = Util.dictionaryDouble(dictionary, "totalDebt")
            result.quickRatio = Util.dictionaryDouble(dictionary, "quickRatio")
            result.currentRatio = Util.dictionaryDouble(dictionary, "currentRatio")
            result.totalRevenue = Util.dictionaryDouble(dictionary, "totalRevenue")
            result.debtToEquity = Util.dictionaryDouble(dictionary, "debtToEquity")
            result.revenuePerShare = Util.dictionaryDouble(dictionary, "revenuePerShare")
            result.returnOnAssets = Util.dictionaryDouble(dictionary, "returnOnAssets")
            result.returnOnEquity = Util.dictionaryDouble(dictionary, "returnOnEquity")
            result.grossProfits = Util.dictionaryDouble(dictionary, "grossProfits")
            result.freeCashflow = Util.dictionaryDouble(dictionary, "freeCashflow")
            result.operatingCashflow = Util.dictionaryDouble(dictionary, "operatingCashflow")
            result.earningsGrowth = Util.dictionaryDouble(dictionary, "earningsGrowth")
            result.revenueGrowth = Util.dictionaryDouble(dictionary, "revenueGrowth")
            result.grossMargins = Util.dictionaryDouble(dictionary, "grossMargins")
            result.ebitdaMargins = Util.dictionaryDouble(dictionary, "ebitdaMargins")
            result.operatingMargins = Util.dictionaryDouble(dictionary, "operatingMargins")
            result.profitMargins = Util.dictionaryDouble(dictionary, "profitMargins")
            
            
            return result
        }
        
        /**
         * Produces one FinancialData per map, in the same order. An empty input list gives an
         * empty result.
         */
        fun fromDictionaryList(dictionaryList: List<MutableMap<String, Any>>): List<FinancialData> {
            val result = mutableListOf<FinancialData>()
            dictionaryList.forEach {
                result.add(FinancialData.fromDictionary(it))
            }
            return result
        }
        
        /**
         * The inverse of fromDictionaryList: each element's toDictionary output is appended in
         * order, so index i in the array matches index i in the input.
         */
        fun toDictionaryList(financialDataList: List<FinancialData>): JsonArray<JsonObject> {
            val result = JsonArray<JsonObject>()
            
            financialDataList.forEach {
                result.add(it.toDictionary())
            }
            
            return result
        }
        
        
        /**
         * Shares its key set with toDictionary, so toJson followed by fromJson keeps every field.
         */
        fun fromJson(json: String): FinancialData {
            return fromDictionary(Util.jsonDecode(json))
        }
        
    }
    
}
