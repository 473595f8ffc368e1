/*
 * Shows a compact, centred summary of the current user: avatar, name and email-or-provider text,
 * or a gray-user icon with a login prompt when nobody is logged in. The constructor stacks avatar,
 * name and email in one vertical column across the cell and lays an icon label over the avatar's
 * slot, with both sharing one round background. updateView reads User.currentUser itself on each
 * call instead of taking a user field. Callers therefore only call it again after login state or
 * user data changes.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView

import yummypets.com.stevia.I
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellUserProfileMini : BaseTableViewCell {

    constructor() {

        // 100 holds the 1 top margin, the 50 avatar, two 2-unit gaps, the 18 name and the 15
        // email, 88 in total.
        cellHeight = 100
        accessoryViewType = AccessoryViewType.None

        contentView.apply {
            subviews(
                    labelName,
                    labelEmail,
                    imageViewAvatar,
                    labelIconAvatar,
                    imageViewAvatarBackground
            )
            // A vertical chain; the name and email labels span edge to edge so their centred text
            // lines up under the centred avatar.
            layout(
                    1,
                    imageViewAvatar,
                    2,
                    I - labelName - I,
                    2,
                    I - labelEmail - I
            )
            // The same 1 top margin as the avatar puts the icon label in the avatar's slot.
            layout(
                    1,
                    labelIconAvatar
            )
            imageViewAvatarBackground.fillVertically()
            imageViewAvatarBackground.fillHorizontally()
            labelName.height(18)
            labelEmail.height(15)
            imageViewAvatar.centerHorizontally()
            imageViewAvatar.width(50)
            imageViewAvatar.height(50)
            labelIconAvatar.centerHorizontally()
            labelIconAvatar.width(50)
            labelIconAvatar.height(50)

            // A radius of 25 is half the 50 avatar size, so both avatar views are round, and they
            // share this one drawable.
            val cornerDrawable = GradientDrawable()
            cornerDrawable.cornerRadius = UiUtil.toPixelFloat(25)
            cornerDrawable.setColor(Color.cellHeader)
            cornerDrawable.setStroke(1, Color.lightGray)

            imageViewAvatar.background = cornerDrawable
            labelIconAvatar.apply {
                background = cornerDrawable
                textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                gravity = Gravity.CENTER_VERTICAL
                iconSizeFactor = 0.7
                isHidden = true
            }
            labelName.apply {
                textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                fontSize = 15.0
                isTextBold = true
            }
            labelEmail.apply {
                textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                fontSize = 12.0
                textColor = Color.gray
            }
        }
    }


    val labelName = UiUtil.labelView
    val labelEmail = UiUtil.labelView
    val imageViewAvatar = UiUtil.imageView
    val labelIconAvatar = UiUtil.iconLabelView
    val imageViewAvatarBackground = UiUtil.imageView

    var ensureUserLoggedInBlock: (() -> Unit)? = null

    fun updateView() {
        // Fetched before the login check, but its fields are read only in the logged-in branch.
        val user = User.currentUser
        if (User.isLogedIn()) {
            User.updateAvatarImageView(imageViewAvatar, user.avatarOptimized)
            imageViewAvatar.isHidden = false
            labelIconAvatar.isHidden = true
            labelName.text = user.name
            // The colour is set back to black because the logged-out branch uses the action
            // colour, and updateView may run again after a state change.
            labelName.textColor = Color.black
            // One line holds email or provider, since this cell has no separate provider line.
            labelEmail.text = user.emailOrProvider
        } else {
            labelIconAvatar.updateByImageId(R.drawable.icon_gray_user)
            imageViewAvatar.isHidden = true
            labelIconAvatar.isHidden = false
            labelName.text = Language.clickToLogin
            labelName.textColor = colorAction
            // In the logged-out state, the name line and the second line both show the same login
            // prompt.
            labelEmail.text = Language.clickToLogin
        }
    }
}
