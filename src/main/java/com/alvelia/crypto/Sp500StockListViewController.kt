/*
 * Shows the S&P 500 component stocks as one group. It restores the chart range and sort order from
 * saved settings when the view is created.
 */
package com.alvelia.crypto

class Sp500StockListViewController : StockGroupListViewController() {

    override fun viewDidCreate() {
        super.viewDidCreate()
        // The chart range comes from the watchlist setting, while the sort field and direction use
        // the sp500 settings.
        chartRange = StockChartRangeType.fromInt(Setting.instance.watchlistListChartRangeId)
        currentSortFieldId = Setting.instance.sp500SortFieldId
        currentSortAsending = Setting.instance.sp500SortAscending
    }

    override fun updateNavigationTitle() {
        title = Language.stockSp500
        subtitle = Language.stockComponents
        super.updateNavigationTitle()
    }

    override fun loadStockQuoteGroupList(completionBlock: () -> Unit) {
        // Builds the group from a fixed symbol list, then calls completionBlock right away on the
        // same thread.
        stockQuoteGroupList = StockQuoteGroup.buildSingleStockQuoteGroupList(StockUtil.symbolListToStockQuoteList(StockMapping.spComponentStockSymbolList.toMutableList()))
        completionBlock()
    }

}
