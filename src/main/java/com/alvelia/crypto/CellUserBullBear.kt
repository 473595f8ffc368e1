/*
 * Adds a bottom row of two small gray counters under the user cell's name. The row starts at the
 * same 50-unit inset as the name, and updateView fills it in after the base name and avatar
 * update.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class CellUserBullBear: CellUser() {
	val labelBearish = UiUtil.labelView
	val labelBullish = UiUtil.labelView

	init {
		contentView.subviews(labelBearish, labelBullish)
		layout(I - 50 - labelBearish - labelBullish - I, 1)
		layout(labelBearish, 2)
		layout(labelBullish, 2)
		labelBearish.height(15)
		labelBullish.height(15)
		// This copies whatever width labelBullish has at this moment. Later changes to
		// labelBullish's width are not carried over.
		labelBearish.layoutParams.width = labelBullish.layoutParams.width

		labelBearish.textAlignment =  View.TEXT_ALIGNMENT_TEXT_START
		labelBearish.setFontSize(11.0)
		labelBearish.setTextColor(Color.gray)

		labelBullish.textAlignment =  View.TEXT_ALIGNMENT_TEXT_END
		labelBullish.setFontSize(11.0)
		labelBullish.setTextColor(Color.gray)
	}

	override fun updateView() {
		super.updateView()
		labelBearish.text = "Bullish: %d".format(user.bullish)
		labelBullish.text = "Bearish: %d".format(user.bearish)
		// The avatar is updated again here, as the base class already does.
		User.updateAvatarImageView(imageViewAvatar, user.avatarOptimized)
	}
}
