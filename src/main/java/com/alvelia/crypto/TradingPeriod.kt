/*
 * Turns integer timestamp pairs from decoded dictionaries into TradingPeriod objects that hold
 * start and end Dates. create converts both values through Util.timestampToDate. The list builder
 * accepts either single period maps or nested lists of them, while the regular-period reader looks
 * only at the "regular" submap. Both functions drop a pair when either bound is missing or not
 * positive.
 */
package com.alvelia.crypto

import java.util.Date

class TradingPeriod {
    companion object {
        fun create(start: Int, end: Int) = TradingPeriod().also {
            it.start = Util.timestampToDate(start)
            it.end = Util.timestampToDate(end)
        }

        /**
         * Each entry is read directly if it is a map, or walked as a list of maps if it casts to
         * one; any other entry is ignored. For example,
         * [{start:100,end:200},[{start:300,end:400},{start:0,end:500}]] yields two periods:
         * 100–200 and 300–400.
         */
        fun tradingPeriodListFromDictionaryList(dictionaryList: List<Map<String, Any>>) = mutableListOf<TradingPeriod>().also { list ->
            dictionaryList.forEach { dictionaryOrList ->
                if (dictionaryOrList is MutableMap<String, Any>) {
                    (dictionaryOrList["start"] as Int?).let { start ->
                        (dictionaryOrList["end"] as Int?).let { end ->
                            if (start != null && end != null && start > 0 && end > 0) {
                                TradingPeriod.create(start, end).let { item ->
                                    list.add(item)
                                    // The trailing null only becomes the let block's value; the
                                    // period has already been added.
                                    null
                                }
                            }
                        }
                    }
                } else {
                    // an entry may itself be a list of period dictionaries
                    @Suppress("UNCHECKED_CAST")
                    (dictionaryOrList as? MutableList<Map<String, Any>>)?.forEach { dictionary ->
                        (dictionary["start"] as Int?).let { start ->
                            (dictionary["end"] as Int?).let { end ->
                                if (start != null && end != null && start > 0 && end > 0) {
                                    TradingPeriod.create(start, end).let { item ->
                                        list.add(item)
                                        null
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Returns null when the input is null, when the "regular" map is empty, or when either
         * bound is missing or ≤ 0.
         */
        fun currentRegularTradingPeriodFromDictionary(dictionary: Map<String, Any>?) = dictionary?.let { dictionary1 ->
            dictionary1
                .let { Util.dictionaryDictionary(it, "regular") }
                .let { dictionary2 -> if (dictionary2.isEmpty()) null else dictionary2 }
                ?.let { dictionary2 ->
                    (dictionary2["start"] as Int?).let { start ->
                        (dictionary2["end"] as Int?).let { end ->
                            if (start != null && end != null && start > 0 && end > 0) {
                                create(start, end)
                            } else {
                                null
                            }
                        }
                    }
                }
        }
    }

    /**
     * Both fields stay at dateEmpty until create assigns converted timestamps.
     */
    var start: Date = dateEmpty
    var end: Date = dateEmpty
}
