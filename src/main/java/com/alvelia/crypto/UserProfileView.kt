/*
 * Builds a compact account header row: a round avatar slot on the left, with a name line above an
 * email line to its right, placed with Stevia layout expressions. Two avatar views share the same
 * spot, an image view for a signed-in user's picture and an icon label for a placeholder, and
 * updateView shows only one of them. The constructor sets fixed layout and styling. updateView
 * must then run to fill the text and pick the visible avatar view from the current login state.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.width
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews

class UserProfileView : LayoutView() {

    val labelName = UiUtil.labelView
    val labelEmail = UiUtil.labelView
    val imageViewAvatar = UiUtil.imageView
    val labelIconAvatar = UiUtil.iconLabelView

    var ensureUserLoggedInBlock: (() -> Unit)? = null

    init {

        subviews(labelName, labelEmail, imageViewAvatar, labelIconAvatar)

        // Both avatar views sit 28 from the left edge, so they overlap exactly.
        layout(I - 28 - imageViewAvatar)
        layout(I - 28 - labelIconAvatar)

        // Text columns start at 86, which is 28 plus the 38 avatar width plus a 20 gap. They stack
        // 8 from the top, with 3 between the name and email lines.
        layout(
                8,
                I - 86 - labelName - 8 - I,
                3,
                I - 86 - labelEmail - 8 - I
        )

        labelName.height(18)
        labelEmail.height(12)
        imageViewAvatar.width(38).height(38).centerVertically()
        labelIconAvatar.width(38).height(38).centerVertically()

        labelName.setGravity(Gravity.CENTER_VERTICAL)

        val cornerBackground = GradientDrawable().apply {
            // A radius of 19 is half the 38 width and height, so the shape draws as a circle.
            setCornerRadius(UiUtil.toPixelFloat(19))
            setColor(Color.cellHeader)
            setStroke(1, Color.lightGray)
        }

        // One drawable instance is used as the background of both avatar views.
        imageViewAvatar.background = cornerBackground
        labelIconAvatar.background = cornerBackground

        labelEmail.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
        labelEmail.setFontSize(9.0)
        labelEmail.textColor = Color.gray
        labelEmail.text = Language.account

        labelName.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START)
        labelName.setFontSize(13.8)
        labelName.setTextBold(true)

        labelIconAvatar.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
        labelIconAvatar.setGravity(Gravity.CENTER_VERTICAL)
        labelIconAvatar.setIconSizeFactor(0.7)

        // Stays hidden until updateView picks it for the signed-out state.
        labelIconAvatar.hidden = true
    }

    fun updateView() {

        val user = User.getCurrentUser()

        // Each branch sets both hidden flags, so whichever avatar view was visible before is
        // swapped out.
        if (User.isLogedIn()) {
            User.updateAvatarImageView(imageViewAvatar, user.avatarOptimized)
            imageViewAvatar.hidden = false
            labelIconAvatar.hidden = true
            labelName.text = user.name
            labelName.textColor = Color.black
            labelEmail.text = user.emailOrProvider
        } else {
            labelIconAvatar.updateByImageId(R.drawable.icon_gray_user)
            imageViewAvatar.hidden = true
            labelIconAvatar.hidden = false
            labelName.text = Language.clickToLogin
            // link-style blue for the login prompt
            labelName.textColor = colorAction
            labelEmail.text = Language.signinToSyncData
        }
    }
}
