/*
 * Lists a stock quote's insider trades in a single table section, drawing each one as a
 * CellInsiderTrading. Tapping a row opens that trade's link in a web view titled with the symbol.
 * The caller must assign stockQuote before the sections are built.
 */
package com.alvelia.crypto

import android.view.View

class InsiderTradingListViewController : TableViewController() {
	var stockQuote = StockQuote()

	override fun updateNavigationTitle() {
		super.updateNavigationTitle()
		setNavigationTitle(
				Language.stockSectionInsiderTradings,
				stockQuote.symbol
						  )
	}

	@Suppress("UNCHECKED_CAST")
	override fun buildSectionList() {
		super.buildSectionList()
		buildSingleSection(
				stockQuote.insiderTradingList as MutableList<Any>
						  )
	}

	override fun viewForItemInSection(section: TableSection): View {
		return CellInsiderTrading()
	}

	override fun cellViewBindItem(
			viewHolder: ItemViewHolder,
			item: Any,
			section: TableSection,
			row: Int
								 ) {
		// The row is looked up in section.list rather than taken from item, and rows that are not
		// an InsiderTrading leave the cell unbound.
		val selectedInsiderTrading = section.list[row] as? InsiderTrading ?: return
		with(viewHolder.view as CellInsiderTrading) {
			// The block is reset on every bind, so a reused cell opens the link of the row it
			// currently shows.
			cellSelectedBlock = {
				showWebViewController(selectedInsiderTrading.link,stockQuote.symbol, Language.stockSectionSecFilings)
			}
			updateView(selectedInsiderTrading)
		}
	}
}
