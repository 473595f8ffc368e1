/*
 * Extends the adaptive title-and-text cell with a fixed 50 by 48 box in the top right corner. The
 * box holds a small light gray label showing Language.select, end-aligned and vertically centered.
 */
package com.alvelia.crypto

import android.view.Gravity
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.top
import yummypets.com.stevia.width

class CellTitleAdaptiveTextSelection : CellTitleTextAdaptiveView() {
    val viewSelection = UiUtil.view
    val labelSelect = UiUtil.labelView

    init {
        contentView.subviews(viewSelection.subviews(labelSelect))
        layout(0, I - labelSelect - I, 0)

        // Only top, right, width and height are pinned, so the box overlays the inherited title
        // and text views instead of joining their vertical chain.
        viewSelection.top(0)
        viewSelection.right(0)
        viewSelection.width(50)
        viewSelection.height(48)

        labelSelect.textAlignment = TEXT_ALIGNMENT_TEXT_END
        labelSelect.fontSize = 8.0
        labelSelect.textColor = Color.lightGray
        labelSelect.gravity = Gravity.CENTER_VERTICAL
        labelSelect.text = Language.select
    }
}
