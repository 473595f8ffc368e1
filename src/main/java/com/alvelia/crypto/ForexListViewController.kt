/*
 * Currency list screen that fills its groups from the fixed currency mapping without any loading,
 * and uses the saved currency chart range.
 */
package com.alvelia.crypto

class ForexListViewController : StockGroupListViewController() {

    override fun updateNavigationTitle() {
        title = Language.stockMenuForex
        subtitle = Language.stockMarjorCurrency
        super.updateNavigationTitle()
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // The stored range id is turned back into the range type.
        chartRange = Setting.instance.currencyListChartRangeId.let {
            StockChartRangeType.fromInt(it)
        }
    }

    override fun loadStockQuoteGroupList(completionBlock: () -> Unit) {

        stockQuoteGroupList = StockMapping.currencyGroupList.toMutableList()

        completionBlock()
    }
}
