/*
 * Wraps a StockSentimentView in a non-clickable row with no accessory, inset 1 at top and bottom,
 * and updateByStockQuote hands the view a quote before asking it to redraw.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellStockSentiment : BaseTableViewCell() {

  val stockSentimentView = StockSentimentView()

  init {
    accessoryViewType = AccessoryViewType.None
    actionWidth = 4
    isClickable = false
    subviews(this,
        stockSentimentView)
    layout(
        1,
        I - stockSentimentView - I,
        1
    )
  }

  fun updateByStockQuote(stockQuote: StockQuote) {
    stockSentimentView.stockQuote = stockQuote
    stockSentimentView.updateView()
  }

}
