/*
 * Non-clickable table cell of height 88 that holds one PortfolioProfitDetailView and hands each
 * portfolio straight to it.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPortfolioProfitDetail : BaseTableViewCell()
{
    val portfolioProfitDetailView = PortfolioProfitDetailView()

    init
    {
        cellHeight = 88
        actionWidth = 1
        accessoryViewType = AccessoryViewType.None
        isClickable = false

        contentView.subviews(portfolioProfitDetailView)

        layout(
            3,
            I - 1 - portfolioProfitDetailView.height(86) - 2 - I)
    }

    fun updateView(portfolio:Portfolio)
    {
        portfolioProfitDetailView.updateView(portfolio)
    }
}
