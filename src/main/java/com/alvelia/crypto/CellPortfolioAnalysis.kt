package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

/**
 * List row of one symbol's (or sector's) value with a bar scaled between the list's minimum and
 * maximum; a tap runs cellSelectedBlock.
 */
class CellPortfolioAnalysis : BaseTableViewCell() {
    val nameValueBarView = NameValueBarView()

    init {
        // Fixed 36-point rows; a preferredHeight above zero still overrides it.
        cellHeight = 36
        accessoryViewType = AccessoryViewType.None
        contentView.subviews(nameValueBarView)
        layout(
            0,
            I - nameValueBarView - I,
            0
        )
    }

    /**
     * Pass every row the same maximum and minimum so all bars share one scale.
     */
    fun updateView(item: KeyDoubleTypeItem, valueMax: Double, valueMin: Double) {
        nameValueBarView.updateView(item, valueMax, valueMin)
    }
}

/**
 * The sector performance list uses the same row under this name.
 */
typealias CellValueBar = CellPortfolioAnalysis
