/*
 * Shows a stock's SEC filings as a single-section table with one row per filing, and opens that
 * filing's link list when a row is tapped. buildSectionList takes the rows from
 * stockQuote.secFilingList. cellViewBindItem fills each row and pushes
 * SecFilingUrlListViewController with the same quote and the tapped filing.
 */
package com.alvelia.crypto

import android.view.View

class SecFilingListViewController: TableViewController() {
  var stockQuote: StockQuote = StockQuote()

  override fun updateNavigationTitle() {
    super.updateNavigationTitle()
    setNavigationTitle(Language.stockSectionSecFilings, stockQuote.symbol)
  }

  override fun buildSectionList() {
    super.buildSectionList()
    val secFilingList = stockQuote.secFilingList
    buildSingleSection(secFilingList as MutableList<Any>)
  }

  override fun viewForItemInSection(section: TableSection): View {
    return CellTopBottomLeftRight()
  }

  override fun cellViewBindItem(
      viewHolder: ItemViewHolder,
      item: Any,
      section: TableSection,
      row: Int
  ) {
    // Items that are not SecFiling leave the row unbound rather than failing the cast.
    val filing = item as? SecFiling ?: return

    viewHolder.view.also {
      it as CellTopBottomLeftRight
      it.labelTop.text = filing.title
      it.labelBottomLeft.text = filing.type
      // Shown as four-digit year, two-digit month and two-digit day.
      it.labelBottomRight.text = Util.dateFormat(filing.date, "yyyy-MM-dd")
      it.cellSelectedBlock = {
        pushViewController(
            SecFilingUrlListViewController().also { vc ->
              vc.stockQuote = stockQuote
              vc.secFiling = filing
            }
        )
      }
    }

  }
}
