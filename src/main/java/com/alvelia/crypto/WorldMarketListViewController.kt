/*
 * Lists the world market index groups: title and subtitle are set before the base navigation
 * update, and the groups come from StockMapping before completionBlock runs.
 */
package com.alvelia.crypto

class WorldMarketListViewController : StockGroupListViewController() {

    override fun updateNavigationTitle() {
        title = Language.stockMarketIndices
        subtitle = Language.stockWorldMarket

        super.updateNavigationTitle()
    }

    override fun loadStockQuoteGroupList(completionBlock: VoidBlockType) {
        stockQuoteGroupList = StockMapping.marketGroupList
        completionBlock()
    }

}
