/*
 * Expandable portfolio cell that stacks a change row, a detail view and a pie view. updateView
 * copies the cell's callback blocks into the child views, then refreshes each child with the same
 * portfolio. The blocks must therefore be set before updateView is called; later assignments reach
 * the children only on the next call.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellPortfolioChangeDetailPie: BaseTableViewCell() {
    val portfolioChangeView = PortfolioChangeView()
    val portfolioDetailView = PortfolioDetailView()
    val pieDetailView = PieDetailView()

    var toggleCellExpandBlock: (() -> Unit)? = null
    var pieChartClickedBlock: (() -> Unit)? = null

    init {
        actionWidth = 4
        // Starts collapsed: 50 points shows only the 49-point change row at the top.
        cellHeight = normalCellHeight

        contentView.subviews(
            portfolioChangeView,
            portfolioDetailView,
            pieDetailView
        )

        layout(
            0,
            I minus portfolioChangeView.height(49) minus I,
            6,
            I minus 1 minus portfolioDetailView.height(PortfolioDetailView.viewHeight) minus I,
            6,
            I minus pieDetailView.height(116) minus I
        )


        accessoryViewType = AccessoryViewType.None
        leftActionView.width(leftActionWidth)
        rightActionView.width(rightActionWidth)
    }

    fun updateView(portfolio: Portfolio) {
        portfolioChangeView.toggleCellExpandBlock = toggleCellExpandBlock
        portfolioChangeView.updateView(portfolio)
        portfolioDetailView.updateView(portfolio)
        pieDetailView.pieChartClickedBlock = pieChartClickedBlock
        pieDetailView.updateView(portfolio)
    }

    fun enableButtonChange(enabled: Boolean) {
        portfolioChangeView.enableButtonChange(enabled)
    }

    companion object {
        /**
         * Expanded height: the layout takes 49 + 6 + viewHeight + 6 + 116 = viewHeight + 177,
         * leaving 19 points below the pie.
         */
        val normalCellHeight get() = 50
        val expandedCellHeight get() = PortfolioDetailView.viewHeight + 196
    }
}
