/*
 * Shows the splits of stockQuote as one table section with one CellStockSplit per split, under a
 * title made of the quote's symbol and Language.stockSplits.
 */
package com.alvelia.crypto

import android.view.View

class StockSplitListViewController : TableViewController() {

    var stockQuote = StockQuote()

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(stockQuote.symbol, Language.stockSplits)
    }

    override fun buildSectionList() {
        super.buildSectionList()
        // stockQuote must be set before the sections are built, because its splitList is read here
        // and cast to a MutableList<Any> for the single section.
        buildSingleSection(stockQuote.splitList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellStockSplit()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // An item that is not a StockSplit leaves the cell unbound.
        val stockSplit = item as? StockSplit ?: return
        (viewHolder.view as CellStockSplit).updateByStockSplit(stockSplit)
    }

}
