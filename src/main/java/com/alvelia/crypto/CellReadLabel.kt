/*
 * Shows a 56-high cell with a label of up to two lines, led by a small gray dot that marks an
 * unread item. The dot's position and all label styling are set during layout, and
 * updateReadIndicator toggles the dot's visibility.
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

class CellReadLabel : BaseTableViewCell {
	val viewReadIndicator = UiUtil.view
	val label = UiUtil.labelView
	constructor() : super() {
		contentView.subviews(label, viewReadIndicator)
		height(56)
		label.maxLines = 2
	}
	/**
	 * Every pass places the 8-wide dot at the leading edge with the label 8 after it and filling
	 * the height. The label ends at the trailing edge when there is no accessory, or 5 before the
	 * accessory otherwise.
	 */
	override fun layoutSubviews() {
		super.layoutSubviews()
		if (accessoryViewType == AccessoryViewType.None) {
			layout(I - viewReadIndicator - 8 - label)
			layout(0, label - I, 0)
		} else {
			layout(I - viewReadIndicator - 8 - label)
			layout(0, label, 0)
			layout(label - 5 - accessory)
		}
		viewReadIndicator.width(8)
		viewReadIndicator.height(8)
		viewReadIndicator.centerVertically()
		val drawable = GradientDrawable()
		// A radius of 4 is half the dot's 8×8 size, which turns the square into a circle.
		drawable.cornerRadius = UiUtil.toPixelFloat(4)
		drawable.setColor(Color.gray)
		viewReadIndicator.background = drawable
		label.setFontSize(17.0)
		label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		label.gravity = Gravity.CENTER_VERTICAL
	}
	/**
	 * Passing true hides the dot and passing false shows it again.
	 */
	fun updateReadIndicator(isRead:Boolean) {
		viewReadIndicator.setHidden(isRead)
	}
}
