package com.alvelia.crypto

private class StockUtilCompanionCryptoLookupProcessingBlock(
    private val text: String,
    private val completionBlock: (List<StockQuote>) -> Unit
) : (Map<String, Any?>) -> Unit {
    override fun invoke(responseDictionary: Map<String, Any?>) {
        val stockQuoteDictionaryList = Util.dictionaryDictionaryList(responseDictionary, "stockQuoteList")
        val stockQuoteList = StockQuote.fromDictionaryList(stockQuoteDictionaryList)
        // Runs before the callback so the list the caller receives already reflects any
        // lookup-text adjustment.
        StockUtil.addSymbolLookupTextIfNeeded(text = text, stockQuoteList = stockQuoteList)
        completionBlock(stockQuoteList)
    }
}
