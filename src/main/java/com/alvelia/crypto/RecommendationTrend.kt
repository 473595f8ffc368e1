/*
 * Holds one period's analyst rating counts, read from a reply dictionary key by key through the
 * Util.dictionary* readers; fromDictionaryList maps each dictionary, in list order, into a mutable
 * list.
 */
package com.alvelia.crypto

/**
 * Analyst recommendation counts of one period ("0m" this month, "-1m" a month ago ...).
 */
class RecommendationTrend {
    var period = stringEmpty
    var strongBuy = 0
    var buy = 0
    var hold = 0
    var sell = 0
    var strongSell = 0

    companion object {
        /**
         * Each field is read on its own by its key, so a missing key leaves that field at whatever
         * the Util reader gives for an absent key, and keys not named here are ignored.
         */
        fun fromDictionary(dictionary: Map<String, Any?>): RecommendationTrend {
            val recommendationTrend = RecommendationTrend()
            recommendationTrend.period = Util.dictionaryString(dictionary, "period")
            recommendationTrend.strongBuy = Util.dictionaryInt(dictionary, "strongBuy")
            recommendationTrend.buy = Util.dictionaryInt(dictionary, "buy")
            recommendationTrend.hold = Util.dictionaryInt(dictionary, "hold")
            recommendationTrend.sell = Util.dictionaryInt(dictionary, "sell")
            recommendationTrend.strongSell = Util.dictionaryInt(dictionary, "strongSell")
            return recommendationTrend
        }

        fun fromDictionaryList(dictionaryList: List<Map<String, Any?>>): MutableList<RecommendationTrend> {
            return dictionaryList.map { fromDictionary(it) }.toMutableList()
        }
    }
}
