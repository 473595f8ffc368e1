/*
 * Shows earning-calendar stock groups narrowed to symbolList: the title override sets both labels
 * before delegating to the base class, and the load override replaces stockQuoteGroupList with the
 * filtered groups.
 */
package com.alvelia.crypto

import java.util.ArrayList

class EarningStockListViewController : StockGroupListViewController() {

    var symbolList: List<String> = ArrayList()

    override fun updateNavigationTitle() {
        title = Language.stockRecentStockEarnings
        subtitle = Language.stockStockEarnings
        super.updateNavigationTitle()
    }

    override fun loadStockQuoteGroupList(completionBlock: () -> Unit) {
        showLoadingInTableFooter()
        StockUtil.loadEarningCalendarData { loadedGroups ->
            stockQuoteGroupList = StockUtil.filteredStockQuoteGroupListBySymbolList(
                loadedGroups,
                symbolList
            )
            // Runs only after stockQuoteGroupList has been replaced, so the caller sees the
            // filtered groups.
            completionBlock()
        }
    }
}
