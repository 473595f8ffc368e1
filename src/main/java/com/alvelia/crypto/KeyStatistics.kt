/*
 * Maps a set of market and fund statistics to and from string-keyed dictionaries and JSON text,
 * using Klaxon's JsonObject and JsonArray for output. Reading goes fromJson, then Util.jsonDecode,
 * then fromDictionary, which fills each field from one dictionary key. Writing goes toJson, then
 * toDictionary, which puts each field back under that same key. Date fields travel as Long
 * timestamps in both directions through Util. The list helpers apply the single-object conversions
 * element by element. No state is shared between calls.
 */
package com.alvelia.crypto

import com.beust.klaxon.JsonArray
import com.beust.klaxon.JsonObject

class KeyStatistics {

    /**
     * These defaults only survive on an instance built directly, because fromDictionary reassigns
     * all 45 fields from whatever the Util helpers return.
     */
    var enterpriseValue = 0.0
    var forwardPE = 0.0
    var profitMargins = 0.0
    var floatShares = 0.0
    var sharesOutstanding = 0.0
    var sharesShort = 0.0
    var sharesShortPriorMonth = 0.0
    var heldPercentInsiders = 0.0
    var heldPercentInstitutions = 0.0
    var shortRatio = 0.0
    var shortPercentOfFloat = 0.0
    var beta = 0.0
    var morningStarOverallRating = 0.0
    var morningStarRiskRating = 0.0
    /**
     * String fields start from getStringEmpty() and date fields from getDateEmpty(); the same
     * values are reused here for each instance.
     */
    var category = getStringEmpty()
    var bookValue = 0.0
    var priceToBook = 0.0
    var annualReportExpenseRatio = 0.0
    var ytdReturn = 0.0
    var beta3Year = 0.0
    var totalAssets = 0.0
    /**
     * This field is read from and written to the dictionary key "yield", not "yield1", so rename
     * the field and the key separately.
     */
    var yield1 = 0.0
    var fundFamily = getStringEmpty()
    /**
     * Each of the five date fields is stored in dictionaries as a Long timestamp and converted at
     * the boundary by Util.dateFromTimestamp and Util.dateToTimestamp.
     */
    var fundInceptionDate = getDateEmpty()
    var legalType = getStringEmpty()
    var threeYearAverageReturn = 0.0
    var fiveYearAverageReturn = 0.0
    var priceToSalesTrailing12Months = 0.0
    var lastFiscalYearEnd = getDateEmpty()
    var nextFiscalYearEnd = getDateEmpty()
    var mostRecentQuarter = getDateEmpty()
    var earningsQuarterlyGrowth = 0.0
    var revenueQuarterlyGrowth = 0.0
    var trailingEps = 0.0
    var forwardEps = 0.0
    var pegRatio = 0.0
    var lastSplitFactor = getStringEmpty()
    var lastSplitDate = getDateEmpty()
    var enterpriseToRevenue = 0.0
    var enterpriseToEbitda = 0.0
    var fiftyTwoWeekChange = 0.0
    /**
     * The dictionary key for this field is "SandP52WeekChange", with a capital S, which differs
     * from the field name's casing.
     */
    var sandP52WeekChange = 0.0
    var lastDividendValue = 0.0
    var lastCapGain = 0.0
    var annualHoldingsTurnover = 0.0

    companion object {

        /**
         * Builds a new instance and assigns every field from its key; each assignment stands
         * alone, so their order doesn't matter. How missing or mistyped keys are handled is
         * decided entirely by the Util helpers. Any key added here must also be added in
         * toDictionary to keep the two directions matched.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): KeyStatistics {
            val keyStatistics = KeyStatistics()
            keyStatistics.enterpriseValue = Util.dictionaryDouble(dictionary, "enterpriseValue")
            keyStatistics.forwardPE = Util.dictionaryDouble(dictionary, "forwardPE")
            keyStatistics.profitMargins = Util.dictionaryDouble(dictionary, "profitMargins")
            keyStatistics.floatShares = Util.dictionaryDouble(dictionary, "floatShares")
            keyStatistics.sharesOutstanding = Util.dictionaryDouble(dictionary, "sharesOutstanding")
            keyStatistics.sharesShort = Util.dictionaryDouble(dictionary, "sharesShort")
            keyStatistics.sharesShortPriorMonth = Util.dictionaryDouble(dictionary, "sharesShortPriorMonth")
            keyStatistics.heldPercentInsiders = Util.dictionaryDouble(dictionary, "heldPercentInsiders")
            keyStatistics.heldPercentInstitutions = Util.dictionaryDouble(dictionary, "heldPercentInstitutions")
            keyStatistics.shortRatio = Util.dictionaryDouble(dictionary, "shortRatio")
            keyStatistics.shortPercentOfFloat = Util.dictionaryDouble(dictionary, "shortPercentOfFloat")
            keyStatistics.beta = Util.dictionaryDouble(dictionary, "beta")
            keyStatistics.morningStarOverallRating = Util.dictionaryDouble(dictionary, "morningStarOverallRating")
            keyStatistics.morningStarRiskRating = Util.dictionaryDouble(dictionary, "morningStarRiskRating")
            keyStatistics.category = Util.dictionaryString(dictionary, "category")
            keyStatistics.bookValue = Util.dictionaryDouble(dictionary, "bookValue")
            keyStatistics.priceToBook = Util.dictionaryDouble(dictionary, "priceToBook")
            keyStatistics.annualReportExpenseRatio = Util.dictionaryDouble(dictionary, "annualReportExpenseRatio")
            keyStatistics.ytdReturn = Util.dictionaryDouble(dictionary, "ytdReturn")
            keyStatistics.beta3Year = Util.dictionaryDouble(dictionary, "beta3Year")
            keyStatistics.totalAssets = Util.dictionaryDouble(dictionary, "totalAssets")
            keyStatistics.yield1 = Util.dictionaryDouble(dictionary, "yield")
            keyStatistics.fundFamily = Util.dictionaryString(dictionary, "fundFamily")
            // A date takes two steps: Util.dictionaryLong reads the raw number, and
            // Util.dateFromTimestamp turns that result into a date.
            keyStatistics.fundInceptionDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "fundInceptionDate"))
            keyStatistics.legalType = Util.dictionaryString(dictionary, "legalType")
            keyStatistics.threeYearAverageReturn = Util.dictionaryDouble(dictionary, "threeYearAverageReturn")
            keyStatistics.fiveYearAverageReturn = Util.dictionaryDouble(dictionary, "fiveYearAverageReturn")
            keyStatistics.priceToSalesTrailing12Months = Util.dictionaryDouble(dictionary, "priceToSalesTrailing12Months")
            keyStatistics.lastFiscalYearEnd = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "lastFiscalYearEnd"))
            keyStatistics.nextFiscalYearEnd = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "nextFiscalYearEnd"))
            keyStatistics.mostRecentQuarter = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "mostRecentQuarter"))
            keyStatistics.earningsQuarterlyGrowth = Util.dictionaryDouble(dictionary, "earningsQuarterlyGrowth")
            keyStatistics.revenueQuarterlyGrowth = Util.dictionaryDouble(dictionary, "revenueQuarterlyGrowth")
            keyStatistics.trailingEps = Util.dictionaryDouble(dictionary, "trailingEps")
            keyStatistics.forwardEps = Util.dictionaryDouble(dictionary, "forwardEps")
            keyStatistics.pegRatio = Util.dictionaryDouble(dictionary, "pegRatio")
            keyStatistics.lastSplitFactor = Util.dictionaryString(dictionary, "lastSplitFactor")
            keyStatistics.lastSplitDate = Util.dateFromTimestamp(Util.dictionaryLong(dictionary, "lastSplitDate"))
            keyStatistics.enterpriseToRevenue = Util.dictionaryDouble(dictionary, "enterpriseToRevenue")
            keyStatistics.enterpriseToEbitda = Util.dictionaryDouble(dictionary, "enterpriseToEbitda")
            keyStatistics.fiftyTwoWeekChange = Util.dictionaryDouble(dictionary, "fiftyTwoWeekChange")
            // The key is read with the capital S, matching what toDictionary writes.
            keyStatistics.sandP52WeekChange = Util.dictionaryDouble(dictionary, "SandP52WeekChange")
            keyStatistics.lastDividendValue = Util.dictionaryDouble(dictionary, "lastDividendValue")
            keyStatistics.lastCapGain = Util.dictionaryDouble(dictionary, "lastCapGain")
            keyStatistics.annualHoldingsTurnover = Util.dictionaryDouble(dictionary, "annualHoldingsTurnover")
            return keyStatistics
        }

        /**
         * Converts each map through fromDictionary and keeps the input order. An empty input gives
         * an empty mutable list, and the caller owns the returned list.
         */
        fun fromDictionaryList(dictionaryList: List<Map<String, Any>>): MutableList<KeyStatistics> {
            val keyStatisticsList = mutableListOf<KeyStatistics>()
            for (dictionary in dictionaryList) {
                keyStatisticsList.add(fromDictionary(dictionary))
            }
            return keyStatisticsList
        }

        /**
         * Serializes each element with toDictionary into a new Klaxon JsonArray, keeping the list
         * order; an empty list yields an empty array.
         */
        fun toDictionaryList(keyStatisticsList: MutableList<KeyStatistics>): JsonArray<JsonObject> {
            val array = JsonArray<JsonObject>()
            for (keyStatistics in keyStatisticsList) {
                array.add(keyStatistics.toDictionary())
            }
            return array
        }

        /**
         * Whatever Util.jsonDecode returns is handed directly to fromDictionary, so it must be a
         * Map<String, Any?>. Its handling of malformed JSON applies here unchanged.
         */
        fun fromJson(json: String): KeyStatistics {
            return fromDictionary(Util.jsonDecode(json))
        }
    }

    /**
     * Writes all 45 fields each time, defaults included, so the output always carries the full key
     * set. The keys mirror those read in fromDictionary, so feeding the result back through
     * fromDictionary covers every field.
     */
    fun toDictionary(): JsonObject {
        val dictionary = JsonObject()
        dictionary["enterpriseValue"] = enterpriseValue
        dictionary["forwardPE"] = forwardPE
        dictionary["profitMargins"] = profitMargins
        dictionary["floatShares"] = floatShares
        dictionary["sharesOutstanding"] = sharesOutstanding
        dictionary["sharesShort"] = sharesShort
        dictionary["sharesShortPriorMonth"] = sharesShortPriorMonth
        dictionary["heldPercentInsiders"] = heldPercentInsiders
        dictionary["heldPercentInstitutions"] = heldPercentInstitutions
        dictionary["shortRatio"] = shortRatio
        dictionary["shortPercentOfFloat"] = shortPercentOfFloat
        dictionary["beta"] = beta
        dictionary["morningStarOverallRating"] = morningStarOverallRating
        dictionary["morningStarRiskRating"] = morningStarRiskRating
        dictionary["category"] = category
        dictionary["bookValue"] = bookValue
        dictionary["priceToBook"] = priceToBook
        dictionary["annualReportExpenseRatio"] = annualReportExpenseRatio
        dictionary["ytdReturn"] = ytdReturn
        dictionary["beta3Year"] = beta3Year
        dictionary["totalAssets"] = totalAssets
        // yield1 is written under "yield" so that fromDictionary can read it back.
        dictionary["yield"] = yield1
        dictionary["fundFamily"] = fundFamily
        // Dates are written back as timestamps through Util.dateToTimestamp, the counterpart of
        // the dateFromTimestamp step in fromDictionary.
        dictionary["fundInceptionDate"] = Util.dateToTimestamp(fundInceptionDate)
        dictionary["legalType"] = legalType
        dictionary["threeYearAverageReturn"] = threeYearAverageReturn
        dictionary["fiveYearAverageReturn"] = fiveYearAverageReturn
        dictionary["priceToSalesTrailing12Months"] = priceToSalesTrailing12Months
        dictionary["lastFiscalYearEnd"] = Util.dateToTimestamp(lastFiscalYearEnd)
        dictionary["nextFiscalYearEnd"] = Util.dateToTimestamp(nextFiscalYearEnd)
        dictionary["mostRecentQuarter"] = Util.dateToTimestamp(mostRecentQuarter)
        dictionary["earningsQuarterlyGrowth"] = earningsQuarterlyGrowth
        dictionary["revenueQuarterlyGrowth"] = revenueQuarterlyGrowth
        dictionary["trailingEps"] = trailingEps
        dictionary["forwardEps"] = forwardEps
        dictionary["pegRatio"] = pegRatio
        dictionary["lastSplitFactor"] = lastSplitFactor
        dictionary["lastSplitDate"] = Util.dateToTimestamp(lastSplitDate)
        dictionary["enterpriseToRevenue"] = enterpriseToRevenue
        dictionary["enterpriseToEbitda"] = enterpriseToEbitda
        dictionary["fiftyTwoWeekChange"] = fiftyTwoWeekChange
        // The capital-S key here must match the key read in fromDictionary, or the value is lost
        // when read back.
        dictionary["SandP52WeekChange"] = sandP52WeekChange
        dictionary["lastDividendValue"] = lastDividendValue
        dictionary["lastCapGain"] = lastCapGain
        dictionary["annualHoldingsTurnover"] = annualHoldingsTurnover
        return dictionary
    }

    /**
     * Serializes the JsonObject from toDictionary with Klaxon's toJsonString; fromJson reverses
     * this via Util.jsonDecode.
     */
    fun toJson(): String {
        return toDictionary().toJsonString()
    }
}
