/*
 * Lays out one gray circular icon per popup item in a horizontal row and reports taps through
 * popupItemClicked, using Stevia constraint helpers for the placement.
 */
package com.alvelia.crypto

import android.view.View
import android.view.ViewGroup

import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.left
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews

class HorizontalCircleImageView : LayoutView() {
    var popupItemList: List<PopupItem> = arrayListOf()
    var popupItemClicked: ((popupItem: PopupItem) -> Unit)? = null

    val floatCircleIconViews = mutableListOf<FloatCircleIconView>()

    override fun layoutSubviews() {
        popupItemList.forEach { popupItem ->
            FloatCircleIconView().apply {
                circleView.setColor(Color.gray)
                iconLabel.updateByImageId(popupItem.icon)

                setOnClickListener {
                    // Reads popupItemClicked at tap time, so the callback can be set after layout.
                    popupItemClicked?.invoke(popupItem)
                }
            }.also {
                floatCircleIconViews.add(it)
            }
        }

        subviews(*floatCircleIconViews.toTypedArray())

        // With no items there is nothing to place, so the method stops here.
        val firstView = floatCircleIconViews.firstOrNull() ?: return
        val lastView = floatCircleIconViews.lastOrNull() ?: return

        firstView.left(0)

        // Each neighboring pair is linked both ways, forming a horizontal chain between the first
        // view, pinned left, and the last, pinned right; a single view is pinned to both sides.
        if (floatCircleIconViews.size > 1) {
            var previous: FloatCircleIconView = firstView

            for (index in 1 until floatCircleIconViews.size) {
                val floatCircleIconView = floatCircleIconViews[index]

                floatCircleIconView.constrainLeftToRightOf(previous, 0)
                previous.constrainRightToLeftOf(floatCircleIconView, 0)
                previous = floatCircleIconView
            }
        }


        lastView.right(0)

        floatCircleIconViews.forEach {
            it.fillVertically()
            // Every icon takes the first icon's layoutParams width, so the icons in the row share
            // one width.
            it.layoutParams.width = firstView.layoutParams.width
        }
    }
}
