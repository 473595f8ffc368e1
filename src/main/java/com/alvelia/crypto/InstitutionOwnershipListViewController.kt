/*
 * Shows a stock quote's institution-ownership entries as a single-section table, with the quote's
 * symbol in the navigation title. buildSectionList hands stockQuote.institutionOwnershipList to
 * the table, and cellViewBindItem fills one CellTopBottomLeftCenterRight per holder. stockQuote
 * has to be assigned before the table is built, or the rows come from the default empty quote.
 */
package com.alvelia.crypto

import android.view.View

class InstitutionOwnershipListViewController : TableViewController() {

    var stockQuote = StockQuote()

    override fun updateNavigationTitle() {
        super.updateNavigationTitle()
        setNavigationTitle(Language.stockSectionInstitutionOwnership, stockQuote.symbol)
    }

    override fun buildSectionList() {
        super.buildSectionList()

        val institutionOwnershipList = stockQuote.institutionOwnershipList
        buildSingleSection(institutionOwnershipList as MutableList<Any>)
    }

    override fun viewForItemInSection(section: TableSection): View {
        return CellTopBottomLeftCenterRight()
    }

    override fun cellViewBindItem(viewHolder: ItemViewHolder, item: Any, section: TableSection, row: Int) {
        // Items of any other type return early and leave the recycled cell as it was.
        val institutionOwnership = item as? InstitutionOwnership ?: return
        val cell = viewHolder.view as CellTopBottomLeftCenterRight
        cell.labelTop.text = institutionOwnership.organization
        cell.labelBottomLeft.text = Util.dateFormat(institutionOwnership.reportDate, "yyyy-MM-dd")
        // pctHeld is scaled by 100 and printed with two decimals, so 0.1234 shows as "12.34%".
        cell.labelBottomCenter.text = "%.2f%%".format(institutionOwnership.pctHeld * 100)
        cell.labelBottomRight.text = Util.abbrTextOfFloat(institutionOwnership.value)
    }

}
