/*
 * Lays out name/value bars in columns and feeds them items. prepareView must run first: it builds
 * one column container per column, fills each with the same number of bars and tiles the columns
 * side by side. updateView then gives item i to the i-th registered bar, with the list's max and
 * min shared by all bars. prepareView appends without clearing, and updateView expects the item
 * list to be no longer than it was when the bars were built.
 */
package com.alvelia.crypto

import android.view.View

class PercentageComparisonView : LayoutView() {

    var keyDoubleTypeItemList: List<KeyDoubleTypeItem> = listOf()
    var column = 1
    var colorUp = 0
    var colorDown = 0

    val columnContainerViewList = mutableListOf<LayoutView>()
    val nameValueBarViewList = mutableListOf<NameValueBarView>()

    fun prepareView() {

        val columnCount = column
        // Items per column, rounded up. For example 7 items in 2 columns gives 4 rows
        // each, so every item gets a bar. A column of 0 throws.
        val itemCountPerColumn = (keyDoubleTypeItemList.size + columnCount - 1) / columnCount
        for (n in 0 until columnCount) {
            val columnContainer = LayoutView()
            val nameValueBarViews = mutableListOf<NameValueBarView>()
            for (i in 0 until itemCountPerColumn) {
                val nameValueBarView = NameValueBarView()
                nameValueBarViews.add(nameValueBarView)

                // Items fill the columns in order, first column first. With 7 items in 2 columns,
                // column 1 takes indices 4 to 7.
                val index = (n * itemCountPerColumn) + i
                // Only bars with a real item are registered. The spare bar for index 7 in that
                // example is laid out but never updated.
                if (index < keyDoubleTypeItemList.size)
                    nameValueBarViewList.add(nameValueBarView)
            }
            UiUtil.tileVerticalViewList(nameValueBarViews as MutableList<View>, columnContainer)
            columnContainerViewList.add(columnContainer)
        }
        UiUtil.tileHorizontalViewList(columnContainerViewList as MutableList<View>, this, 2)
    }

    fun updateView() {
        // Max and min are taken over the whole list, so every bar gets the same range.
        val maxNumber = KeyDoubleTypeItem.listMaxValue(keyDoubleTypeItemList)
        val minNumber = KeyDoubleTypeItem.listMinValue(keyDoubleTypeItemList)

        keyDoubleTypeItemList.forEachIndexed { index, item ->
            val view = nameValueBarViewList[index]
            view.colorUp = colorUp
            view.colorDown = colorDown
            view.updateView(item, maxNumber, minNumber)
        }
    }
}
