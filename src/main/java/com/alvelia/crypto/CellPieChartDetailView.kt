/*
 * A table cell, 130 high with no accessory, that wraps a PieChartDetailView spanning its full
 * width and height.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews

class CellPieChartDetailView : BaseTableViewCell() {
    
    var pieChartItemList: List<PieChartItem> = arrayListOf()

    val pieChartDetailView = PieChartDetailView()

    /**
     * Passes the list on before calling the view's updateView, so the redraw uses the current
     * items.
     */
    fun updateView() {
        pieChartDetailView.pieChartItemList = this.pieChartItemList
        pieChartDetailView.updateView()
    }

    init {
        this.accessoryViewType = AccessoryViewType.None
        cellHeight = 130
        contentView.subviews(pieChartDetailView)
        layout(0, I.minus(pieChartDetailView).minus(I), 0)
    }
}
