/*
 * Hosts a StockSingleQuickView in a row sized to that view's own height and preloads it with
 * quotes for the first MarketStock entry's symbols. When the inner view reports a selected quote,
 * the cell passes it on to whatever stockQuoteSelectedBlock holds at that moment.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellStockSingleQuickView : BaseTableViewCell() {

  val stockSingleQuickView = StockSingleQuickView()
  var stockQuoteSelectedBlock: ((StockQuote) -> Unit)? = null

  init {
    cellHeight = StockSingleQuickView.viewHeight
    subviews(contentView,
        stockSingleQuickView)
    layout(
        0,
        I - stockSingleQuickView - I
    )
    accessoryViewType = AccessoryViewType.None
    isClickable = false
    stockSingleQuickView.stockQuoteSelectedBlock = {
      stockQuote ->
      stockQuoteSelectedBlock?.invoke(stockQuote)
    }
    val marketStockList = MarketStock.instanceAll
    // With no markets, the view keeps the list it already had.
    if (!marketStockList.isEmpty()) {
      val marketStock = marketStockList.first()
      stockSingleQuickView.stockQuoteList.replaceWith(
          StockUtil.symbolListToStockQuoteList(marketStock.symbolList)
      )
    }
  }

  fun free() {
    stockSingleQuickView.free()
  }

}
