/*
 * Holds one pie slice: its value, color, name, share of the total as a percentage, some extra
 * fields, and formatted texts for display. The companion converts slices to VisualItem objects. It
 * copies name and percentage, uses the absolute value, and keeps a reference back to the slice.
 */
package com.alvelia.crypto

import kotlin.math.abs

class PieChartItem {

    var value = 0.0

    var color = 0

    var item: Any? = null

    var text = stringEmpty

    var percentage = 0.0

    /**
     * Values outside 0 to 100 show "N/A"; otherwise two decimals are used, so 12.3 gives "12.30%".
     */
    val percentageText: String
        get() {
            return if (percentage < 0 || percentage > 100) {
                "N/A"
            } else {
                String.format("%.2f%%", percentage)
            }
        }

    val valueText: String
        get() {
            return Util.abbrTextOfFloat(value)
        }

    var isCash = false

    var summary = stringEmpty

    var symbolList = mutableListOf<String>()

    var count = 0

    companion object {

        fun pieChartItemListToVisualItemGroup(pieChartItemList: List<PieChartItem>): VisualItemGroup {
            return VisualItemGroup().apply {
                visualItemList = pieChartItemStockListToVisualItemList(pieChartItemList)
            }
        }

        /**
         * Keeps input order, one VisualItem per slice; an empty list gives an empty list.
         */
        fun pieChartItemStockListToVisualItemList(pieChartItemStockList: List<PieChartItem>): MutableList<VisualItem> {
            val visualItemList = mutableListOf<VisualItem>()
            for (pieChartItem in pieChartItemStockList) {
                visualItemList.add(toVisualItem(pieChartItem))
            }
            return visualItemList
        }

        fun toVisualItem(pieChartItem: PieChartItem): VisualItem {
            return VisualItem().apply {
                val itemText = pieChartItem.text
                val itemValue = pieChartItem.value
                val itemPercentage = pieChartItem.percentage
                text = itemText
                percentage = itemPercentage
                // The sign is dropped for the visual size, so -250.0 becomes 250.0.
                valueVisual = abs(itemValue)
                item = pieChartItem
            }
        }
    }
}
