/*
 * Adds a small bottom label under the inherited left/right cell content. The label's leading edge
 * is pinned once at init. On each layout pass its trailing edge is anchored either to the cell
 * edge or 5 before the accessory, depending on accessoryViewType.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellLeftRightExtraBottom: CellLeftRight() {

    val labelBottom = UiUtil.labelView
    override fun layoutSubviews() {
        super.layoutSubviews()
        // Keep the bottom label clear of the accessory view when there is one
        when {
            accessoryViewType == AccessoryViewType.None
                ->  layout(labelBottom - I)
            else
                ->  layout(labelBottom - 5 - accessory)
        }
    }

    init {
        contentView.subviews(labelBottom)
        // The trailing 1 is the vertical spacing that sets labelBottom just off the cell's bottom
        // edge.
        layout(
            I - labelBottom,
            1
        )
        labelBottom.height(13)
        labelBottom.setFontSize(11.0)
        labelBottom.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelBottom.gravity = Gravity.CENTER_VERTICAL
    }
}
