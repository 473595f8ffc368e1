package com.alvelia.crypto

import android.view.View

class SecFilingUrlListViewController: TableViewController() {
  var stockQuote: StockQuote = StockQuote()
  var secFiling: SecFiling = SecFiling()

  override fun updateNavigationTitle() {
    super.updateNavigationTitle()
    // Same navigation title as the filing list, so both screens read alike.
    setNavigationTitle(Language.stockSectionSecFilings, stockQuote.symbol)
  }

  override fun buildSectionList() {
    super.buildSectionList()
    val secFilingList = stockQuote.secFilingList
    buildSingleSection(secFilingList as MutableList<Any>)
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
    // Rows whose item is not a SecFilingUrl are left unbound.
    val filingUrl = item as? SecFilingUrl ?: return

    viewHolder.view.also {
      it as CellTopBottom
      it.labelTop.text = filingUrl.title
      // The symbol and section name are passed along as context for the web view.
      it.cellSelectedBlock = {
        showWebViewController(filingUrl.url, stockQuote.symbol, Language.stockSectionSecFilings)
      }
    }

  }
}
