/*
 * Wraps one portfolio detail view in a non-clickable table cell; updateView passes the Portfolio
 * straight through to it.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPortfolioDetail : BaseTableViewCell() {
    
    val portfolioDetailView = PortfolioDetailView()
    
    init {
        setActionWidth(1)
        setAccessoryViewType(AccessoryViewType.None)
        setClickable(false)

        contentView.subviews(portfolioDetailView)
        
        layout(
            6,
            I - 1 - portfolioDetailView - 6 - I
        )

        portfolioDetailView.height(PortfolioDetailView.viewHeight)
    }
    
    fun updateView(portfolio: Portfolio) {
        portfolioDetailView.updateView(portfolio = portfolio)
    }

    override fun cellHeight(): Int {
        // Adds 12 to the view height: the 6 gap above it from layout, and 6 left free below it.
        return PortfolioDetailView.viewHeight + 12
    }

}
