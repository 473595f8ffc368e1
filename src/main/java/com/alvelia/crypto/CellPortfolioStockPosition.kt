/*
 * Shows either a stock's portfolio position or a centred prompt to add one, in the same space.
 * Both subviews are laid out from the top, and updateView hides one of them. The companion picks
 * the row height to match.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPortfolioStockPosition : BaseTableViewCell() {
    companion object {
        /**
         * Returns 75, the position view height, only when the stock has a quote with an open
         * position. A null stock, a null quote or no open position gives 33, the prompt height.
         */
        fun cellHeightByPortfolioStock(portfolioStock: PortfolioStock?): Int {
            val stockQuote = portfolioStock?.stockQuote
            return if (stockQuote != null && PortfolioUtil.hasStockQuoteOpenPosition(stockQuote)) {
                75
            } else {
                33
            }
        }
    }

    val portfolioStockPositionView = PortfolioStockPositionView()

    val labelAddPortfolioPosition = UiUtil.getLabelView()

    init {
        setAccessoryViewType(AccessoryViewType.None)
        contentView.subviews(portfolioStockPositionView, labelAddPortfolioPosition)

        layout(0, I - 1 - portfolioStockPositionView.height(75) - 6 - I)
        layout(0, I - labelAddPortfolioPosition.height(33) - I)

        labelAddPortfolioPosition.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelAddPortfolioPosition.setFontSize(11.0)
        labelAddPortfolioPosition.setTextFit(true)
        labelAddPortfolioPosition.text = Language.addPositionToPortfolio
    }

    fun updateView(portfolioStock: PortfolioStock?) {
        // Only nullness decides which view shows here, so exactly one of the two is visible after
        // each call.
        if (portfolioStock != null) {
            portfolioStockPositionView.updateView(portfolioStock)
            portfolioStockPositionView.setHidden(false)
            labelAddPortfolioPosition.setHidden(true)
        } else {
            portfolioStockPositionView.setHidden(true)
            labelAddPortfolioPosition.setHidden(false)
        }
    }
}
