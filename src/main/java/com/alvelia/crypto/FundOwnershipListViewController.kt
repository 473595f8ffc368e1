/*
 * Lists a stock quote's fund ownership entries in one table section, one cell per entry, showing
 * the organisation, report date, percentage held and abbreviated value.
 */
package com.alvelia.crypto

import android.view.View

class FundOwnershipListViewController : TableViewController() {

    var stockQuote: StockQuote = StockQuote()

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()

        setNavigationTitle(Language.stockSectionFundOwnership, stockQuote.symbol)
    }

    override fun buildSectionList() {
        super.buildSectionList()

        // The list is cast to a list of Any so it can be passed to the generic section builder.
        buildSingleSection(stockQuote.fundOwnershipList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View? {
        return CellTopBottomLeftCenterRight()
    }

    override fun cellViewBindItem(
        viewHolder: ItemViewHolder,
        item: Any,
        section: TableSection,
        row: Int
    ) {

        // Items that are not FundOwnership leave the cell unchanged.
        if (item !is FundOwnership) return

        val cell = viewHolder.view as CellTopBottomLeftCenterRight

        cell.labelTop.text = item.organization

        cell.labelBottomLeft.text = Util.dateFormat(item.reportDate, "yyyy-MM-dd")

        // A pctHeld of 0.0523 prints as 5.23%.
        cell.labelBottomCenter.text = "%.2f%%".format(item.pctHeld * 100)

        cell.labelBottomRight.text = Util.abbrTextOfFloat(item.value)
    }
}
