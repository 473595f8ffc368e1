/*
 * Shows one notification row: a small round icon at the leading edge and two stacked labels, the
 * message text above a smaller gray date line. Callers set notification and then call updateView
 * to copy its fields into the labels and icon. layoutSubviews sizes the icon and ends the labels
 * at the cell margin or at the accessory view, depending on accessoryViewType.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.width
import yummypets.com.stevia.subviews
import yummypets.com.stevia.setTextColor

class CellNotification : BaseTableViewCell() {

    var notification: NotificationItem = NotificationItem()

    val imageViewAvatar = UiUtil.getImageView()
    val labelTop = UiUtil.getLabelView()
    val labelBottom = UiUtil.getLabelView()

    /**
     * Reads only the notification property, so assigning a new item changes nothing on screen
     * until this runs; StockQuote items get one icon and every other type gets the other.
     */
    fun updateView() {

        this.labelTop.text = notification.text
        this.labelBottom.text = Util.smartDateText(notification.created)

        if (notification.type == com.alvelia.crypto.NotificationType.StockQuote) {
            this.imageViewAvatar.setImage(R.drawable.icon_set_selected)
        } else {
            this.imageViewAvatar.setImage(R.drawable.icon_set_stock)
        }
    }

    init {

        contentView.subviews(this.imageViewAvatar, this.labelTop, this.labelBottom)

        layout(I.minus(imageViewAvatar).minus(labelTop))
        layout(I.minus(imageViewAvatar).minus(labelBottom))
        // Stacks the two labels with zero top and bottom margins so together they fill the cell
        // height; labelBottom is fixed at 13, which leaves the rest for labelTop's two lines at
        // most.
        layout(0, labelTop, labelBottom, 0)

        imageViewAvatar.centerVertically()
        labelBottom.height(13)
        labelTop.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTop.setFontSize(17.0)
        labelTop.maxLines = 2
        labelBottom.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelBottom.setFontSize(11.0)
        labelBottom.setTextColor(Color.gray)
    }

    override fun layoutSubviews() {
        super.layoutSubviews()

        val avatarSize = 26

        val drawable = GradientDrawable().apply {
            // The radius of 13 is half of avatarSize (26), which gives the icon's white 2-wide
            // stroke a rounded outline.
            this.cornerRadius = UiUtil.toPixelFloat(13)
            this.setStroke(2, Color.white)
        }

        imageViewAvatar.background = drawable
        imageViewAvatar.width(avatarSize)
        imageViewAvatar.height(avatarSize)

        // With no accessory the labels run to the right margin; otherwise they stop at the
        // accessory view so their text does not sit under it.
        when (accessoryViewType) {
            AccessoryViewType.None -> {
                labelTop.minus(I).layout()
                labelBottom.minus(I).layout()
            }
            else -> {
                layout(labelTop.minus(accessory))
                layout(labelBottom.minus(accessory))
            }
        }
    }
}
