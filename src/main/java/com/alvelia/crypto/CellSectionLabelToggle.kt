/*
 * Non-clickable 28-high section row holding a 70-wide ToggleView pinned to the right edge. Each
 * change of the toggle is passed on with its new state to toggleSimplifiedChanged, and is dropped
 * while that callback is null.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

open class CellSectionLabelToggle : CellSection() {
    var toggleSimplifiedChanged: ((On: Boolean) -> Unit)? = null
    val toggleView = ToggleView()
    init {
        this.cellHeight = 28
        this.actionWidth = 6
        this.isClickable = false
        contentView.subviews(toggleView)
        layout(
            0,
            toggleView - I,
            0
        )

        width(toggleView, 70)
        toggleView.toggleChanged = { On ->
            toggleSimplifiedChanged?.invoke(On)
        }
    }
}
