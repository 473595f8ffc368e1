/*
 * Lists stock quote history: titles come from Language before the parent's update, and loading
 * sets groups from StockQuoteHistory synchronously, then invokes the completion.
 */
package com.alvelia.crypto

class SymbolHistoryStockListViewController: StockGroupListViewController() {
    var symbolList = mutableListOf<String>()
    
    override fun updateNavigationTitle() {
        setTitle(Language.stockMenuStockHistory)
        setSubtitle(Language.history)
        super.updateNavigationTitle()
    }
    
    override fun loadStockQuoteGroupList(completionBlock: () -> Unit) {
        setStockQuoteGroupList(StockQuoteHistory.loadStockQuoteHistory())
        completionBlock.invoke()
    }
}
