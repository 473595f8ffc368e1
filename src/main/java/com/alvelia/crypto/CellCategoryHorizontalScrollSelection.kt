/*
 * A table cell with no accessory and a fixed height of 90 that wraps one
 * CategoryHorizontalScrollSelectionView, flush at top and bottom and pinned to both sides with the
 * default margin.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews

class CellCategoryHorizontalScrollSelection : BaseTableViewCell() {
    val categoryHorizontalScrollSelectionView = CategoryHorizontalScrollSelectionView()

    init {
        accessoryViewType = AccessoryViewType.None
        cellHeight = 90

        contentView.subviews(
            categoryHorizontalScrollSelectionView
        )

        layout(
            0,
            I - categoryHorizontalScrollSelectionView - I,
            0
        )
    }
}
