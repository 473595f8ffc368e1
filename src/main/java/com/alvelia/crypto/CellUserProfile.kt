/*
 * Shows the signed-in user's profile card, or a sign-in prompt when nobody is logged in, in a
 * fixed-height, non-clickable cell with no accessory. The constructor stacks four text lines to
 * the right of a 50-unit avatar slot, where the photo view and a gray-user icon label overlap and
 * share one round background drawable. updateView checks User.isLogedIn() on every call and swaps
 * which avatar view is visible. The user field must be assigned before updateView runs while
 * logged in; the logged-out branch never reads it.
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

class CellUserProfile : BaseTableViewCell {

    constructor() {

        // 128 holds the 18 top margin, four 20-high lines and three 2-unit gaps, 104 in total,
        // with space left below.
        cellHeight = 128
        accessoryViewType = AccessoryViewType.None
        isClickable = false

        contentView.apply {
            // The background is added first, so it is drawn beneath the avatar and the labels
            // added after it.
            subviews(
                    imageViewAvatarBackground,
                    labelName,
                    labelEmail,
                    labelProvider,
                    labelUserId,
                    imageViewAvatar,
                    labelIconAvatar
            )
            // The photo and the icon label get the same top 12 and left 28 offsets, so they occupy
            // one spot and updateView shows only one of them.
            layout(
                    12,
                    I - 28 - imageViewAvatar
            )
            layout(
                    12,
                    I - 28 - labelIconAvatar
            )
            // Each text line starts 100 from the left edge, past the 28 offset plus the 50 avatar,
            // and ends 8 short of the right edge.
            layout(
                    18,
                    I - 100 - labelName - 8 - I,
                    2,
                    I - 100 - labelEmail - 8 - I,
                    2,
                    I - 100 - labelProvider - 8 - I,
                    2,
                    I - 100 - labelUserId - 8 - I
            )
            imageViewAvatarBackground.fillVertically()
            imageViewAvatarBackground.fillHorizontally()
            imageViewAvatar.width(50)
            imageViewAvatar.height(50)
            labelIconAvatar.centerHorizontally()
            labelIconAvatar.width(50)
            labelIconAvatar.height(50)
            labelName.height(20)
            labelEmail.height(20)
            labelProvider.height(20)
            labelUserId.height(20)

            // Both avatar views use this single drawable instance. A radius of 25 is half of their
            // 50 size, which makes them circular, and any later change to the drawable shows on
            // both.
            val cornerDrawable = GradientDrawable()
            cornerDrawable.cornerRadius = UiUtil.toPixelFloat(25)
            cornerDrawable.setColor(Color.cellHeader)
            cornerDrawable.setStroke(1, Color.lightGray)

            imageViewAvatar.background = cornerDrawable
            labelIconAvatar.apply {
                background = cornerDrawable
                textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                gravity = Gravity.CENTER_VERTICAL
                // Drawing the icon at 0.7 of the label size leaves a margin inside the round ring.
                iconSizeFactor = 0.7
                // Stays hidden until updateView finds no logged-in user.
                isHidden = true
            }
            labelName.apply {
                textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
                fontSize = 15.0
                isTextBold = true
            }
            labelEmail.apply {
                textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
                fontSize = 14.0
                textColor = Color.gray
            }
            labelProvider.apply {
                textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
                fontSize = 14.0
                textColor = Color.gray
            }
            labelUserId.apply {
                textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
                fontSize = 14.0
                textColor = Color.gray
            }
        }
    }


    val labelName = UiUtil.labelView
    val labelEmail = UiUtil.labelView
    val labelProvider = UiUtil.labelView
    val labelUserId = UiUtil.labelView
    val imageViewAvatar = UiUtil.imageView
    val labelIconAvatar = UiUtil.iconLabelView
    val imageViewAvatarBackground = UiUtil.imageView

    var ensureUserLoggedInBlock: (() -> Unit)? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException; only the
     * logged-in branch of updateView reads it.
     */
    lateinit var user: User

    fun updateView() {
        // Login state is checked again on each call, so calling updateView after sign-in or
        // sign-out switches the card between states without rebuilding it.
        if (User.isLogedIn()) {
            User.updateAvatarImageView(imageViewAvatar, user.avatarOptimized)
            imageViewAvatar.isHidden = false
            labelIconAvatar.isHidden = true
            labelName.text = user.name
            // The colour is set back to black because the logged-out branch paints the name in the
            // action colour, and updateView may run again after a state change.
            labelName.textColor = Color.black
            labelEmail.text = user.email
            labelProvider.text = user.providerName
            labelUserId.text = "ID: %s".format(user.displayUserId)
        } else {
            labelIconAvatar.updateByImageId(R.drawable.icon_gray_user)
            imageViewAvatar.isHidden = true
            labelIconAvatar.isHidden = false
            labelName.text = Language.clickToLogin
            labelName.textColor = colorAction
            labelEmail.text = Language.signinToSyncData
            // Empty strings clear any provider and ID text left from an earlier logged-in render.
            labelProvider.text = ""
            labelUserId.text = ""
        }
    }
}
