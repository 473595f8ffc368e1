/*
 * A cell showing a title over a smaller gray description, chained vertically from the cell's top
 * to its bottom edge, so the cell's height follows the description's wrapped text.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

/**
 * Title and description stacked vertically, both with maxLines Int.MAX_VALUE so neither has a
 * line limit.
 */
class CellTitleDescription : BaseTableViewCell() {
    val labelTitle = UiUtil.labelView
    val labelDescription = UiUtil.labelView

    init {
        // The labels are added to the cell itself rather than to contentView.
        subviews(labelTitle, labelDescription)
        layout(0, I - labelTitle - I, I - labelDescription - I, 0)
        labelTitle.height(20)
        labelTitle.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelTitle.fontSize = 17.0
        labelTitle.maxLines = Int.MAX_VALUE
        labelDescription.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelDescription.fontSize = 11.0
        labelDescription.textColor = Color.gray
        labelDescription.maxLines = Int.MAX_VALUE
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        if (accessoryViewType == AccessoryViewType.None) {
            // Only the description's trailing edge is re-pinned here. It goes to the side margin
            // when there is no accessory, or 5 short of the accessory view when one is shown.
            layout(labelDescription - I)
        } else {
            layout(labelDescription - 5 - accessory)
        }
    }
}
