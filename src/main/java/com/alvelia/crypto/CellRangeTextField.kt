/*
 * Lays out a row with a label followed by two fixed 78×32 text fields for a "from" and "to" value.
 * The constructor builds the chain from the leading edge, and layoutSubviews fixes the trailing
 * end of textFieldTo.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setBackgroundColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellRangeTextField : BaseTableViewCell {
	val label = UiUtil.labelView
	val textFieldFrom = UiUtil.textField
	val textFieldTo = UiUtil.textField
	constructor() : super() {
		accessoryViewType = AccessoryViewType.None
		isClickable = false
		contentView.subviews(label, textFieldFrom, textFieldTo)
		// The label touches textFieldFrom with no gap, and the two fields sit 8 apart. The chain
		// has no trailing anchor here; layoutSubviews adds it.
		layout(I - label - 0 - textFieldFrom - 8 - textFieldTo)
		label.fillVertically()
		textFieldFrom.width(78)
		textFieldFrom.height(32)
		textFieldFrom.centerVertically()
		textFieldTo.width(78)
		textFieldTo.height(32)
		textFieldTo.centerVertically()
		label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		label.gravity = Gravity.CENTER_VERTICAL
		label.setFontSize(17.0)
		label.maxLines = 2
		textFieldFrom.setFontSize(17.0)
		textFieldFrom.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
		// The fields get a transparent background, so only the light gray border outlines them.
		textFieldFrom.setBackgroundColor(0)
		textFieldFrom.border(1, 1, Color.lightGray)
		textFieldTo.setFontSize(17.0)
		textFieldTo.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
		textFieldTo.setBackgroundColor(0)
		textFieldTo.border(1, 1, Color.lightGray)
	}
	/**
	 * The accessory type is read on every layout pass rather than once in the constructor. With no
	 * accessory, textFieldTo meets the trailing edge; otherwise it stops 8 before the accessory
	 * view.
	 */
	override fun layoutSubviews() {
		super.layoutSubviews()
		if (accessoryViewType == AccessoryViewType.None) {
			layout(textFieldTo - I)
		} else {
			layout(textFieldTo - 8 - accessory)
		}
	}
}
