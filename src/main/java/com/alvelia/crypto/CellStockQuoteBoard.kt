/*
 * Builds a 63-high cell that shows up to three stock quotes side by side, each in its own
 * StockBoardView panel. updateByStockQuoteList places quotes into panels by position and hides the
 * panels it does not use. updateByStockQuote later refreshes only the panels whose current quote
 * has the same symbol. viewDidLoad hands showStockQuoteBlock to each panel as its selection
 * handler.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellStockQuoteBoard : BaseCellStockQuote() {
    val stockBoardView0 = StockBoardView()
    val stockBoardView1 = StockBoardView()
    val stockBoardView2 = StockBoardView()

    init {
        setCellHeight(63)
        separatorBottom.setHidden(true)

        contentView.subviews(stockBoardView0, stockBoardView1, stockBoardView2)

        // Three panels with gaps of 2 between them are chained from edge to edge of the cell.
        layout(
            I.minus(stockBoardView0).minus(2).minus(stockBoardView1)
                .minus(2).minus(stockBoardView2)
                .minus(I)
        )

        layout(
            2,
            stockBoardView0,
            0
        )

        layout(
            2,
            stockBoardView1,
            0
        )

        layout(
            2,
            stockBoardView2,
            0
        )

        stockBoardView0.layoutParams.width = stockBoardView1.layoutParams.width
        stockBoardView0.layoutParams.width = stockBoardView2.layoutParams.width
    }

    override fun viewDidLoad() {
        stockBoardView0.setStockQuoteSelectedBlock(showStockQuoteBlock)
        stockBoardView1.setStockQuoteSelectedBlock(showStockQuoteBlock)
        stockBoardView2.setStockQuoteSelectedBlock(showStockQuoteBlock)
    }

    fun updateByStockQuoteList(stockQuoteList: List<StockQuote>) {
        // Panels fill from the left with one per quote, a list longer than three shows only its
        // first three, and an empty list hides every panel.
        when (stockQuoteList.size) {
            0 -> {
                // Hiding a panel does not clear its current quote, so updateByStockQuote can still
                // match and refresh it.
                stockBoardView0.setHidden(true)
                stockBoardView1.setHidden(true)
                stockBoardView2.setHidden(true)
            }
            1 -> {
                stockBoardView0.setHidden(false)
                stockBoardView1.setHidden(true)
                stockBoardView2.setHidden(true)
                stockBoardView0.updateByStockQuote(stockQuoteList[0])
            }
            2 -> {
                stockBoardView0.setHidden(false)
                stockBoardView1.setHidden(false)
                stockBoardView2.setHidden(true)
                stockBoardView0.updateByStockQuote(stockQuoteList[0])
                stockBoardView1.updateByStockQuote(stockQuoteList[1])
            }
            else -> {
                stockBoardView0.setHidden(false)
                stockBoardView1.setHidden(false)
                stockBoardView2.setHidden(false)
                stockBoardView0.updateByStockQuote(stockQuoteList[0])
                stockBoardView1.updateByStockQuote(stockQuoteList[1])
                stockBoardView2.updateByStockQuote(stockQuoteList[2])
            }
        }
    }

    /**
     * Matching is done by symbol, so a symbol placed in two panels updates both, and a panel
     * holding no quote is compared against an empty string.
     */
    override fun updateByStockQuote(stockQuote: StockQuote) {
        if (stockQuote.symbol == (stockBoardView0.currentStockQuote?.symbol ?: "")) {
            stockBoardView0.updateByStockQuote(stockQuote)
        }
        if (stockQuote.symbol == (stockBoardView1.currentStockQuote?.symbol ?: "")) {
            stockBoardView1.updateByStockQuote(stockQuote)
        }
        if (stockQuote.symbol == (stockBoardView2.currentStockQuote?.symbol
                ?: "")
        ) {
            stockBoardView2.updateByStockQuote(stockQuote)
        }
    }
}
