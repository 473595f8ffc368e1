/*
 * Stacks one PiePercentageView row per PieChartItem vertically, each showing a color swatch, the
 * item's text and its percentage. Callers set pieChartItemList and then call updateView. That call
 * waits for a non-zero height, rebuilds the rows through updatePiePercentageView, chains them top
 * to bottom and gives each row a percentage of the height.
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

class PiePercentageListView: LayoutView() {

    var pieChartItemList = listOf<PieChartItem>()
    val piePercentageViewList = mutableListOf<PiePercentageView>()

    fun updateView() {
        if (pieChartItemList.count() == 0) { return }

        // Before layout the height is zero, so the update is retried after a delay of 10 until it
        // is set; the list is read again on each attempt.
        if (height == 0) {
            UiUtil.delay(10L) {
                updateView()
            }
            return
        }

        // Previous rows are removed before rebuilding, so calling again replaces rows rather than
        // adding to them.
        if (piePercentageViewList.isNotEmpty()) {
            piePercentageViewList.forEach { piePercentageView -> piePercentageView.removeFromParent() }
            piePercentageViewList.clear()
        }

        for (index in 0 until pieChartItemList.count()) {
            val view = PiePercentageView()
            updatePiePercentageView(view, pieChartItemList[index])
            piePercentageViewList.add(view)
        }

        this.subviews(*piePercentageViewList.toTypedArray())
        var lastItem = piePercentageViewList.firstOrNull() ?: return
        lastItem.top(0)

        // Rows after the first are pinned both ways to their predecessor so they touch; a single
        // row is stretched to the full height.
        if (piePercentageViewList.count() > 1) {
            for (index in 1 until piePercentageViewList.count()) {
                val item = piePercentageViewList[index]
                item.constrainTopToBottomOf(lastItem, 0)
                lastItem.constrainBottomToTopOf(item, 0)
                lastItem = item
            }
        } else {
            lastItem.fillVertically()
        }

        // share of the height given to each row
        val cellHeight = (1.0f / (pieChartItemList.count() * pieChartItemList.count()) + 1.0f - 13 / (height * pieChartItemList.count())) / pieChartItemList.count()
        piePercentageViewList.forEach { item ->
            item.percentHeight(cellHeight)
            item.fillHorizontally()
        }
    }

    fun updatePiePercentageView(piePercentageView: PiePercentageView, pieChartItem: PieChartItem) {
        piePercentageView.viewLegend.backgroundColor = pieChartItem.color
        piePercentageView.labelName.text = pieChartItem.text
        // Percentages outside 0 to 100 show N/A; others get two decimals and a percent sign, so
        // 12.5 becomes 12.50%. String.format uses the default locale, so the decimal separator can
        // be a comma.
        if (pieChartItem.percentage < 0 || pieChartItem.percentage > 100) {
            piePercentageView.labelPercentage.text = "N/A"
        } else {
            piePercentageView.labelPercentage.text = String.format("%.2f%%", pieChartItem.percentage)
        }
    }

}
