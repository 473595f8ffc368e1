/*
 * Zero-argument callback returning whatever summaryPortfolioChartClicked returns on the
 * controller.
 */
package com.alvelia.crypto

class PortfolioStockListSummaryChartClickAction(
    private val controller: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() = controller.summaryPortfolioChartClicked()
}
