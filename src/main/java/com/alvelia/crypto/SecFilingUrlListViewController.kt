/*
 * Lists the links of one chosen filing and opens a tapped link in a web view. The pushing screen
 * must set stockQuote and secFiling before the table is built, because buildSectionList derives
 * its rows only from secFiling and the title uses stockQuote.symbol.
 */
package com.alvelia.crypto

import android.view.View

class SecFilingUrlListViewController: TableViewController() {
  var stockQuote: StockQuote = StockQuote()
  var secFiling: SecFiling = SecFiling()

  override fun updateNavigationTitle() {
    super.updateNavigationTitle()
    setNavigationTitle(Language.stockSectionSecFilings, stockQuote.symbol)
  }

  override fun buildSectionList() {
    super.buildSectionList()
    // The chosen filing's links, its page and its EDGAR page, each listed once under its title.
    val secFilingUrlList = listOf(secFiling.url, secFiling.edgarUrl).filter { it.isNotEmpty() }.distinct().map { url ->
      SecFilingUrl().also { it.title = secFiling.title; it.url = url }
    }
    buildSingleSection(secFilingUrlList)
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
    val filingUrl = item as? SecFilingUrl ?: return

    viewHolder.view.also {
      it as CellTopBottom
      it.labelTop.text = filingUrl.title
      // The quote's symbol and the SEC filings section name are passed to the web view together
      // with the link.
      it.cellSelectedBlock = {
        showWebViewController(filingUrl.url, stockQuote.symbol, Language.stockSectionSecFilings)
      }
    }

  }
}
