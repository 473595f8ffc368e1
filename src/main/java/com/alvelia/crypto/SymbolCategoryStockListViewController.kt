/*
 * Shows the stock quotes in one symbolCategory as a single group, titled with the category's name,
 * so symbolCategory should be set before loading.
 */
package com.alvelia.crypto

class SymbolCategoryStockListViewController : StockGroupListViewController() {
    var symbolCategory = SymbolCategory()

    override fun updateNavigationTitle() {
        title = symbolCategory.name
        subtitle = Language.stockCategoryCryptos
        super.updateNavigationTitle()
    }

    /**
     * Loading is synchronous, so completionBlock runs right after the list is replaced.
     */
    override fun loadStockQuoteGroupList(completionBlock: () -> Unit) {
        stockQuoteGroupList = StockQuoteGroup.buildSingleStockQuoteGroupList(SymbolCategoryMap.stockQuoteListInSymbolCategory(symbolCategory))

        completionBlock()
    }
}
