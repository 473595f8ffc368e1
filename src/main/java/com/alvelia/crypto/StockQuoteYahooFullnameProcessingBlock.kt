package com.alvelia.crypto

/**
 * Updates the given quote in place; the response is only parsed against that quote's symbol.
 */
class StockQuoteYahooFullnameProcessingBlock (
    private val stockQuote:StockQuote
) : ((String) -> Unit) {

    /**
     * Invokes the handler for getStockQuoteYahooFullname web api.
     * @param[response] The response text of the symbol lookup.
     */
    override fun invoke(response: String) {


        // A null result or a shorter name leaves stockQuote.name unchanged, so repeated lookups
        // never shorten a name.
        val foundShortname = StockUtil.parseSymbolFullnameByYahooLookup(response, stockQuote.symbol)

        // Only replace the name with a longer one
        if (foundShortname != null && foundShortname.length >  stockQuote.name.length ) {
            stockQuote.name = foundShortname
        }

    }


}
