/*
 * Shows the current user's profile and data-sync status in a table cell: avatar, name, email,
 * provider, id, the last down-sync and local-update dates, and a dot for realtime subscription.
 * init builds and styles the views once. updateView reads User.currentUser, DatabaseUtil and
 * MqttUtil each time it runs and rewrites the texts and the dot background. The host calls it
 * whenever login or sync state may have changed.
 */
package com.alvelia.crypto

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width
import yummypets.com.stevia.I

@SuppressLint("ViewConstructor")
class CellUserSync : BaseTableViewCell() {

    lateinit var user: User
    val labelName = UiUtil.labelView
    val labelEmail = UiUtil.labelView
    val labelProvider = UiUtil.labelView
    val labelUserId = UiUtil.labelView
    val imageViewAvatar = UiUtil.imageView
    val labelIconAvatar = UiUtil.iconLabelView
    val syncViewContainer = UiUtil.view
    /**
     * createLeftRightLabel runs during property initialization, before the init block. It only
     * touches the label it creates.
     */
    val leftRightLabelRealtime = createLeftRightLabel()
    val leftRightLabelLastSyncDate = createLeftRightLabel()
    val leftRightLabelLastLocalUpdateDate = createLeftRightLabel()
    val labelRealtimeGreenDot = UiUtil.view
    var ensureUserLoggedInBlock: (() -> Unit)? = null

    init {

        cellHeight = 200

        accessoryViewType = AccessoryViewType.None

        contentView.subviews(
                labelName,
                labelEmail,
                labelProvider,
                labelUserId,
                imageViewAvatar,
                labelIconAvatar,
                syncViewContainer.subviews(
                        leftRightLabelRealtime,
                        leftRightLabelLastSyncDate,
                        leftRightLabelLastLocalUpdateDate,
                        labelRealtimeGreenDot
                )
        )

        // The avatar image and the icon placeholder share one spot, 12 from the top and 28 from
        // the left. The icon is added after the image, so when it is not hidden it lies over the
        // image.
        layout(12, I - 28 - imageViewAvatar)
        layout(12, I - 28 - labelIconAvatar)

        // The text column starts 100 from the left, which clears the 50-wide avatar placed at 28.
        // Rows start 18 from the top, are 20 high each and have 2 between them. The sync container
        // spans the width with margins of 2.
        layout(
                18,
                I - 100 - labelName - 8 - I,
                2,
                I - 100 - labelEmail - 8 - I,
                2,
                I - 100 - labelProvider - 8 - I,
                2,
                I - 100 - labelUserId - 8 - I,
                2,
                I - 2 - syncViewContainer - 2 - I,
                0
        )
        // Inside the container the three date rows stack with no space above or below.
        layout(
                0,
                I - leftRightLabelRealtime - I,
                I - leftRightLabelLastSyncDate - I,
                I - leftRightLabelLastLocalUpdateDate - I,
                0
        )
        // The dot sits 3 from the container top and flush with its right edge.
        layout(3, labelRealtimeGreenDot - I)

        imageViewAvatar.width(50)
        imageViewAvatar.height(50)

        labelIconAvatar.width(50)
        labelIconAvatar.height(50)

        labelName.height(20)
        labelEmail.height(20)
        labelProvider.height(20)
        labelUserId.height(20)

        // The other two rows copy whatever height is currently set on the last-sync row, so all
        // three rows match.
        leftRightLabelRealtime.layoutParams.height = leftRightLabelLastSyncDate.layoutParams.height
        leftRightLabelLastLocalUpdateDate.layoutParams.height =
                leftRightLabelLastSyncDate.layoutParams.height

        labelRealtimeGreenDot.width(12)
        labelRealtimeGreenDot.height(12)

        // The same drawable instance is assigned to both avatar views. A corner radius of 25,
        // converted to pixels, is half the 50 size, so the frame is round.
        GradientDrawable().apply {
            cornerRadius = UiUtil.toPixelFloat(25)
            setColor(Color.cellHeader)
            setStroke(1, Color.lightGray)
        }.let {
            imageViewAvatar.background = it
            labelIconAvatar.background = it
        }

        labelIconAvatar.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
        labelIconAvatar.gravity = Gravity.CENTER_VERTICAL
        labelIconAvatar.iconSizeFactor = 0.7

        labelName.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
        labelName.fontSize = 15.0
        labelName.textBold = true

        labelEmail.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
        labelEmail.fontSize = 14.0
        labelEmail.setTextColor(Color.gray)

        labelProvider.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
        labelProvider.fontSize = 14.0
        labelProvider.setTextColor(Color.gray)

        labelUserId.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
        labelUserId.fontSize = 14.0
        labelUserId.setTextColor(Color.gray)

        leftRightLabelRealtime.labelLeft.text = Language.syncStatLastDownSyncDate
        leftRightLabelLastSyncDate.labelLeft.text = Language.syncStatLastSyncDate
        leftRightLabelLastLocalUpdateDate.labelLeft.text =
                Language.syncStatLastLocalUpdateDate

        // Starts with the background that updateView uses for a subscribed topic. The first
        // updateView call replaces it.
        labelRealtimeGreenDot.background = DrawableUtil.roundBackground(-14388204, 6)
    }

    fun updateView() {

        val user = User.currentUser

        // Both dates default to N/A, so a missing date, or the signed-out state, never keeps text
        // from an earlier call.
        leftRightLabelLastSyncDate.labelRight.text = "N/A"
        leftRightLabelLastLocalUpdateDate.labelRight.text = "N/A"

        if (User.isLogedIn()) {
            labelIconAvatar.isHidden = true
            User.updateAvatarImageView(imageViewAvatar, user.avatarOptimized)
            labelName.text = user.name
            labelEmail.text = user.email
            // A demo user gets a no-sync notice in place of the provider, and no id line.
            if (User.isDemoUser()) {
                labelProvider.text = Language.syncNoDataSyncForDemoUser
                labelUserId.text = stringEmpty
            } else {
                labelProvider.text = user.providerName
                labelUserId.text = TextUtil.textConcatColonSpace("ID", user.displayUserId)
            }
            // Each date is fetched twice, once for the emptiness check and once for formatting.
            // Only non-empty dates replace N/A.
            if (!Util.isDateEmpty(DatabaseUtil.getLatestDownSyncDate())) {
                leftRightLabelLastSyncDate.labelRight.text =
                        Util.isoDateText(DatabaseUtil.getLatestDownSyncDate())
            }
            if (!Util.isDateEmpty(DatabaseUtil.getLatestLocalUpdateDate())) {
                leftRightLabelLastLocalUpdateDate.labelRight.text =
                        Util.isoDateText(DatabaseUtil.getLatestLocalUpdateDate())

            }
            // green dot when subscribed to the current user's realtime topic
            var realtimeConnectionEstablished = false
            // Matching is by suffix: any subscribed topic whose name ends with the user id's text
            // counts. For example, with id 42, any topic ending in 42 matches.
            for (topic in MqttUtil.subscribedTopicList) {
                if (topic.endsWith("${User.currentUser.userId}")) {
                    realtimeConnectionEstablished = true
                    break
                }
            }
            // A match gets the same background set in init. No match gets the background also used
            // in the signed-out branch.
            if (realtimeConnectionEstablished) {
                labelRealtimeGreenDot.background = DrawableUtil.roundBackground(-14388204, 6)
            } else {
                labelRealtimeGreenDot.background = DrawableUtil.roundBackground(-7829368, 6)
            }
        } else {
            // Signed out: the placeholder icon shows over the avatar image, and the prompt texts
            // replace the profile fields.
            labelIconAvatar.isHidden = false
            labelIconAvatar.updateByImageId(R.drawable.icon_gray_user)
            labelName.text = Language.notSignedIn
            labelEmail.text = Language.signinToSyncData
            labelProvider.text = stringEmpty
            labelUserId.text = stringEmpty
            labelRealtimeGreenDot.background = DrawableUtil.roundBackground(-7829368, 6)
        }
    }

    fun createLeftRightLabel(): LeftRightLabel {
        val leftRightLabel = LeftRightLabel()
        leftRightLabel.labelLeft.fontSize = 15.0
        leftRightLabel.labelRight.fontSize = 15.0
        leftRightLabel.labelRight.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_END
        // The left label takes 38% of the row width, and the right label is end-aligned to hold
        // the value.
        leftRightLabel.labelLeft.percentWidth(0.38f)
        return leftRightLabel
    }
}
