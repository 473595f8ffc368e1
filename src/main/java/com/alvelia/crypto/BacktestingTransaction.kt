/*
 * Turns transactions into chart markers that sit a short distance from the trade price. It first
 * scans the quotes' lastTrade values for the highest and lowest price. It then takes a share of
 * that range as the offset, which is smaller on tablets. Buy markers go below the trade price and
 * sell markers above it, each marked with a trend sign and an icon.
 */
package com.alvelia.crypto

class BacktestingTransaction : StockTransaction() {
  var chartItem = ChartItem()

  companion object {
    fun getTransactionChartItemList(transactionList: List<StockTransaction>, stockQuoteList: List<StockQuote>): MutableList<ChartItem> {
      val chartItemList = mutableListOf<ChartItem>()
      // Start values so extreme that the first quote sets both bounds.
      var high = -999_999_999_999.0
      var low = 999_999_999_999.0
      for (stockQuote in stockQuoteList) {
        if (stockQuote.lastTrade > high) high = stockQuote.lastTrade
        if (stockQuote.lastTrade < low) low = stockQuote.lastTrade
      }
      // Markers sit a fraction of the price range away from the trade price
      val offset = (high - low) * if (UiUtil.isTablet) 0.038 else 0.078
      for (transaction in transactionList) {
        val chartItem = ChartItem().apply {
          image = stockTransactionImage(transaction)
          text = transaction.transactionText
          date = Util.dateDay(transaction.transactionDate)
        }
        // Example on a phone: high 120 and low 100 give an offset of 20 × 0.078 = 1.56, so a buy
        // at 50 is placed at 48.44 and a sell at 51.56. Other transaction types keep the default
        // trend and value but are still added.
        when (transaction.transactionTypeId) {
          StockTransactionType.Buy, StockTransactionType.BuyToCover -> {
            chartItem.trend = 1.0
            chartItem.value = transaction.tradePrice - offset
          }
          StockTransactionType.Sell, StockTransactionType.SellShort -> {
            chartItem.trend = -1.0
            chartItem.value = transaction.tradePrice + offset
          }
          else -> {
          }
        }
        chartItemList.add(chartItem)
      }
      return chartItemList
    }

    // Returns 0 for any type that is neither a buy nor a sell.
    fun stockTransactionImage(stockTransaction: StockTransaction) = when (stockTransaction.transactionTypeId) {
      StockTransactionType.Buy, StockTransactionType.BuyToCover -> R.drawable.icon_set_transaction_long
      StockTransactionType.Sell, StockTransactionType.SellShort -> R.drawable.icon_set_transaction_short
      else -> 0
    }
  }
}
