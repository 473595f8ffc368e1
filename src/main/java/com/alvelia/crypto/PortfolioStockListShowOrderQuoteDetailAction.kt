/*
 * Builds a new StockQuoteDetailViewController for the captured order and has the list controller
 * push-replace it.
 */
package com.alvelia.crypto

class PortfolioStockListShowOrderQuoteDetailAction(
    private val selectedStockOrder: StockOrder,
    private val portfolioController: PortfolioStockListViewController
) : () -> Unit {

    override fun invoke() {
        val controller = StockQuoteDetailViewController()
        // The quote is read from the order on each invocation.
        controller.stockQuote = selectedStockOrder.stockQuote
        portfolioController.pushReplaceViewController(controller)
    }
}
