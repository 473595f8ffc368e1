package com.alvelia.crypto

class SymbolDetailProcessingBlock (
    private val stockQuote:StockQuote
) : ((Map<String, Any>) -> Unit) {

    /**
     * Invokes the handler for getSymbolDetail web api.
     * @param [responseDictionary] The dictionary returned from web api.
     */
    override fun invoke(responseDictionary: Map<String, Any>) {

        // The detail is loaded before the follow-up step, which may depend on the fields just
        // loaded.
        StockUtil.loadSymbolDetailToStockQuote(stockQuote, Util.dictionaryDictionary(responseDictionary, "stockQuote"))
        StockUtil.applyStockQuoteDetailToStockQuoteIfNeeded(stockQuote)
    }


}
