/*
 * Stacks one PieItemView row per PieChartItem vertically inside this view. Callers set
 * pieChartItemList and then call updateView. That call waits for a non-zero height, drops the
 * previous rows, fills new ones through updatePieItemView, chains them top to bottom and gives
 * each row a percentage of the height.
 */
package com.alvelia.crypto

import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.constrainBottomToTopOf
import yummypets.com.stevia.constrainTopToBottomOf
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.percentHeight
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top

class PieItemListView: LayoutView() {

    var pieChartItemList = listOf<PieChartItem>()
    val pieItemViewList = mutableListOf<PieItemView>()

    fun updateView() {
        if (pieChartItemList.count() == 0) { return }

        // Zero height means layout has not happened yet, so the update reruns after a delay of 10
        // until a height exists, reading the list afresh on each attempt; an empty list stops it
        // earlier.
        if (height == 0) {
            UiUtil.delay(10L) {
                updateView()
            }
            return
        }

        if (pieItemViewList.isNotEmpty()) {
            // Old rows are detached and dropped first, so repeated calls never leave duplicate
            // rows.
            pieItemViewList.forEach { pieItemView -> pieItemView.removeFromParent() }
            pieItemViewList.clear()
        }

        for (index in 0 until pieChartItemList.count()) {
            val view = PieItemView()
            updatePieItemView(view, pieChartItemList[index])
            pieItemViewList.add(view)
        }

        this.subviews(*pieItemViewList.toTypedArray())
        var lastItem = pieItemViewList.firstOrNull() ?: return
        lastItem.top(0)

        // Each later row is pinned both ways to the one above it, so rows sit edge to edge; a lone
        // row fills the height instead.
        if (pieItemViewList.count() > 1) {
            for (index in 1 until pieItemViewList.count()) {
                val item = pieItemViewList[index]
                item.constrainTopToBottomOf(lastItem, 0)
                lastItem.constrainBottomToTopOf(item, 0)
                lastItem = item
            }
        } else {
            lastItem.fillVertically()
        }

        // share of the height given to each row
        val cellHeight = (1.0f / (pieChartItemList.count() * pieChartItemList.count()) + 1.0f - 13 / (height * pieChartItemList.count())) / pieChartItemList.count()
        pieItemViewList.forEach { item ->
            item.percentHeight(cellHeight)
            item.fillHorizontally()
        }
    }

    fun updatePieItemView(pieItemView: PieItemView, pieChartItem: PieChartItem) {
        pieItemView.viewLegend.backgroundColor = pieChartItem.color
        pieItemView.labelName.text = pieChartItem.text
        pieItemView.labelValue.text = pieChartItem.valueText
        pieItemView.labelPercentage.text = pieChartItem.percentageText
    }

}
