/*
 * Shows a 56-high cell with a single-line top label above three small gray labels on one row
 * (left, center and right), led by a gray read dot. Unlike the other read cells, sizes and styling
 * are set once in the constructor, and layoutSubviews only positions the views. How it does so
 * depends on whether an accessory is shown.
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
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellReadTopBottomLeftCenterRight : BaseTableViewCell {
	val viewReadIndicator = UiUtil.view
	val labelTop = UiUtil.labelView
	val labelBottomLeft = UiUtil.labelView
	val labelBottomCenter = UiUtil.labelView
	val labelBottomRight = UiUtil.labelView
	constructor() : super() {
		contentView.subviews(labelTop, labelBottomLeft, labelBottomCenter, labelBottomRight, viewReadIndicator)
		height(56)
		viewReadIndicator.width(8)
		viewReadIndicator.height(8)
		// The dot is centered on the whole cell height rather than aligned with either row.
		viewReadIndicator.centerVertically()
		val drawable = GradientDrawable()
		drawable.cornerRadius = UiUtil.toPixelFloat(4)
		drawable.setColor(Color.gray)
		viewReadIndicator.background = drawable
		labelBottomLeft.height(13)
		labelBottomCenter.height(13)
		labelBottomRight.height(13)
		labelTop.setFontSize(17.0)
		labelTop.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		labelTop.gravity = Gravity.CENTER_VERTICAL
		labelTop.maxLines = 1
		labelBottomLeft.setFontSize(11.0)
		labelBottomLeft.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		labelBottomLeft.gravity = Gravity.CENTER_VERTICAL
		labelBottomLeft.setTextColor(Color.gray)
		labelBottomLeft.maxLines = 1
		labelBottomCenter.setFontSize(11.0)
		labelBottomCenter.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		labelBottomCenter.gravity = Gravity.CENTER_VERTICAL
		labelBottomCenter.setTextColor(Color.gray)
		labelBottomCenter.maxLines = 1
		labelBottomRight.setFontSize(11.0)
		// Only the right label is end-aligned, so its text hugs the trailing edge or the
		// accessory.
		labelBottomRight.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
		labelBottomRight.gravity = Gravity.CENTER_VERTICAL
		labelBottomRight.setTextColor(Color.gray)
		labelBottomRight.maxLines = 1
	}
	override fun layoutSubviews() {
		super.layoutSubviews()
		if (accessoryViewType == AccessoryViewType.None) {
			layout(I - viewReadIndicator - 8 - labelTop)
			layout(I - viewReadIndicator - 8 - labelBottomLeft - 8 - labelBottomCenter - 8 - labelBottomRight)
			// Each bottom label gets its own vertical chain under labelTop. All three therefore
			// start at labelTop's bottom and reach the cell's bottom at 13 high, which leaves
			// labelTop about 43 of 56.
			layout(0, labelTop, labelBottomLeft, 0)
			layout(0, labelTop, labelBottomCenter, 0)
			layout(0, labelTop - I, labelBottomRight - I, 0)
		} else {
			layout(I - viewReadIndicator - 8 - labelTop)
			// With an accessory the gaps tighten: 4 after the dot and none between the bottom
			// labels.
			layout(I - viewReadIndicator - 4 - labelBottomLeft - 0 - labelBottomCenter - 0 - labelBottomRight)
			layout(0, labelTop, labelBottomLeft, 0)
			layout(0, labelTop, labelBottomCenter, 0)
			layout(0, labelTop, labelBottomRight, 0)
			layout(labelTop - 5 - accessory)
			// The bottom row stops 3 before the accessory, while labelTop stops 5 before it.
			layout(labelBottomRight - 3 - accessory)
		}
	}
	/**
	 * Passing true hides the unread dot and passing false shows it.
	 */
	fun updateReadIndicator(isRead:Boolean) {
		viewReadIndicator.setHidden(isRead)
	}
}
