/*
 * Callable that derives a quote's fifty-two-week range and then its returns from the quote's own
 * chart list, and only then runs the completion block.
 */
package com.alvelia.crypto

class CompleteStockQuoteCallback(private val stockQuote: StockQuote,
                                 private val completionBlock: () -> Unit) : () -> Unit {
  override operator fun invoke() {
    StockUtil.extractStockQuoteFiftyTwoWeekRange(stockQuote, stockQuote.chartStockQuoteList)
    StockUtil.calculateStockQuoteReturns(stockQuote, stockQuote.chartStockQuoteList)
    completionBlock()
  }
}
