/*
 * Parses the chart text from a response into quotes for one range and stores them on the quote it
 * was built with.
 */
package com.alvelia.crypto

internal class ChartDataProcessingBlock(
        private val stockQuote: StockQuote,
        private val chartRange: StockChartRangeType,
        private val completionBlock: () -> Unit
) : (Map<String, Any?>) -> Unit {

    override fun invoke(responseDictionary: Map<String, Any?>) {
        val text = Util.dictionaryString(responseDictionary, "text")
        val stockQuoteList = CryptoUtil.parseChartText(text, stockQuote, chartRange)
        if(stockQuoteList.isEmpty()) {
        }
        stockQuote.chartStockQuoteList = stockQuoteList.toMutableList()
        // Runs only after the store, so the completion block can read the new list.
        completionBlock()
    }
}
