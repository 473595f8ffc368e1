/*
 * Lays out a table cell as a two-by-two grid of labels. The top row uses large text of up to two
 * lines, and the bottom row uses small gray text with a fixed height. Left labels are
 * start-aligned and right labels are end-aligned. The init pins the rows and columns. Each
 * layoutSubviews then attaches the right column to the cell edge or to the accessory, and sets the
 * left column's width as a fraction of the cell's width.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class CellTopLeftRightBottomLeftRight: BaseTableViewCell() {
	/**
	 * This is the share of the width given to the left labels. At 0.0, layoutSubviews fills it in
	 * from alignment, and after that the stored value sticks, so changing alignment later has no
	 * effect.
	 */
	var leftRightRatio = 0.0
	val labelTopLeft = UiUtil.labelView
	val labelTopRight = UiUtil.labelView
	val labelBottomLeft = UiUtil.labelView
	val labelBottomRight = UiUtil.labelView
	var alignment = LeftRightAlignment.Even

	init {
		alignment = LeftRightAlignment.Even

		contentView.subviews(labelTopLeft, labelTopRight, labelBottomLeft, labelBottomRight)

		layout(I - labelTopLeft - labelTopRight)
		layout(I - labelBottomLeft - 8 - labelBottomRight)
		layout(0, labelTopLeft, labelBottomLeft, 0)
		layout(0, labelTopRight, labelBottomRight, 0)
		labelBottomLeft.height(13)
		labelBottomRight.height(13)

		labelTopLeft.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		labelTopLeft.setFontSize(17.0)
		labelTopLeft.maxLines = 2

		labelTopRight.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
		labelTopRight.setFontSize(17.0)
		labelTopRight.maxLines = 2

		labelBottomLeft.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
		labelBottomLeft.setFontSize(11.0)
		labelBottomLeft.setTextColor(Color.gray)

		labelBottomRight.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
		labelBottomRight.setFontSize(11.0)
		labelBottomRight.setTextColor(Color.gray)
	}

	override fun layoutSubviews() {
		super.layoutSubviews()

		// With no accessory, the right labels pin to the trailing edge. Otherwise they stop 5
		// (top) and 3 (bottom) units before the accessory view.
		if (accessoryViewType == AccessoryViewType.None) {
			layout(0, labelTopRight - I, labelBottomRight - I, 0)
		}
		else {
			layout(labelTopRight - 5 - accessory)
			layout(labelBottomRight - 3 - accessory)
		}

		// Without an explicit ratio, derive it from the alignment
		if (leftRightRatio == 0.0) {
			when (alignment) {
				LeftRightAlignment.Even -> leftRightRatio = 0.5
				// The LongLeft and LongRight ratios add up to 1, so the two cases mirror each
				// other.
				LeftRightAlignment.LongLeft -> leftRightRatio = 0.7142857142857143
				LeftRightAlignment.LongRight -> leftRightRatio = 0.2857142857142857
				else -> {}
			}
		}
		labelTopLeft.percentWidth(leftRightRatio.toFloat())
		labelBottomLeft.percentWidth(leftRightRatio.toFloat())
	}
}
