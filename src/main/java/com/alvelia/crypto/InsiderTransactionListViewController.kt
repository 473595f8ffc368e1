/*
 * Lists a stock's insider transactions in a single table section, one cell per transaction. The
 * screen title combines the section name and the stock symbol. stockQuote must be set before
 * sections are built, because buildSectionList reads its list at that point.
 */
package com.alvelia.crypto

import android.view.View

class InsiderTransactionListViewController : TableViewController() {
    var stockQuote = StockQuote()

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.stockSectionInsiderTransactions, stockQuote.symbol)
    }

    override fun buildSectionList() {
        super.buildSectionList()
        @Suppress("UNCHECKED_CAST")
        buildSingleSection(stockQuote.insiderTransactionList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View = CellTopLeftRightBottomLeftCenterRight()

    /**
     * Items that are not InsiderTransaction leave the cell as it was. The view cast depends on
     * viewForItemInSection having created this cell type.
     */
    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        val insiderTransaction = item as? InsiderTransaction ?: return
        val cellView = viewHolder.view as CellTopLeftRightBottomLeftCenterRight
        cellView.labelTopLeft.text = insiderTransaction.filerName
        cellView.labelTopRight.text = insiderTransaction.filerRelation
        cellView.labelBottomLeft.text = Util.dateFormat(insiderTransaction.startDate, "yyyy-MM-dd")
        cellView.labelBottomCenter.text = insiderTransaction.transactionText
        cellView.labelBottomRight.text = insiderTransaction.moneyText
    }
}
