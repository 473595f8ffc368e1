/*
 * Shows one portfolio holding as a table cell, with a 26-high quote row above a detail view. The
 * layout is fixed in init, and updateView refreshes both views.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPortfolioStockQuote : BaseTableViewCell() {

    val stockQuoteMiniView = StockQuoteMiniView()

    val portfolioStockDetailView = PortfolioStockDetailView()

    init {
        actionWidth = 4

        // Vertical gaps of 8 and 3 plus the 26-high quote row use 37 of the fixed 42, which leaves
        // 5 below the detail view.
        this.cellHeight = 42 + PortfolioStockDetailView.viewHeight

        this.accessoryViewType = AccessoryViewType.None

        this.isClickable = false

        this.contentView.subviews(
            this.stockQuoteMiniView,
            this.portfolioStockDetailView
        )

        layout(
            8,
            I - this.stockQuoteMiniView.height(26) - I,
            3,
            I - this.portfolioStockDetailView - I
        )

        this.portfolioStockDetailView.height(PortfolioStockDetailView.viewHeight)
    }


    /**
     * The quote view gets only the holding's stockQuote, while the detail view gets the whole
     * PortfolioStock.
     */
    fun updateView(portfolioStock: PortfolioStock){
        val stockQuote = portfolioStock.stockQuote

        this.stockQuoteMiniView.updateByStockQuote(stockQuote)

        this.portfolioStockDetailView.updateView(portfolioStock)
    }
}
