/*
 * Builds a virtual trading portfolio from the orders and funds it receives, then passes that
 * portfolio to the completion callback.
 */
package com.alvelia.crypto

internal class VirtualTradingPortfolioAction(private val completionBlock: (Portfolio) -> Unit) : (List<StockOrder>, List<StockFund>) -> Unit {
    override fun invoke(stockOrderList: List<StockOrder>, stockFundList: List<StockFund>) {
        val portfolio = PortfolioUtil.buildVirtualTradingPortfolio(stockOrderList, stockFundList)
        completionBlock(portfolio)
    }
}
