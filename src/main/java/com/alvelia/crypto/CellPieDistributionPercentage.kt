/*
 * Table cell that shows one non-clickable percentage pie; updateView hands the item list to the
 * inner view and asks it to redraw.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class CellPieDistributionPercentage: BaseTableViewCell() {
    val pieDistributionValueView = PieDistributionPercentageView()

    init {
        // The vertical layout uses 6 + 138 + 6 = 150 points, so this height leaves 2 points beyond
        // the pie view.
        cellHeight = 152
        accessoryViewType = AccessoryViewType.None
        isClickable = false
        contentView.subviews(pieDistributionValueView)

        layout(
            6,
            I minus 3 minus pieDistributionValueView minus 8 minus I,
            6
        )

        pieDistributionValueView.height(138)
    }

    fun updateView(pieChartItemList: List<PieChartItem>) {
        pieDistributionValueView.pieChartItemList = pieChartItemList
        pieDistributionValueView.updateView()
    }
}
