/*
 * Full-width, non-clickable cell that wraps a PortfolioChangeView and forwards each portfolio to
 * it.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPortfolioChange: BaseTableViewCell() {
    val portfolioChangeView = PortfolioChangeView()

    init {
        accessoryViewType = AccessoryViewType.None
        isClickable = false
        contentView.subviews(portfolioChangeView)
        layout(
            0,
            I minus portfolioChangeView minus I,
            0
        )

        // The change button is turned off here, and nothing in this cell turns it back on.
        portfolioChangeView.enableButtonChange(false)
    }

    fun updateView(portfolio: Portfolio) {
        portfolioChangeView.updateView(portfolio)
    }
}
