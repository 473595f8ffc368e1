/*
 * Shows a stock quote's insider holders as a single table section, titled with the section name
 * and the quote's symbol. The caller must assign stockQuote before the table builds its sections,
 * because buildSectionList reads the list at that time.
 */
package com.alvelia.crypto

import android.view.View

class InsiderHolderListViewController : TableViewController() {
	var stockQuote = StockQuote()

	override fun updateNavigationTitle() {
		super.updateNavigationTitle()
		setNavigationTitle(
				Language.stockSectionInsiderHolders,
				stockQuote.symbol
						  )
	}

	@Suppress("UNCHECKED_CAST")
	override fun buildSectionList() {
		super.buildSectionList()
		// The cast hands the table the quote's own list object rather than a copy.
		buildSingleSection(
				stockQuote.insiderHolderList as MutableList<Any>
						  )
	}

	override fun viewForItemInSection(
			section: TableSection
									 ): View {
		return CellTopBottomLeftCenterRight()
	}

	override fun cellViewBindItem(
			viewHolder: ItemViewHolder,
			item: Any,
			section: TableSection,
			row: Int
								 ) {
		// Items that are not an InsiderHolder return early and leave the cell's labels as they
		// were.
		val insiderHolder = item as? InsiderHolder ?: return
		with(viewHolder.view as CellTopBottomLeftCenterRight) {
			labelTop.text = insiderHolder.name
			labelBottomLeft.text = Util.dateFormat(insiderHolder.positionDirectDate,"yyyy-MM-dd")
			labelBottomCenter.text = insiderHolder.relation
			// The position is shown in abbreviated form, while the date is shown as
			// year-month-day.
			labelBottomRight.text = Util.abbrTextOfFloat(insiderHolder.positionDirect)
		}
	}
}
