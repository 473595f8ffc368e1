/*
 * A single-label table row whose label runs to the trailing edge, or stops 5 short of the
 * accessory view when one is shown.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

open class CellLabel : BaseTableViewCell() {
    val label: LabelView = UiUtil.labelView

    init {
        contentView.subviews(label)

        label.fontSize = 17.0
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        label.gravity = Gravity.CENTER_VERTICAL
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        // Checked on each layout pass, so a changed accessoryViewType takes effect; in both
        // branches the label fills the height with zero top and bottom insets.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(0, I - label - I, 0)
        } else {
            layout(0, I - label, 0)
            layout(label - 5 - accessory)
        }
    }
}
