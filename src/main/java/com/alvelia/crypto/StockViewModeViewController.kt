/*
 * Settings screen for the stock view modes that sets its navigation title and fills its list with
 * the user's saved order on load.
 */
package com.alvelia.crypto

class StockViewModeViewController : TableViewController() {
    val stockViewModeList: MutableList<StockViewMode> = mutableListOf()
    override fun viewDidLoad() {
        super.viewDidLoad()
        setNavigationTitle(Language.stockActionCustomizeStockListMode, Language.settings)
        stockViewModeList.replaceWith(StockViewMode.userStockViewModeList())
    }
}
