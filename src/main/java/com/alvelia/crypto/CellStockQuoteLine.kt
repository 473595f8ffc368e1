/*
 * Shows one quote as a single 30-high row through StockQuoteLineView. Tapping the row opens the
 * cell's current quote, and every kind of update is drawn by the same line view call.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellStockQuoteLine : BaseCellStockQuote() {
    companion object {
        /**
         * Group 0 keys by the bare symbol, while any other group prefixes its index. For example,
         * ("BTC", 0) gives "BTC" and ("BTC", 2) gives "2:BTC".
         */
        fun stockQuoteItemViewDictionaryKey(symbol: String, groupIndex: Int): String {
            return when (groupIndex) {
                0 -> symbol
                else -> "%d:%s".format(groupIndex, symbol)
            }
        }
    }

    val stockQuoteLineView = StockQuoteLineView()

    init {
        cellHeight = 30
        accessoryViewType = AccessoryViewType.None

        contentView.subviews(stockQuoteLineView)
        // The line view fills the cell on every side with no margins.
        layout(0, I - stockQuoteLineView - I, 0)

        // A tap does nothing unless both currentStockQuote and showStockQuoteBlock are set.
        cellSelectedBlock = {
            currentStockQuote?.let { stockQuote ->
                showStockQuoteBlock?.invoke(stockQuote)
            }
        }
    }

    override fun updateByStockQuote(stockQuote: StockQuote) {
        stockQuoteLineView.updateByStockQuote(stockQuote)
    }

    override fun updateByRealtimeRegularTrade(stockQuote: StockQuote) {
        stockQuoteLineView.updateByStockQuote(stockQuote)
    }

    override fun updateByRealtimeQuote(stockQuote: StockQuote) {
        stockQuoteLineView.updateByStockQuote(stockQuote)
    }
}
