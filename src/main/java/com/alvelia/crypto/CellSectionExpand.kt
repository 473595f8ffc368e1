/*
 * Section row with a 50-wide tap strip on its right edge that flips an expanded flag. The flip
 * animates the content view, rotates the accessory to 90 or 0 degrees and then notifies
 * expandChanged.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

open class CellSectionExpand : CellSection() {
    val viewExpand = UiUtil.view
    var expandChanged: (() -> Unit)? = null
    var isExpanded = false
    init {
        this.isClickable = true
        this.accessoryViewType = AccessoryViewType.Disclosure

        contentView.subviews( viewExpand)
        layout(
            0,
            viewExpand - I,
            0
        )
        width(viewExpand, 50)
        viewExpand.setOnClickListener {
            this.toggleExpand()
        }
    }
    fun toggleExpand() {
        isExpanded = !isExpanded
        UiUtil.beginTransitionAccelerateDecelerate(contentView, 200)
        if (isExpanded) {
            accessory.rotation = 90f
        } else {
            accessory.rotation = 0f
        }
        requestLayout()

        expandChanged?.invoke()
    }
    /**
     * Forces the expanded state without animating and without calling expandChanged, so listeners
     * are not told of the change.
     */
    fun expand() {
        isExpanded = true
        accessory.rotation = 90f
        requestLayout()
    }
}
