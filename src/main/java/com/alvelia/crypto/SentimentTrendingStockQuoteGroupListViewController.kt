/*
 * Fills the stock group list with sentiment-trending stocks. It fetches them from the stock
 * cachedData endpoint and splits them into groups ordered by position.
 */
package com.alvelia.crypto

class SentimentTrendingStockQuoteGroupListViewController: StockGroupListViewController() {

    override fun updateNavigationTitle() {
        setNavigationTitle(Language.stockSentimentTrendingStocks, Language.stockSentiment)
    }

    /**
     * Responses are cached using the ten-minute periods. completionBlock runs only when the "data"
     * text is non-empty and decodes to a non-empty map. For any other response it is never called,
     * and stockQuoteGroupList is left unchanged.
     */
    override fun loadStockQuoteGroupList(completionBlock: () -> Unit) {
        val appCachePeriod = CacheManager.appCacheTenMinute
        val appCacheUntil = SqliteCacheManager.appCacheTenMinute
        val urlParameters = mutableMapOf(
            "controller" to "stock",
            "action" to "cachedData",
            "params" to mutableMapOf("key" to "sentimentTrendingStock")
        )

        CacheUtil.cachedApiResponseProcess(urlParameters, appCachePeriod, appCacheUntil, { responseDictionary ->
            val stockSymbolList = Util.dictionaryString(responseDictionary, "data")
            if (stockSymbolList.count() > 0) {
                val dictionary = Util.jsonDecode(stockSymbolList)
                if (dictionary.isNotEmpty()) {
                    stockQuoteGroupList = buildStockQuoteGroupList(dictionary)
                    completionBlock()
                }
            }
        })
    }

    /**
     * Turns a map of category name to a position and symbol list into groups, e.g. "x" at position
     * 2 and "y" at position 1 come back as y, then x.
     */
    fun buildStockQuoteGroupList(dictionary: Map<String, Any?>): MutableList<StockQuoteGroup> {
        val stockQuoteGroupList = mutableListOf<StockQuoteGroup>()

        // The keys become group names; position and list are read from each category's own map.
        for ((category, _) in dictionary) {
            val categoryDictionary = Util.dictionaryDictionary(dictionary, category)
            val stockQuoteGroup = StockQuoteGroup()
            stockQuoteGroup.groupName = category
            stockQuoteGroup.position = Util.dictionaryInt(categoryDictionary, "position")
            stockQuoteGroup.stockQuoteList = StockUtil.symbolListToStockQuoteList(Util.dictionaryStringList(categoryDictionary, "list"))
            stockQuoteGroupList.add(stockQuoteGroup)
        }

        // Groups that share a position keep their map order, since sortBy is stable.
        if (stockQuoteGroupList.count() > 1) {
            stockQuoteGroupList.sortBy { it.position }
        }

        return stockQuoteGroupList
    }

}
