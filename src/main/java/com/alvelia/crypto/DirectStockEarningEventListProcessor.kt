/*
 * Parses a raw earnings response for the held quote's symbol and stores the resulting events on
 * that quote.
 */
package com.alvelia.crypto

class DirectStockEarningEventListProcessor(private val stockQuote: StockQuote) : (String) -> Unit {
  override operator fun invoke(response: String) {
    stockQuote.stockEarningEventList = StockUtil.parseStockEarningEvents(response, stockQuote.symbol)
  }
}
