/*
 * Non-clickable table cell of height 88 that wraps one PortfolioRealizedDetailView and passes
 * every portfolio given to updateView directly to it.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPortfolioRealizedDetail : BaseTableViewCell()
{
    val portfolioRealizedDetailView = PortfolioRealizedDetailView()

    init
    {
        cellHeight = 88
        actionWidth = 1
        accessoryViewType = AccessoryViewType.None
        isClickable = false

        contentView.subviews(portfolioRealizedDetailView)

        // The 86 child height is set inline; keep cellHeight 88 above in step with it.
        layout(
            3,
            I - 1 - portfolioRealizedDetailView.height(86) - 2 - I)
    }

    fun updateView(portfolio:Portfolio)
    {
        portfolioRealizedDetailView.updateView(portfolio)
    }
}
