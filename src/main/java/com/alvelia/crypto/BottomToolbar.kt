/*
 * Lays out a horizontal toolbar of items, each contributing an icon label and a button, with the
 * buttons chained edge to edge from left to right. loadView adds and positions the items, and
 * clearSubviews removes them again.
 */
package com.alvelia.crypto

import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.constrainCenterXToCenterXOf
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.left
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class BottomToolbar : LayoutView() {
    init {
        // The background colour is chosen once, at construction, from the dark-mode flag.
        backgroundColor = if (Color.isDarkMode) Color.lightGray else colorUltraLightGray
    }

    fun loadView(items: List<ToolbarItem>) {
        // An empty list returns before any view is added.
        val leftItem = items.firstOrNull() ?: return
        val rightItem = items.lastOrNull() ?: return
        subviews(*items.flatMap { listOf(it.iconLabel, it.button) }.toTypedArray())

        leftItem.button.left(0)
        if (items.count() > 1) {
            var lastButton = leftItem.button
            for (i in 1..items.count() - 1) {
                // Each button is chained to the previous one in both directions, so the row has no
                // gaps.
                items[i].button.constrainLeftToRightOf(lastButton, 0)
                lastButton.constrainRightToLeftOf(items[i].button, 0)
                lastButton = items[i].button
            }
        }
        rightItem.button.right(0)
        for (item in items) {
            item.button.fillVertically()
            // Every button copies the first button's current layout width, so equal widths depend
            // on that value at call time.
            item.button.layoutParams.width = leftItem.button.layoutParams.width
            item.iconLabel.width(20)
            item.iconLabel.height(20)
            item.iconLabel.centerVertically()
            // A single item is both the left and the right item, and this branch wins, placing its
            // icon 10 in from the left.
            if (item == leftItem) {
                item.iconLabel.left(10)
            } else if (item == rightItem) {
                item.iconLabel.right(10)
            } else {
                item.iconLabel.constrainCenterXToCenterXOf(item.button)
            }
        }
    }

    fun clearSubviews() {
        this.removeAllViews()
    }
}
