/*
 * Shows crypto groups on the stock group list screen by overriding the parent's title and its
 * group loader.
 */
package com.alvelia.crypto

class CryptoListViewController: StockGroupListViewController() {

    override fun updateNavigationTitle() {
        this.title = Language.stockMenuTopCryptos
        this.subtitle = Language.stockMenuBitcoin
        // Title and subtitle are set before the parent's version runs.
        super.updateNavigationTitle()
    }

    override fun loadStockQuoteGroupList(completionBlock: () -> Unit) {
        CryptoUtil.loadCryptoStockQuoteGroupList { stockQuoteGroups ->
            this.stockQuoteGroupList = stockQuoteGroups.toMutableList()
            // Runs only after the list is replaced, so the caller sees the new groups.
            completionBlock()
        }
    }
}
