/*
 * A read-only cell with a small gray title above a 15-point text label, both passed to
 * UiUtil.adaptiveHeight. The trailing edge is chosen once in init from accessoryViewType.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellTitleLabelAdaptiveView : BaseTableAdaptiveCell() {
    val labelTitle = UiUtil.labelView
    val labelText = UiUtil.labelView

    init {
        contentView.subviews(labelTitle, labelText)
        // Title and text are stacked with a top gap of 1, then each is pinned horizontally,
        // stopping at the accessory when one is set.
        layout(1, labelTitle, labelText)
        if (accessoryViewType == AccessoryViewType.None) {
            layout(0, I - labelTitle - I, I - labelText - I)
        } else {
            layout(0, I - labelTitle - accessory, I - labelText - accessory)
        }
        labelTitle.height(20)
        UiUtil.adaptiveHeight(labelTitle)
        UiUtil.adaptiveHeight(labelText)

        this.labelTitle.textAlignment = TEXT_ALIGNMENT_TEXT_START
        this.labelTitle.fontSize = 11.0
        this.labelTitle.textColor = Color.gray
        this.labelText.textAlignment = TEXT_ALIGNMENT_TEXT_START
        this.labelText.fontSize = 15.0
        // A background color of 0 is fully transparent in ARGB.
        this.labelText.backgroundColor = 0
    }
}
