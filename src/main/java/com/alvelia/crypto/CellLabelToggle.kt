/*
 * Builds a non-clickable table cell with a start-aligned label and a ToggleView of width 110, laid
 * out once at construction, and forwards toggle changes to toggleViewChangedBlock.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

open class CellLabelToggle: BaseTableViewCell() {
    val label = UiUtil.getLabelView()
    val toggleView = ToggleView()
    var toggleViewChangedBlock: ((Boolean) -> Unit)? = null

    init {
        actionWidth = 6
        isClickable = false
        contentView.subviews(label, toggleView)

        layout(3, I - label - toggleView - I, 3)

        label.setFontSize(17.0)
        label.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        label.gravity = Gravity.CENTER_VERTICAL
        toggleView.width(110)

        // The block is looked up at each change, so it may be set after construction.
        toggleView.toggleChanged = { value ->
            toggleViewChangedBlock?.invoke(value)
        }
    }
}
