/*
 * Parses raw option-chain JSON text and builds call and put StockOption objects for the quote from
 * the first result's first options entry. It caches these options with the expiry dates under
 * cacheKey, then reports both lists to completionBlock.
 */
package com.alvelia.crypto

import java.util.Date

internal class StockOptionListCallback(
    private val stockQuote: StockQuote,
    private val cacheManager: CacheManager,
    private val cacheKey: String,
    private val completionBlock: Function2<List<StockOption>, List<Date>, Unit>,
) : Function1<String, Unit> {
    override fun invoke(text: String) {
        val json = Util.jsonDecode(text)
        val optionChain = Util.dictionaryDictionary(json, "optionChain")
        val result = Util.dictionaryDictionaryList(optionChain, "result")
        if (result.isNotEmpty()) {
            val firstResult = result.first()
            // Calls are added before puts, so 3 calls and 2 puts give a list of 5 options, with
            // the calls at indices 0 to 2.
            val stockOptionList = mutableListOf<StockOption>()
            val expiryDateList =
                Util.dictionaryIntList(firstResult, "expirationDates").map { Util.timestampToDate(it) }
            val options = Util.dictionaryDictionaryList(firstResult, "options")
            if (options.isNotEmpty()) {
                val firstOptions = options.first()
                val calls = Util.dictionaryDictionaryList(firstOptions, "calls")
                stockOptionList.addAll(
                    StockUtil.convertToStockOptionList(
                        dataList = calls,
                        symbol = stockQuote.symbol,
                        stockOptionType = StockOptionType.Call
                    )
                )
                val puts = Util.dictionaryDictionaryList(firstOptions, "puts")
                stockOptionList.addAll(
                    StockUtil.convertToStockOptionList(
                        dataList = puts,
                        symbol = stockQuote.symbol,
                        stockOptionType = StockOptionType.Put
                    )
                )

                // If either list is empty, or if result or options was empty earlier, nothing is
                // cached and completionBlock is not called.
                if (stockOptionList.isNotEmpty() && expiryDateList.isNotEmpty()) {
                    // The cache entry's keys are "stockOptionList" and "expireDateList", so
                    // readers of this cache must use those exact keys.
                    var cacheItem = mutableMapOf<String, Any>()
                    cacheItem["stockOptionList"] = stockOptionList
                    cacheItem["expireDateList"] = expiryDateList
                    cacheManager.addItem(cacheKey, cacheItem)
                    completionBlock.invoke(stockOptionList, expiryDateList)
                }
            }
        }
    }
}
