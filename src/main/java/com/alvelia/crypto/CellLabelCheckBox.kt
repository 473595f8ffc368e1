/*
 * A table row with a label and a 14 by 14 tick image. All layout and styling happen in
 * layoutSubviews, and updateCheckIndicator shows or hides the tick.
 */
package com.alvelia.crypto

import android.graphics.PorterDuff
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellLabelCheckBox : BaseTableViewCell() {
    val label: LabelView = UiUtil.labelView
    val imageView: ImageView = UiUtil.imageView
    init {
        contentView.subviews(label, imageView)
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        // In both branches the label ends 8 before the tick, and the tick sits at the trailing
        // edge or 5 before the accessory.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(I - label - 8 - imageView)
            layout(0, imageView - I, 0)
        } else {
            layout(I - label - 8 - imageView)
            layout(0, label, 0)
            layout(imageView - 5 - accessory)
        }

        // Size, tint, image and label style are reapplied on every layout pass, so values set on
        // these views elsewhere are overwritten at the next pass.
        imageView width 14 height 14
        imageView.centerVertically()
        label.fontSize = 17.0
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        label.gravity = Gravity.CENTER_VERTICAL
        imageView.setColorFilter(-8539655, PorterDuff.Mode.SRC_IN)
        imageView.setImage(R.drawable.icon_gray_confirm)
    }

    /**
     * Hides rather than removes the image, so the label keeps the same width whether or not the
     * row is checked.
     */
    fun updateCheckIndicator(checked: Boolean) {
        imageView.isHidden = !checked
    }
}
