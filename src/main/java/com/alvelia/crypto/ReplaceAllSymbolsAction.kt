/*
 * Runs three steps in order: replace oldSymbol with newSymbol, call Portfolio.saveInstanceAll,
 * then controller.reloadData.
 */
package com.alvelia.crypto

internal class ReplaceAllSymbolsAction(private val oldSymbol: String, private val newSymbol: String, private val controller: PortfolioListViewController) : () -> Unit {

    override fun invoke() {
        PortfolioUtil.replaceAllPortfolioStockSymbol(oldSymbol, newSymbol)
        Portfolio.saveInstanceAll()
        controller.reloadData()
    }
}
