/*
 * Builds a fixed header for an option-chain table: a centered strike-price title with a smaller
 * label under it, and call and put columns on either side with labels in three rows. The
 * initializer creates every label, adds it as a subview, places it with the Stevia layout DSL,
 * sets its size and style, and then fills in localized captions. The labels are public fields, so
 * callers can reach them after construction.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews

class StockOptionHeaderView: LayoutView() {
	val labelStrikePrice = UiUtil.labelView
	val labelDeltaCount = UiUtil.labelView
	val labelSymbolLeft = UiUtil.labelView
	val labelSymbolRight = UiUtil.labelView
	val labelLeftPrice = UiUtil.labelView
	val labelRightPrice = UiUtil.labelView
	val labelLeftBidAsk = UiUtil.labelView
    val labelLeftChange = UiUtil.labelView
	val labelRightBidAsk  = UiUtil.labelView
    val labelRightChange = UiUtil.labelView

	init {
		background = DrawableUtil.bottomSeparator(Color.lightGray, Color.cellHeader)
		subviews(labelStrikePrice, labelDeltaCount, labelSymbolLeft, labelSymbolRight, labelLeftPrice, labelRightPrice, labelLeftBidAsk, labelLeftChange, labelRightChange)
		// Centre stack: the strike label is pinned to the top edge and the delta label to the
		// bottom edge by the two 0 margins. The 80 inset on each side keeps both labels clear of
		// the call and put columns.
		layout(
			0,
				I - 80 - labelStrikePrice - 80 - I,
				I - 80 - labelDeltaCount - 80 - I,
			0
		)
		// This row also starts at the top, so the prices share the band with the strike title.
		// They sit 2 in from each edge with a gap of 1 between them.
		layout(
			0,
			I - 2 - labelLeftPrice - 1 - labelRightPrice - 2 - I
		)
        // The change row starts at 21, while the 23-high price rows start at 0.
        layout(21,
            I - 2 - labelLeftChange - 1 - labelRightChange - 2 - I
		)
		// The symbol row starts at 32. With no spacing term between the two labels, they sit
		// directly against each other.
		layout(
			32,
			I - 2 - labelSymbolLeft - labelSymbolRight - 2 - I
		)
		// Heights are set here rather than in the layout calls: 23 for prices, 13 for change, 15
		// for symbols, and 25 and 16 for the centre stack.
		height(labelLeftPrice, 23)
		height(labelRightPrice, 23)
		// Copies the right label's layout width value onto the left label so the pair matches. The
		// change and symbol rows below get the same treatment.
		labelLeftPrice.layoutParams.width = labelRightPrice.layoutParams.width
		height(labelLeftChange, 13)
        height(labelRightChange, 13)
        labelLeftChange.layoutParams.width = labelRightChange.layoutParams.width
        height(labelSymbolLeft, 15)
        height(labelSymbolRight, 15)
        labelSymbolLeft.layoutParams.width = labelSymbolRight.layoutParams.width
        height(labelStrikePrice, 25)
		labelStrikePrice.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
		labelStrikePrice.setGravity(Gravity.CENTER_VERTICAL)
		labelStrikePrice.setFontSize(23.0)
		labelStrikePrice.textColor = Color.darkGray
		height(labelDeltaCount, 16)
		labelDeltaCount.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
		labelDeltaCount.setGravity(Gravity.CENTER_VERTICAL)
		labelDeltaCount.setFontSize(12.0)
		labelDeltaCount.textColor = Color.darkGray
		// Left labels align to text start and right labels to text end, pushing call and put text
		// toward the outer edges. Only the 12-, 11- and 9-point labels get setTextFit(true); the
		// 21-point prices do not.
		labelLeftPrice.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
		labelLeftPrice.setFontSize(21.0)
		labelLeftPrice.textColor = Color.darkGray
		labelRightPrice.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)
		labelRightPrice.setFontSize(21.0)
		labelRightPrice.textColor = Color.darkGray
		labelLeftChange.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
		labelLeftChange.setFontSize(12.0)
		labelLeftChange.setTextFit(true)
		labelLeftChange.textColor = Color.darkGray
		labelRightChange.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)
		labelRightChange.setFontSize(12.0)
		labelRightChange.setTextFit(true)
        labelRightChange.textColor = Color.darkGray
		labelLeftBidAsk.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
		labelLeftBidAsk.setFontSize(11.0)
		labelLeftBidAsk.setTextFit(true)
        labelLeftBidAsk.textColor = Color.darkGray
        labelRightBidAsk.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)
		labelRightBidAsk.setFontSize(11.0)
		labelRightBidAsk.setTextFit(true)
        labelRightBidAsk.textColor = Color.darkGray
		labelSymbolLeft.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
		labelSymbolLeft.setFontSize(9.0)
		labelSymbolLeft.setTextFit(true)
        labelSymbolLeft.textColor = Color.darkGray
        labelSymbolRight.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)
		labelSymbolRight.setFontSize(9.0)
		labelSymbolRight.setTextFit(true)
        labelSymbolRight.textColor = Color.darkGray

		// Captions are applied after styling. Both change labels and both symbol labels get the
		// same text, and this code sets no text on labelDeltaCount or the bid/ask labels.
		labelStrikePrice.text = Language.stockOptionStrikePrice
		labelLeftPrice.text = Language.stockOptionCall
		labelRightPrice.text = Language.stockOptionPut
		labelLeftChange.text = Language.stockOptionBidAsk
		labelRightChange.text = Language.stockOptionBidAsk
		labelSymbolLeft.text = Language.stockOptionOpenInterestVolatility
		labelSymbolRight.text = Language.stockOptionOpenInterestVolatility

	}

}
