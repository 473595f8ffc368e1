/*
 * Builds the quote's stockFinancial from a financials list, then calls completionBlock, so the
 * block sees the updated quote.
 */
package com.alvelia.crypto

internal class StockFinancialCallback(
    private val stockQuote: StockQuote,
    private val completionBlock: Function0<Unit>,
) : Function1<List<Map<String, Any?>>, Unit> {
    override fun invoke(financials: List<Map<String, Any?>>) {
        stockQuote.stockFinancial = StockUtil.stockFinancialFromFinancials(financials)
        completionBlock.invoke()
    }
}
