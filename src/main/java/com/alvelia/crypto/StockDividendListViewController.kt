/*
 * Shows the dividends of one stock quote as a single-section table titled with the quote's symbol,
 * with one CellStockDividend per dividend.
 */
package com.alvelia.crypto

import android.view.View

class StockDividendListViewController: TableViewController() {

    /**
     * buildSectionList reads this quote's dividendList for the rows, so the quote must be set
     * before the table builds.
     */
    var stockQuote = StockQuote()

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(stockQuote.symbol, Language.stockDividends)
    }

    override fun buildSectionList() {
        super.buildSectionList()

        val stockList: List<StockDividend> = stockQuote.dividendList
        @Suppress("UNCHECKED_CAST")
        buildSingleSection(stockList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellStockDividend()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {

        // Items that aren't dividends are skipped. The view cast holds because
        // viewForItemInSection always returns a CellStockDividend.
        val stockDividend = item as? StockDividend ?: return
        val cell = viewHolder.view as CellStockDividend

        cell.updateByStockDividend(stockDividend)
    }
}
