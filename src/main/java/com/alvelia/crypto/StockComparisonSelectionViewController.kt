/*
 * Shows the quotes of one comparison as a single list that can be dragged into a new order.
 * Editing is switched on at load, and each move rewrites the comparison's symbol order, saves all
 * comparisons and fires stockQuoteListUpdatedBlock. The caller fills stockQuoteList and
 * stockComparison before the table builds.
 */
package com.alvelia.crypto

import android.view.View

class StockComparisonSelectionViewController: TableViewController() {
    /**
     * A move writes the new order into this object, so it needs to be the stored comparison that
     * stockQuoteList came from.
     */
    var stockComparison = StockComparison()
    var stockQuoteListUpdatedBlock: (() -> Unit)? = null

    var stockQuoteList = mutableListOf<StockQuote>()

    override fun updateNavigationTitle() {
        val title = String.format("Change %s Order", Language.comparisons)
        this.setNavigationTitle(title, Language.comparisons)
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        // Switches editing on once at load, so the list opens ready for reordering.
        toggleTableEditing()
    }

    override fun buildSectionList() {
        super.buildSectionList()
        buildSingleSection(stockQuoteList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View {

        return CellTopBottom()
    }

    override fun cellViewBindItem(
        viewHolder: ItemViewHolder,
        item: Any,
        section: TableSection,
        row: Int
    ) {


        // Items that are not quotes leave the cell unbound.
        val stockQuote = item as? StockQuote ?: return

        val cellView = viewHolder.view as CellTopBottom

        cellView.labelTop.text = stockQuote.symbol
        cellView.labelBottom.text = stockQuote.name

    }

    override fun rowMoved(
        sectionFrom: TableSection,
        rowFrom: Int,
        sectionTo: TableSection,
        rowTo: Int
    ) {

        // The order comes from stockQuoteList, the list the single section was built on, so the
        // saved symbols follow the table's order.
        stockComparison.symbolList = StockUtil.stockQuoteListToSymbolList(stockQuoteList)
        StockComparison.saveInstanceAll()
        stockQuoteListUpdatedBlock?.invoke()
    }

    override fun canMoveRow(section: TableSection, row: Int): Boolean {
        return true
    }

    override fun canMoveRowTo(
        sectionFrom: TableSection,
        rowFrom: Int,
        sectionTo: TableSection,
        rowTo: Int
    ): Boolean {
        // There is only one section, so any move is allowed.
        return true
    }
}
