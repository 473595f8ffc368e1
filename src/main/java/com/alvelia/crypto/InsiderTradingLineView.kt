/*
 * Lays out two vertically centred labels side by side with a gap of 2 between them. The right
 * label has a fixed width of 160, the left one takes the remaining width, and both fill the height
 * at font size 12.8.
 */
package com.alvelia.crypto

import android.view.Gravity
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class InsiderTradingLineView : LayoutView() {
	val labelLeft: LabelView = UiUtil.labelView
	val labelRight: LabelView = UiUtil.labelView

	init {
		subviews(
				labelLeft,
				labelRight
				)
		layout(
				I - labelLeft - 2 - labelRight - I
			  )
		labelRight.width(160)

		labelLeft.fillVertically()
		labelRight.fillVertically()

		labelLeft.setFontSize(12.8)
		labelLeft.gravity = Gravity.CENTER_VERTICAL

		labelRight.setFontSize(12.8)
		labelRight.gravity = Gravity.CENTER_VERTICAL

	}
}
