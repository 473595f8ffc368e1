/*
 * Base for cells with a 42-high header row above a viewExpanded area. The header holds
 * contentViewTop, which subclasses fill in their own init blocks, plus an arrow image. Tapping the
 * header only calls buttonClickedBlock; the owner then calls toggleExpandCell, which sets the cell
 * height, turns the arrow, asks for layout and calls toggleExpandBlock.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

open class CellExpandBase: BaseTableViewCell() {

    val viewTopContainer = UiUtil.getView()
    var viewExpanded = UiUtil.getView()
    val imageViewExpand = UiUtil.getImageView()
    val button = UiUtil.getView()
    var viewTopExpandedHeight = 56
    var contentViewTop = UiUtil.getView()
    var expanded = false
    /**
     * Stays 0 unless set, and expanding then calls height(0), so the owner should set it before
     * the first expand.
     */
    var viewExpandedHeight = 0

    init {
        isClickable = false
        accessoryViewType = AccessoryViewType.None

        contentView.subviews(
            viewTopContainer.subviews( contentViewTop,
                imageViewExpand
            ), viewExpanded
        )

        layout(I - contentViewTop - 3 - imageViewExpand - I)
        // Stacks the header over viewExpanded with no top or bottom margins.
        layout(0, I - viewTopContainer - I, I - viewExpanded - I, 0)

        viewTopContainer.height(42)
        contentViewTop.fillVertically()

        imageViewExpand.width(12).height(12).centerVertically()
        imageViewExpand.setImage(R.drawable.icon_gray_forward)
        imageViewExpand.alpha = 0.5f

        viewTopContainer.setOnClickListener { buttonClickedBlock?.invoke() }
    }

    /**
     * Reapplies only the arrow angle from expanded, with no height change, layout request or
     * callback, for rebinding a cell.
     */
    open fun applySubviewProperty() {
        if (expanded) {
            imageViewExpand.rotation = 90f
        } else {
            imageViewExpand.rotation = 0f
        }
    }

    fun toggleExpandCell(expand: Boolean) {
        expanded = expand
        if (expanded) {
            // The height is applied to the whole cell, not to viewExpanded.
            height(viewExpandedHeight)
            imageViewExpand.rotation = 90f
        } else {
            height(42)
            imageViewExpand.rotation = 0f
        }
        requestLayout()
        // Fires on every call, even when expanded already had the requested value.
        toggleExpandBlock?.invoke(expanded)
    }

    var buttonClickedBlock: (() -> Unit)? = null
    var toggleExpandBlock: ((Boolean)->Unit)? = null
}
