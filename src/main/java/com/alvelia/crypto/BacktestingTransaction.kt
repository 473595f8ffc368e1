package com.alvelia.crypto

class BacktestingTransaction : StockTransaction() {
  var chartItem = ChartItem()

  companion object {
    fun getTransactionChartItemList(transactionList: List<StockTransaction>, stockQuoteList: List<StockQuote>): MutableList<ChartItem> {
      val cl = mutableListOf<ChartItem>()
      // Sentinels far outside any price so the first quote sets both bounds; with no quotes they
      // stay reversed and the offset comes out negative.
      var high = -999_999_999_999.0
      var low = 999_999_999_999.0
      for (s in stockQuoteList) {
        if (s.lastTrade > high) high = s.lastTrade
        if (s.lastTrade < low) low = s.lastTrade
      }
      // Markers sit a fraction of the price range away from the trade price
      val off = (high - low) * if (UiUtil.isTablet) 0.038 else 0.078
      for (s in transactionList) {
        val c = ChartItem().apply {
          image = stockTransactionImage(s)
          text = s.transactionText
          date = Util.dateDay(s.transactionDate)
        }
        // Buys sit below the price with an upward trend and sells above with a downward one; other
        // types keep default value and trend but are still added.
        when (s.transactionTypeId) {
          StockTransactionType.Buy, StockTransactionType.BuyToCover -> {
            c.trend = 1.0
            c.value = s.tradePrice - off
          }
          StockTransactionType.Sell, StockTransactionType.SellShort -> {
            c.trend = -1.0
            c.value = s.tradePrice + off
          }
          else -> {
          }
        }
        cl.add(c)
      }
      return cl
    }

    fun stockTransactionImage(stockTransaction: StockTransaction) = when (stockTransaction.transactionTypeId) {
      StockTransactionType.Buy, StockTransactionType.BuyToCover -> R.drawable.icon_set_transaction_long
      StockTransactionType.Sell, StockTransactionType.SellShort -> R.drawable.icon_set_transaction_short
      else -> 0
    }
  }
}
