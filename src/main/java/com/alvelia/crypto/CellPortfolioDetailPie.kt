/*
 * Stacks the portfolio detail view over a 116-high pie panel in a non-clickable cell, which
 * updateView fills.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPortfolioDetailPie : BaseTableViewCell() {
    
    val portfolioDetailView = PortfolioDetailView()
    val pieDetailView = PieDetailView()
    
    var pieChartClickedBlock: (() -> Unit)? = null
    
    init {
        setActionWidth(1)
        setAccessoryViewType(AccessoryViewType.None)
        setClickable(false)
        
        contentView.subviews(portfolioDetailView, pieDetailView)
        
        layout(
            6,
            I - 1 - portfolioDetailView - 6 - I,
            5,
            I - 3 - pieDetailView - 8 - I
        )
        
        portfolioDetailView.height(PortfolioDetailView.viewHeight)
        pieDetailView.height(116)
    }
    
    fun updateView(portfolio: Portfolio) {
        portfolioDetailView.updateView(portfolio = portfolio)
        // The block is handed over only here, so pieChartClickedBlock must be set before
        // updateView; a later change waits for the next call.
        pieDetailView.pieChartClickedBlock = pieChartClickedBlock
        pieDetailView.updateView(portfolio = portfolio)
    }

    override fun cellHeight(): Int {
        // The extra 20 covers the 6 and 5 gaps from layout and leaves 9 below the pie.
        return PortfolioDetailView.viewHeight + 116 + 20
    }

}
