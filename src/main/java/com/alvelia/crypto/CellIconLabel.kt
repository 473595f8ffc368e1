/*
 * Lays out a table cell with a 23-square icon slot at the leading edge and a size-17 text label 8
 * after it. The label runs to the trailing edge, or stops 5 before the accessory view when
 * accessoryViewType is not None. labelIcon and imageView share the same slot, so whichever carries
 * content is the one seen.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellIconLabel : BaseTableViewCell() {
    val label = UiUtil.getLabelView()
    val labelIcon = UiUtil.getIconLabelView()
    val imageView = UiUtil.getImageView()

    init {
        contentView.subviews(
                label,
                labelIcon,
                imageView
        )
    }

    /**
     * Constraints and styles are reapplied on every layout pass, so they follow accessoryViewType
     * as it is at that moment.
     */
    override fun layoutSubviews() {
        super.layoutSubviews()
        if(accessoryViewType == AccessoryViewType.None) {
            layout(
                    I - labelIcon - 8 - label
            )
            // imageView gets the same leading position as labelIcon, so both sit 8 before label.
            layout(
                    I - imageView - 8 - label
            )
            layout(
                    0,
                    label - I,
                    0
            )
        } else {
            layout(
                    I - labelIcon - 8 - label
            )
            layout(
                    I - imageView - 8 - label
            )
            layout(0, label, 0)
            layout(
                    label - 5 - accessory
            )
        }

        labelIcon.apply {
            width(23)
            height(23)
            centerVertically()
        }

        imageView.apply {
            width(23)
            height(23)
            centerVertically()
        }

        label.apply {
            fontSize = 17.toDouble()
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            gravity = Gravity.CENTER_VERTICAL
        }

        labelIcon.apply {
            textColor = -10837761
        }
    }

    /**
     * Only labelIcon receives the icon; imageView is left unchanged here.
     */
    fun updateView(text: String, icon: Int) {
        label.text = text
        labelIcon.updateByImageId(icon)
    }
}
