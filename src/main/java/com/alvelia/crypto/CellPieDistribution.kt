/*
 * A table cell, 136 high with no accessory, that holds a PieDistributionView showing a list of pie
 * items.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews

class CellPieDistribution : BaseTableViewCell() {

    /**
     * Only assigns the list to the view; no separate redraw is called here.
     */
    fun updateView(pieChartItemList: List<PieChartItem>) {
        pieDistributionView.pieChartItemList = pieChartItemList
    }

    val pieDistributionView = PieDistributionView()

    init {
        this.accessoryViewType = AccessoryViewType.None
        cellHeight = 136
        contentView.subviews(pieDistributionView)
        // The top margin of 6 plus the height of 116 uses 122 of the cell's 136; the sides are
        // inset 3 leading and 8 trailing.
        layout(6, I.minus(3).minus(pieDistributionView).minus(8).minus(I))
        pieDistributionView.height(116)        
    }
}
