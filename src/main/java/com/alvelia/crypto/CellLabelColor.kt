/*
 * A table row showing a label and a 48 by 26 rounded color swatch. updateView stores the color and
 * repaints the swatch at once. layoutSubviews repaints the swatch from the stored color on every
 * pass, so both paths show the same fill.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellLabelColor : BaseTableViewCell() {
    /**
     * The swatch fill is kept here so layoutSubviews can rebuild the background; it stays 0 until
     * updateView is called.
     */
    var color: Int = 0
    val label: LabelView = UiUtil.labelView
    val viewColor: LayoutView = UiUtil.view

    init {
        contentView.subviews(label, viewColor)
        layout(
            I - label - viewColor
        )
        // The label stretches up to the swatch, and the swatch's trailing position depends on the
        // accessory and is set in layoutSubviews.
        label.fillVertically()
        viewColor width 48 height 26
        viewColor.centerVertically()

        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        label.gravity = Gravity.CENTER_VERTICAL
        label.fontSize = 17.0
        label.maxLines = 2
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        if (accessoryViewType == AccessoryViewType.None) {
            // The swatch pins to the trailing edge, or sits 5 before the accessory when one is
            // shown.
            layout(viewColor - I)
        } else {
            layout(viewColor - 5 - accessory)
        }
        // Builds a new drawable each pass, with corner radius 3 converted to pixels, fill from the
        // stored color and a 1-pixel light gray border.
        viewColor.background = GradientDrawable().apply {
            cornerRadius = UiUtil.toPixelFloat(3)
            setColor(this@CellLabelColor.color)
            setStroke(1, Color.lightGray)
        }
    }

    fun updateView(text: String, color: Int) {
        // Stored before painting, so the next layout pass repaints this color instead of the
        // previous one.
        this.color = color
        label.text = text
        viewColor.background = GradientDrawable().apply {
            cornerRadius = UiUtil.toPixelFloat(3)
            setColor(color)
            setStroke(1, Color.lightGray)
        }
    }
}
