/*
 * Lays out one fixed-width tile per category in a horizontal scroll strip and reports a tapped
 * tile's category through categorySelectedBlock. Setting categoryList does not draw anything by
 * itself. On each layoutSubviews pass the old tiles are removed and new ones are built from
 * categoryList, added to scrollContentView and chained left to right with constraints. The content
 * view wraps its width, so the strip scrolls once the tiles are wider than the view.
 */
package com.alvelia.crypto

import android.view.ViewGroup
import android.widget.HorizontalScrollView
import yummypets.com.stevia.I
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.left
import yummypets.com.stevia.minus
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CategoryHorizontalScrollSelectionView : LayoutView() {

// ======================================================================
// VARIABLES
// ======================================================================

	val scrollView = HorizontalScrollView(UiUtil.ctx)
	/**
	 * Holds all tiles; its width wraps their total width so the scroll view has something wider
	 * than itself to scroll.
	 */
	val scrollContentView = LayoutView()

	/**
	 * Tiles from the latest layout pass, kept in the same order as categoryList.
	 */
	val selectableCategoryViews = mutableListOf<SelectableCategoryView>()

// ======================================================================
// INITIALIZER
// ======================================================================

	init {

		subviews(
			scrollView.subviews(
				scrollContentView
			)
		)

		layout(
			0,
			I - scrollView - I,
			0
		)

		// Makes the content fill the viewport when the tiles are narrower than the view.
		scrollView.isFillViewport = true
		scrollView.isHorizontalScrollBarEnabled = false
		scrollView.isVerticalScrollBarEnabled = false
		scrollContentView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
		scrollContentView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
	}

// ======================================================================
// categoryList
// ======================================================================

	var categoryList = listOf<EventCategory>()

// ======================================================================
// layoutSubviews
// ======================================================================
	override fun layoutSubviews() {
		// Every pass rebuilds the tiles from scratch, so a changed categoryList appears on the
		// next layout, and old tiles are removed to avoid duplicates.
		if (selectableCategoryViews.isNotEmpty()) {
			selectableCategoryViews.forEach { it.removeFromParent() }
			selectableCategoryViews.clear()
		}

		for (i in 0 until categoryList.size) {
			selectableCategoryViews += SelectableCategoryView()
			selectableCategoryViews[i].also {
				// The tag holds the tile's index in categoryList.
				it.tag = i
				it.updateView(categoryList[i])
				it.setOnClickListener { selectableCategoryViewClicked(it as SelectableCategoryView) }
			}
		}

		scrollContentView.subviews(*selectableCategoryViews.toTypedArray())

		// An empty categoryList leaves no tiles, so the method returns before any constraints are
		// set.
		val leftView   = selectableCategoryViews.firstOrNull() ?: return
		val middleView = selectableCategoryViews.lastOrNull() ?: return

		// The first tile is pinned to the left edge and the last to the right edge; with one tile
		// both pins fall on that same tile.
		leftView.left(0)

		// chain each view to its left neighbour in both directions
		if (selectableCategoryViews.size > 1) {
			for(i in 1 until selectableCategoryViews.size) {
				// Each tile is tied to its left neighbour in both directions, giving the content a
				// chain whose width is the sum of the tiles.
				selectableCategoryViews[i].constrainLeftToRightOf(selectableCategoryViews[i - 1], 0)
				selectableCategoryViews[i - 1].constrainRightToLeftOf(selectableCategoryViews[i], 0)
			}
		}

		middleView.right(0)

		selectableCategoryViews.forEach { selectableCategoryView ->
			selectableCategoryView.fillVertically()
			// With a fixed width of 80 per tile, three categories give content 240 wide, which
			// scrolls only if the view is narrower than that.
			selectableCategoryView.width(80)
		}
	}

// ======================================================================
// selectableCategoryViewClicked
// ======================================================================

	fun selectableCategoryViewClicked(selectableCategoryView:SelectableCategoryView) {
		categorySelectedBlock?.let { it(selectableCategoryView.eventCategory) }
	}

// ======================================================================
// categorySelectedBlock
// ======================================================================

	var categorySelectedBlock:((EventCategory) -> Unit)? = null
}
