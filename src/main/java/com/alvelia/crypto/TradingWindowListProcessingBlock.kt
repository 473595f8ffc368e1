/*
 * Handles the tradingWindow response. It builds a map from suffix to TradingPeriod, stores it in
 * CacheManager.appCacheThreeMinute, and schedules a reload; it then clears
 * StockSnapshotUtil.loading and runs the caller's completion.
 */
package com.alvelia.crypto

import java.util.Timer

class TradingWindowListProcessingBlock(private val completionBlock: () -> Unit) : (Any) -> Unit {
    override fun invoke(response: Any) {
        // A response that is not a map skips parsing, but it still clears loading and completes.
        val responseDictionary = response as? MutableMap<String, Any?>
        if (responseDictionary != null) {
            val tradingWindowDictionaryList = Util.dictionaryDictionaryList(responseDictionary, "tradingWindowList")
            if (tradingWindowDictionaryList.isNotEmpty()) {
                val tradingWindowDictionary = linkedMapOf<String, TradingPeriod>()
                for (tradingWindowDictionaryElement in tradingWindowDictionaryList) {
                    val suffix = Util.dictionaryString(tradingWindowDictionaryElement, "suffix")
                    val tradingStartAt = Util.dictionaryInt(tradingWindowDictionaryElement, "tradingStartAt")
                    val tradingEndAt = Util.dictionaryInt(tradingWindowDictionaryElement, "tradingEndAt")
                    // An entry is kept only if it has a non-empty suffix and a positive start and
                    // end; a later entry with the same suffix replaces an earlier one.
                    if (suffix.isNotEmpty() && tradingStartAt > 0 && tradingEndAt > 0) {
                        tradingWindowDictionary[suffix] = TradingPeriod.create(tradingStartAt, tradingEndAt)
                    }
                }
                CacheManager.appCacheThreeMinute.addItem("tradingWindowDictionary", tradingWindowDictionary)
                // A reload is scheduled only after a non-empty list, as a single run 158000 ms
                // later on a new Timer; an empty or unreadable response schedules nothing.
                Timer().schedule(TradingWindowListRetryTask(), 158000L)
            }
        }
        // loading is cleared before the completion runs, so a completion that starts another load
        // is not turned away.
        StockSnapshotUtil.loading = false
        completionBlock()
    }
}
