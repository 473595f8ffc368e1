/*
 * Wraps a LayoutRenderLineView in an adaptive-height cell with the bottom separator hidden.
 * Callers set the list, selection, count per line, gap and click handler on the cell, then call
 * updateView, which copies them into the inner view and redraws it.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

open class CellLayoutRenderLineView: BaseTableAdaptiveCell() {
    var layoutRenderList: List<LayoutRender> = mutableListOf()
    var selectedLayoutRender = LayoutRender()
    var countPerLine: Int = 1
    var gap: Int = 10

    var layoutRenderClicked: ((LayoutRender) -> Unit)? = null
    val layoutRenderLineView = LayoutRenderLineView()

    init {
        actionWidth = 1
        separatorBottom.isHidden = true
        contentView.subviews(layoutRenderLineView)
        layout(0, I - layoutRenderLineView - I)
        UiUtil.adaptiveHeight(layoutRenderLineView)
    }

    open fun updateView() {
        // The list is copied, so later edits to layoutRenderList show only after the next
        // updateView.
        layoutRenderLineView.layoutRenderList = layoutRenderList.toMutableList()
        layoutRenderLineView.selectedLayoutRender = selectedLayoutRender
        layoutRenderLineView.countPerLine = countPerLine
        layoutRenderLineView.gap = gap
        layoutRenderLineView.layoutRenderClicked = layoutRenderClicked
        layoutRenderLineView.updateView()
    }
}
