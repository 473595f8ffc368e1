/*
 * Shows a 56-high cell with a large top label (17, up to two lines) stacked over a small
 * single-line bottom label (11, 13 high). Both labels start 8 after a gray read dot centered on
 * the cell's height. Positions and styling are reapplied in layoutSubviews, and
 * updateReadIndicator toggles the dot.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellReadTopBottom : BaseTableViewCell {
	val viewReadIndicator = UiUtil.view
	val labelTop = UiUtil.labelView
	val labelBottom = UiUtil.labelView
	constructor() : super() {
		contentView.subviews(labelTop, labelBottom, viewReadIndicator)
		height(56)
		labelTop.maxLines = 2
		labelBottom.maxLines = 1
	}
	override fun layoutSubviews() {
		super.layoutSubviews()
		if (accessoryViewType == AccessoryViewType.None) {
			layout(I - viewReadIndicator - 8 - labelTop)
			layout(I - viewReadIndicator - 8 - labelBottom)
			layout(0, labelTop - I, labelBottom - I, 0)
		} else {
			layout(I - viewReadIndicator - 8 - labelTop)
			layout(I - viewReadIndicator - 8 - labelBottom)
			layout(0, labelTop, labelBottom, 0)
			// With an accessory, each label stops 5 before it instead of reaching the edge.
			layout(labelTop - 5 - accessory)
			layout(labelBottom - 5 - accessory)
		}
		labelBottom.height(13)
		viewReadIndicator.width(8)
		viewReadIndicator.height(8)
		viewReadIndicator.centerVertically()
		val drawable = GradientDrawable()
		drawable.cornerRadius = UiUtil.toPixelFloat(4)
		drawable.setColor(Color.gray)
		viewReadIndicator.background = drawable
		labelTop.setFontSize(17.0)
		labelTop.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		labelTop.gravity = Gravity.CENTER_VERTICAL
		labelBottom.setFontSize(11.0)
		labelBottom.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		labelBottom.gravity = Gravity.CENTER_VERTICAL
		labelBottom.maxLines = 1
	}
	/**
	 * Passing true hides the unread dot and passing false shows it.
	 */
	fun updateReadIndicator(isRead:Boolean) {
		viewReadIndicator.setHidden(isRead)
	}
}
