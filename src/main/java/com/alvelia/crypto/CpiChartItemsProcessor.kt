/*
 * Turns a CPI chart response into one StockQuote per column, each carrying a chart series built
 * from timestamped data rows. It then passes the list to the completion block. Quotes are created
 * from the columns first, so the row values can later be appended to them by position.
 */
package com.alvelia.crypto

class CpiChartItemsProcessor(private val completionBlock: (List<StockQuote>) -> Unit) :
    (Map<String, Any?>) -> Unit {
  override operator fun invoke(responseDictionary: Map<String, Any?>) {
    val cpiChartItems = Util.dictionaryDictionary(responseDictionary, "cpiChartItems")
    val columns = Util.dictionaryListList(cpiChartItems, "columns")
    val data = Util.dictionaryListList(cpiChartItems, "data")
    val columnCount = columns.size
    val stockQuoteList = mutableListOf<StockQuote>()
    // With no columns, no rows are read and the completion block receives an empty list.
    if (columnCount > 0) {
      // Each column is a [name, summary] pair
      for (i in 0 until columnCount) {
        val column = columns[i]
        if (column.size == 2) {
          val stockQuote = StockQuote.create().apply {
            name = column[0] as String
            summary = column[1] as String
          }
          stockQuoteList.add(stockQuote)
        }
      }

      // Each data row is a timestamp followed by one value per column
      for (timeValues in data) {
        // Rows of the wrong length are dropped; with three columns, a row needs exactly four
        // entries.
        if (timeValues.size == columnCount + 1) {
          val time = timeValues[0] as Int
          val date = Util.dateFromTimestamp(time)
          val timeValueCount = timeValues.size
          for (i in 1 until timeValueCount) {
            val value = Util.listItemDoubleValue(timeValues, i)
            val stockQuote = StockQuote.create().apply {
              lastTrade = value
              lastTradeTime = date
            }
            // Index 0 of the row is the timestamp, so the value at index i belongs to the quote
            // made from column i-1.
            stockQuoteList[i - 1].chartStockQuoteList.add(stockQuote)
          }
        }
      }
    }
    completionBlock(stockQuoteList)
  }
}
