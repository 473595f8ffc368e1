/*
 * Supplies the futures group list to the inherited group-list screen, setting its titles and
 * storing loaded groups before signalling completion.
 */
package com.alvelia.crypto

class FutureListViewController: StockGroupListViewController() {

    override fun updateNavigationTitle() {

        title = Language.stockFutures
        subtitle = Language.stockMarket

        super.updateNavigationTitle()
    }

    override fun loadStockQuoteGroupList(completionBlock: () -> Unit) {

        StockUtil.loadFutureStockQuoteGroupList { list ->
            stockQuoteGroupList = list
            completionBlock()
        }
    }
}
