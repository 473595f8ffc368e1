/*
 * Shows a user as a table cell, with a round 38-unit avatar at the leading edge and the name
 * beside it. The caller assigns user and then calls updateView, which subclasses override to fill
 * in extra fields.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top
import yummypets.com.stevia.width

open class CellUser: BaseTableViewCell() {
	var user: User = User()
	val imageViewAvatar: ImageView = UiUtil.imageView
	val labelUsername = UiUtil.labelView

	init {
		accessoryViewType = AccessoryViewType.None

		this.subviews(labelUsername, imageViewAvatar)
		layout(I - 8 - imageViewAvatar)
		// The name starts 50 units in: an 8 margin, plus the 38 avatar, plus a 4 gap. It ends 8
		// units before the accessory.
		layout(8, I - 50 - labelUsername - 8 - accessory)
		labelUsername.top(10)
		labelUsername.height(20)

		imageViewAvatar.width(38)
		imageViewAvatar.height(38)
		imageViewAvatar.centerVertically()

		labelUsername.gravity = Gravity.CENTER_VERTICAL
		val view = GradientDrawable()
		// A radius of 19 is half the 38-unit avatar size, which turns the background into a circle
		// with a 1-wide light-gray outline.
		view.cornerRadius = UiUtil.toPixelFloat(19)
		view.setColor(Color.cellHeader)
		view.setStroke(1, Color.lightGray)
		imageViewAvatar.setBackground(view)

		labelUsername.textAlignment =  View.TEXT_ALIGNMENT_TEXT_START
		labelUsername.setFontSize(13.8)

	}

	open fun updateView() {
		// Name and avatar refresh on every bind; an empty optimized avatar shows the placeholder.
		labelUsername.text = user.name
		User.updateAvatarImageView(imageViewAvatar, user.avatarOptimized)
	}
}
