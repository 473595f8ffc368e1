/*
 * A fixed-layout cell pairing a 20-high gray title with a 15-point text label, chained from the
 * top to the bottom edge of contentView with no gaps.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellTitleLabelView : BaseTableViewCell() {
    val labelTitle = UiUtil.labelView
    val labelText = UiUtil.labelView

    init {
        contentView.subviews(labelTitle, labelText)
        layout(0, labelTitle.height(20), labelText, 0)
        // Only the text label gets horizontal constraints. The check runs once during init, so a
        // later change to accessoryViewType does not re-pin it.
        if (accessoryViewType == AccessoryViewType.None) {
            layout(I - labelText - I)
        } else {
            layout(I - labelText - accessory)
        }

        labelTitle.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelTitle.fontSize = 11.0
        labelTitle.textColor = Color.gray
        labelText.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelText.fontSize = 15.0
        labelText.backgroundColor = 0
    }
}
