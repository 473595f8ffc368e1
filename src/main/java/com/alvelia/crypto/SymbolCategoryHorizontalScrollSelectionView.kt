/*
 * Builds a horizontally scrolling row of fixed-width category cells, one per entry in
 * categoryList, and reports taps through categorySelectedBlock. The init block nests
 * scrollContentView inside scrollView, which spans this view's width. layoutSubviews throws away
 * the previous cells, rebuilds them from categoryList and chains them edge to edge. Because
 * categoryList is a plain property, the cells match it only as of the last layoutSubviews call.
 */
package com.alvelia.crypto

import android.view.ViewGroup
import android.widget.HorizontalScrollView
import yummypets.com.stevia.*

class SymbolCategoryHorizontalScrollSelectionView : LayoutView() {
    var categoryList: List<SymbolCategory> = mutableListOf()
    var categorySelectedBlock: ((SymbolCategory) -> Unit)? = null

    // Cells currently shown in scrollContentView, in categoryList order; emptied and refilled on
    // each layout pass.
    val selectableCategoryViews = mutableListOf<SelectableSymbolCategoryView>()
    val scrollView = HorizontalScrollView(UiUtil.ctx).apply {
        isFillViewport = true
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
    }

    val scrollContentView = LayoutView()

    init {
        subviews(scrollView.subviews(scrollContentView))
        layout(
            0,
            I - scrollView - I,
            0
        )

        // Height follows the scroll view while width wraps the cells, so six cells of width 80
        // give content 480 wide, which scrolls once the viewport is narrower.
        scrollContentView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        scrollContentView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun layoutSubviews() {
        // Removing the old cells first keeps repeated layout passes from stacking duplicates.
        if (selectableCategoryViews.isNotEmpty()) {
            //remove from parent
            selectableCategoryViews.forEach { it.removeFromParent() }
            selectableCategoryViews.clear()
        }

        categoryList.forEachIndexed { index, symbolCategory ->
            selectableCategoryViews.add(SelectableSymbolCategoryView().apply {
                // The tag stores the index in categoryList; the click handler reads symbolCategory
                // instead.
                tag = index
                updateView(symbolCategory)

                setOnClickListener {
                    selectableCategoryViewClicked(this)
                }
            })
        }

        //scroll content view insert selectableCategoryViews
        scrollContentView.subviews(*selectableCategoryViews.toTypedArray())

        // With an empty categoryList no cells exist, so layout stops here.
        val firstView = selectableCategoryViews.firstOrNull() ?: return
        val lastView = selectableCategoryViews.lastOrNull() ?: return

        //constraint first view left to parent view
        firstView.left(0)

        if (selectableCategoryViews.size > 1) {
            // This shadows the outer lastView, which keeps the final cell for the right-edge
            // constraint below.
            var lastView: SelectableSymbolCategoryView = firstView
            // Each neighbouring pair is tied both ways: with three cells, cell 1 attaches to cell
            // 0's right edge and cell 0's right edge to cell 1, then the same for cells 1 and 2.
            for (index in 1 until selectableCategoryViews.size) {
                val selectableCategoryView = selectableCategoryViews[index]

                //constraint current view left to last view
                selectableCategoryView.constrainLeftToRightOf(lastView, 0)

                //constraint last view right to current view
                lastView.constrainRightToLeftOf(selectableCategoryView, 0)

                //update last view
                lastView = selectableCategoryView
            }
        }

        //constraint last view right to parent view
        lastView.right(0)

        //fill view height and fix view width
        selectableCategoryViews.forEach {
            it.fillVertically()
            it.width(80)
        }
    }

    // Passes on the tapped cell's category; nothing happens when no block is set.
    fun selectableCategoryViewClicked(selectableCategoryView: SelectableSymbolCategoryView) {
        categorySelectedBlock?.invoke(selectableCategoryView.symbolCategory)
    }
}
