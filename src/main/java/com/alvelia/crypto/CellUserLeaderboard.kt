/*
 * Builds a leaderboard row that shows a user's avatar, name, the profit figure chosen by the
 * leaderboard type, and the account amount, with a rank label to the left. The constructor adds
 * and lays out the views once with the Stevia layout helpers and styles them. updateView then
 * fills them from the user and leaderboardType fields, so callers set both fields first and call
 * updateView again whenever either changes. updateView leaves labelRank's text untouched.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.TextView

import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellUserLeaderboard : BaseTableViewCell {

    constructor() {
        contentView.apply {
            subviews(
                    imageViewAvatar,
                    labelRank,
                    labelUsername,
                    labelBottomLeft,
                    labelBottomRight
            )
            // The top row runs from the left edge through rank, avatar and username to the right
            // edge; the next chain places both bottom labels after the avatar so they line up
            // under the username.
            layout(
                    I - 2 - labelRank - 2 - imageViewAvatar - 1 - labelUsername - I
            )
            layout(
                    imageViewAvatar - 2 - labelBottomLeft - 1 - labelBottomRight - I
            )
            // Zero top and bottom margins make the rank label span the full cell height, and its
            // CENTER_VERTICAL gravity then centres the rank text.
            layout(
                    0,
                    labelRank,
                    0
            )
            // Stacks the username over each bottom label with 2 above and 0 below, so both bottom
            // labels sit on one line under the name.
            layout(
                    2,
                    labelUsername,
                    labelBottomLeft,
                    0
            )
            layout(
                    2,
                    labelUsername,
                    labelBottomRight,
                    0
            )
            // Copies the right label's width parameter as it is at this moment; later changes to
            // either label do not carry over.
            labelBottomLeft.layoutParams.width = labelBottomRight.layoutParams.width
            labelBottomLeft.height(15)
            labelBottomRight.height(15)
            labelRank.width(26)
            imageViewAvatar.centerVertically()
            imageViewAvatar.width(40)
            imageViewAvatar.height(40)
            // A corner radius of 20 is half of the avatar's 40 width and height, which rounds it
            // into a circle with a thin light-gray ring.
            imageViewAvatar.background = GradientDrawable().apply {
                cornerRadius = UiUtil.toPixelFloat(20)
                setColor(Color.cellHeader)
                setStroke(1, Color.lightGray)
            }
            labelRank.apply {
                textAlignment = TextView.TEXT_ALIGNMENT_CENTER
                gravity = Gravity.CENTER_VERTICAL
                fontSize = 18.0
                textColor = Color.gray
            }
            labelUsername.apply {
                textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
                fontSize = 17.0
            }
            labelBottomLeft.apply {
                textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
                fontSize = 11.0
                textColor = Color.gray
            }
            labelBottomRight.apply {
                textAlignment = TextView.TEXT_ALIGNMENT_TEXT_END
                fontSize = 11.0
                textColor = Color.gray
            }
        }
    }

    /**
     * updateView is the only method that reads these; assigning them alone does not redraw the
     * row.
     */
    var user = User()
    var leaderboardType = LeaderboardType.ProfitAll


    val labelRank = UiUtil.labelView
    val labelUsername = UiUtil.labelView
    val labelBottomLeft = UiUtil.labelView
    val labelBottomRight = UiUtil.labelView
    val imageViewAvatar = UiUtil.imageView


    fun updateView() {

        labelUsername.text = user.name

        // Each listed leaderboard type maps to its own User profit field, so the row shows profit
        // over the window that type names.
        val leaderboardProfit = when (leaderboardType) {
            LeaderboardType.ProfitAll -> user.profit
            LeaderboardType.ProfitDay -> user.profitDay
            LeaderboardType.ProfitWeek -> user.profitWeek
            LeaderboardType.ProfitOneMonth -> user.profitOneMonth
            LeaderboardType.ProfitThreeMonth -> user.profitThreeMonth
            LeaderboardType.ProfitSixMonth -> user.profitSixMonth
            LeaderboardType.ProfitOneYear -> user.profitOneYear
            LeaderboardType.ProfitTwoYear -> user.profitTwoYear
            LeaderboardType.ProfitYtd -> user.profitYtd
            // sentinel value for any other leaderboard type
            else -> -999999999999.0
        }

        // Two decimals plus a literal percent sign: a profit of 3.5 shows as "profit: 3.50%", and
        // the fallback value shows as "profit: -999999999999.00%".
        labelBottomLeft.text = "profit: %.2f%%".format(leaderboardProfit)
        labelBottomRight.text = "Account: %s".format(Util.abbrTextOfFloat(user.accountAmount))

        // Loads the optimized avatar into the round image view.
        User.updateAvatarImageView(imageViewAvatar, user.avatarOptimized)


    }
}
