/*
 * Hosts a PortfolioTransactionDetailView in a fixed-layout, non-clickable cell with no accessory,
 * and updateView passes the portfolio through to it.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPortfolioTransactionDetail : BaseTableViewCell() {

    companion object {
        /**
         * Matches the layout, which gives the inner view 86; its 1 and 6 margins are horizontal.
         */
        val cellHeight : Int
            get() = 86
    }

    val portfolioTransactionDetailView = PortfolioTransactionDetailView()

    init {

        this.accessoryViewType = AccessoryViewType.None

        this.isClickable = false

        this.contentView.subviews(
            this.portfolioTransactionDetailView
        )

        // The view's height of 86 with no vertical gaps is what the companion cellHeight reports,
        // so change both together.
        layout(
            0,
            I - 1 - this.portfolioTransactionDetailView.height(86) - 6 - I,
            0
        )

    }

    fun updateView(portfolio: Portfolio){
        this.portfolioTransactionDetailView.updateView(portfolio)
    }
}
