/*
 * Shows up to four stock quotes side by side in one table cell, each in its own
 * StockBoardCompactView. The layout is built in init, the base class's showStockQuoteBlock is
 * handed to every slot in viewDidLoad, and data arrives either as a whole list through
 * updateByStockQuoteList or as single quotes through updateByStockQuote. A single quote only
 * reaches slots whose current quote already has the same symbol, so which symbols a slot shows is
 * decided by the list call.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

/**
 * Open so that a subclass can reuse the four-slot layout and change the slot views in its own
 * init, which runs after this one.
 */
open class CellStockQuoteBoardCompact : BaseCellStockQuote() {
    val stockBoardCompactView0 = StockBoardCompactView()
    val stockBoardCompactView1 = StockBoardCompactView()
    val stockBoardCompactView2 = StockBoardCompactView()
    val stockBoardCompactView3 = StockBoardCompactView()

    init {
        cellHeight = UiUtil.deviceWidthSpecificInt(55, 53, 49)

        separatorBottom.setHidden(true)

        contentView.subviews(
            stockBoardCompactView0,
            stockBoardCompactView1,
            stockBoardCompactView2,
            stockBoardCompactView3
        )

        // Chains the four slots horizontally from the left edge to the right edge of the cell,
        // with a gap of 2 between neighbours.
        layout(I - stockBoardCompactView0 - 2 - stockBoardCompactView1 - 2 - stockBoardCompactView2 - 2 - stockBoardCompactView3 - I)

        // Stevia's vertical form layout(top, view, bottom) puts each slot 2 below the top of the
        // cell and flush with its bottom.
        layout(2, stockBoardCompactView0, 0)
        layout(2, stockBoardCompactView1, 0)
        layout(2, stockBoardCompactView2, 0)
        layout(2, stockBoardCompactView3, 0)

        stockBoardCompactView0.layoutParams.width = stockBoardCompactView1.layoutParams.width
        stockBoardCompactView0.layoutParams.width = stockBoardCompactView2.layoutParams.width
        stockBoardCompactView0.layoutParams.width = stockBoardCompactView3.layoutParams.width
    }

    /**
     * Each slot receives the block value that showStockQuoteBlock holds when this runs, so
     * reassigning showStockQuoteBlock afterwards does not reach the slots.
     */
    override fun viewDidLoad() {
        stockBoardCompactView0.stockQuoteSelectedBlock = showStockQuoteBlock
        stockBoardCompactView1.stockQuoteSelectedBlock = showStockQuoteBlock
        stockBoardCompactView2.stockQuoteSelectedBlock = showStockQuoteBlock
        stockBoardCompactView3.stockQuoteSelectedBlock = showStockQuoteBlock
    }

    /**
     * Fills slots from the left and hides the rest. For example, a list of 2 shows slots 0 and 1
     * with quotes 0 and 1 and hides slots 2 and 3. A list of 6 lands in the else branch, which
     * shows quotes 0 to 3 and ignores quotes 4 and 5. An empty list hides every slot.
     */
    fun updateByStockQuoteList(stockQuoteList: List<StockQuote>) {
        when (stockQuoteList.size) {
            0 -> {
                stockBoardCompactView0.setHidden(true)
                stockBoardCompactView1.setHidden(true)
                stockBoardCompactView2.setHidden(true)
                stockBoardCompactView3.setHidden(true)
            }
            1 -> {
                stockBoardCompactView0.setHidden(false)
                stockBoardCompactView1.setHidden(true)
                stockBoardCompactView2.setHidden(true)
                stockBoardCompactView3.setHidden(true)
                stockBoardCompactView0.updateByStockQuote(stockQuoteList[0])
            }
            2 -> {
                stockBoardCompactView0.setHidden(false)
                stockBoardCompactView1.setHidden(false)
                stockBoardCompactView2.setHidden(true)
                stockBoardCompactView3.setHidden(true)
                stockBoardCompactView0.updateByStockQuote(stockQuoteList[0])
                stockBoardCompactView1.updateByStockQuote(stockQuoteList[1])
            }
            3 -> {
                stockBoardCompactView0.setHidden(false)
                stockBoardCompactView1.setHidden(false)
                stockBoardCompactView2.setHidden(false)
                stockBoardCompactView3.setHidden(true)
                stockBoardCompactView0.updateByStockQuote(stockQuoteList[0])
                stockBoardCompactView1.updateByStockQuote(stockQuoteList[1])
                stockBoardCompactView2.updateByStockQuote(stockQuoteList[2])
            }
            else -> {
                stockBoardCompactView0.setHidden(false)
                stockBoardCompactView1.setHidden(false)
                stockBoardCompactView2.setHidden(false)
                stockBoardCompactView3.setHidden(false)
                stockBoardCompactView0.updateByStockQuote(stockQuoteList[0])
                stockBoardCompactView1.updateByStockQuote(stockQuoteList[1])
                stockBoardCompactView2.updateByStockQuote(stockQuoteList[2])
                stockBoardCompactView3.updateByStockQuote(stockQuoteList[3])
            }
        }
    }

    /**
     * Compares the quote's symbol with each slot's current symbol and refreshes only the slots
     * that match. If several slots hold the same symbol, each of them is updated.
     */
    override fun updateByStockQuote(stockQuote: StockQuote) {
        if (stockQuote.symbol == (stockBoardCompactView0.currentStockQuote?.symbol ?: "")) {
            stockBoardCompactView0.updateByStockQuote(stockQuote)
        }
        if (stockQuote.symbol == (stockBoardCompactView1.currentStockQuote?.symbol ?: "")) {
            stockBoardCompactView1.updateByStockQuote(stockQuote)
        }
        if (stockQuote.symbol == (stockBoardCompactView2.currentStockQuote?.symbol ?: "")) {
            stockBoardCompactView2.updateByStockQuote(stockQuote)
        }
        if (stockQuote.symbol == (stockBoardCompactView3.currentStockQuote?.symbol ?: "")) {
            stockBoardCompactView3.updateByStockQuote(stockQuote)
        }
    }
}
