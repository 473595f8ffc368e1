/*
 * Shows an unfilled stock order as a table cell. The top row holds the symbol and price, the
 * bottom row holds the order type and summary text, and a delta view on the right shows the
 * change. Nothing refreshes on its own: the caller assigns stockOrder and then calls updateView.
 * buttonStockQuoteClicked just forwards to stockQuoteSelectedBlock when one is set.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellUnfilledStockOrder : BaseTableViewCell() {
	var stockQuoteSelectedBlock: (() -> Unit)? = null
	val labelSymbol = UiUtil.labelView
	val labelPrice = UiUtil.labelView
	val labelOrderType = UiUtil.labelView
	val labelPosition = UiUtil.labelView
	val deltaValueView : DeltaValueView = DeltaValueView()
	var stockOrder: StockOrder = StockOrder()

	init {
		val height: Int = 26
		// Each width comes from UiUtil.deviceWidthSpecificInt, which picks one of three values by
		// device width.
		val leadingWidth: Int = UiUtil.deviceWidthSpecificInt(145, 130, 101)
		val changelabelTrailing: Int = UiUtil.deviceWidthSpecificInt(22, 20, 12)
		val deltaTrailingWidth: Int = UiUtil.deviceWidthSpecificInt(130, 130, 112)
		actionWidth = 4

		accessoryViewType = AccessoryViewType.None
		contentView.subviews(labelSymbol, labelPrice, labelOrderType, labelPosition, deltaValueView)

		// The price ends changelabelTrailing + deltaTrailingWidth before the trailing edge. With
		// the first values that is 22 + 130 = 152, which keeps it clear of the delta view, whose
		// width is deltaTrailingWidth.
		layout(1, I - labelSymbol - 0 - labelPrice - (changelabelTrailing + deltaTrailingWidth) - I)
		layout(I - labelOrderType, 1)
		layout(1, deltaValueView.height(42) - I)
		// The position summary uses the same trailing gap as the price, so both right-hand texts
		// line up on the edge before the delta view.
		layout(labelPosition - (changelabelTrailing + deltaTrailingWidth) - I, 1)

		labelSymbol.width(leadingWidth)
		labelSymbol.height(height)
		labelPrice.height(height)
		labelOrderType.width(100)
		labelOrderType.height(12)
		labelPosition.height(12)
		labelPosition.width(200)
		deltaValueView.width(deltaTrailingWidth)

		labelSymbol.setTextFit(true)
		labelSymbol.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		labelSymbol.setFontSize(21.0)

		labelPrice.setTextFit(true)
		labelPrice.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
		labelPrice.setFontSize(23.0)

		deltaValueView.viewType = DeltaValueViewType.DeltaValueViewStock

		labelOrderType.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		labelOrderType.setTextColor(Color.darkGray)
		labelOrderType.setFontSize(11.0)

		labelPosition.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
		labelPosition.setTextColor(Color.darkGray)
		labelPosition.setFontSize(11.0)
	}

	fun updateView() {
		// Symbol and price are shown only when both change values are valid floats. Otherwise they
		// are cleared, while the order text and delta view still update.
		if (Util.isValidFloat(stockOrder.stockQuote.change) && Util.isValidFloat(stockOrder.stockQuote.changeInPercent)) {
			labelSymbol.text = StockUtil.stockQuoteDisplayName(stockOrder.stockQuote)
			// The price shows two decimals, for example 12.3 becomes "12.30". Because no locale is
			// passed, the decimal separator follows the device's default locale.
			labelPrice.text = String.format("%.2f", stockOrder.stockQuote.lastTrade)
		} else {
			labelSymbol.text = ""
			labelPrice.text = ""
		}
		labelOrderType.text = stockOrder.getOrderTypeText()
		labelPosition.text = stockOrder.getSummaryText()
		deltaValueView.updateView(stockOrder.stockQuote.change, stockOrder.stockQuote.changeInPercent)
	}

	fun buttonStockQuoteClicked() {
		if (stockQuoteSelectedBlock != null) {
			stockQuoteSelectedBlock!!.invoke()
		}
	}

	fun buttonChangeClicked() {

	}
}
