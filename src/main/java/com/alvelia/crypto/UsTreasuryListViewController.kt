/*
 * Shows a fixed set of US Treasury yield symbols as stock quote groups, with the Treasury label as
 * both title and subtitle.
 */
package com.alvelia.crypto

class UsTreasuryListViewController : StockGroupListViewController() {
    var symbolList: List<String> = arrayListOf()

    override fun updateNavigationTitle() {
        title = Language.stockUsTreasury
        subtitle = Language.stockUsTreasury

        super.updateNavigationTitle()
    }

    override fun loadStockQuoteGroupList(completionBlock: () -> Unit) {
        // The symbols are fixed and ordered from longest to shortest maturity, and the groups are
        // built synchronously, so completionBlock runs right after.
        val symbolList = arrayListOf("US30Y=T","US20Y=T","US10Y=T","US5Y=T","US3Y=T","US2Y=T","US1Y=T","US6M=T","US3M=T","US1M=T")
        stockQuoteGroupList = StockQuoteGroup.buildSingleStockQuoteGroupList(StockUtil.symbolListToStockQuoteList(symbolList))
        completionBlock()
    }
}
