/*
 * Orders StockQuote values by symbol, ascending, through compareValues.
 */
package com.alvelia.crypto

class StockQuoteSymbolComparator : Comparator<StockQuote> {
    override fun compare(a: StockQuote, b: StockQuote) = compareValues(a.symbol, b.symbol)
}
