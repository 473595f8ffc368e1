/*
 * Shows one stock quote's upgrade/downgrade history as a table. The title pairs the quote's symbol
 * with a localized section label. The quote's list is built as a single section, and each row gets
 * a CellStockUpgradeDowngrade filled from its UpgradeDowngrade item.
 */
package com.alvelia.crypto

import android.view.View

class StockUpgradeDowngradeListViewController : TableViewController() {
    var stockQuote = StockQuote()

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(stockQuote.symbol, Language.stockSectionUpgradeDowngradeHistory)
    }

    override fun buildSectionList() {
        super.buildSectionList()
        buildSingleSection(stockQuote.upgradeDowngradeList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellStockUpgradeDowngrade()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Items of any other type return early, leaving the cell unbound.
        val item = item as? UpgradeDowngrade ?: return
        val cell = viewHolder.view as CellStockUpgradeDowngrade
        cell.updateByStockUpgradeDowngrade(item)
    }
}
