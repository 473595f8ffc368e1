/*
 * Builds a horizontally scrolling strip of tab labels and tracks which one is selected. loadView
 * stores the titles and rebuilds the labels, chaining each label's left edge to the previous
 * label's right edge inside a content view as wide as its labels. A tap on a label goes through
 * labelViewClicked to changeTabToIndex, which records the previous index and smoothly scrolls the
 * label toward the centre. Only then does the block receive the new index, the previous index and
 * the label's tag.
 */
package com.alvelia.crypto

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.left
import yummypets.com.stevia.minus
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

// Horizontally scrollable row of tab labels

open class AutoScrollListView : LayoutView() {
  // The currently selected tab index
  var selectedIndex: Int = 0

  // Block called when user selects a tab
  var tabSelectedBlock: ((Int, Int, Int) -> Unit)? = null

  // One label per tab title
  val labelViews: MutableList<LabelView> = mutableListOf()

  // This view holds everything
  val scrollView = HorizontalScrollView(UiUtil.ctx)

  // Holds the tab labels inside the scroll view
  val scrollContentView = LayoutView()

  /**
   * Set through loadView; layoutSubviews creates one label per entry, in the same order.
   */
  var tabTitleList: List<String> = ArrayList()

  /**
   * Stays -1 until the first tab change; after that, changeTabToIndex stores the index being left.
   */
  var previousIndex: Int = -1

  init {
    subviews(
      scrollView.apply {
        subviews(scrollContentView) },
    )

    layout(
      0,
      I - scrollView - I,
      0
    )

    // Fill viewport stretches the content to the scroll view's width when the labels are narrower
    // than it, and both scroll bars are hidden.
    scrollView.setFillViewport(true)
    scrollView.setHorizontalScrollBarEnabled(false)
    scrollView.setVerticalScrollBarEnabled(false)

    // WRAP_CONTENT width lets the content grow wider than the scroll view, which is what makes the
    // row scroll.
    scrollContentView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
    scrollContentView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
  }

  /**
   * Used to measure label widths, so a change takes effect on the next layoutSubviews.
   */
  var fontSize: Double = 15.0

  /**
   * Every call discards and recreates all labels, so listeners and constraints from the previous
   * layout are dropped.
   */
  override fun layoutSubviews() {
    if (labelViews.isNotEmpty()) {
      labelViews.forEach {
        it.removeFromParent()
      }
      labelViews.clear()
    }

    for (i in 0 until tabTitleList.size) {
      val labelView = UiUtil.labelView
      // The tag keeps the label's position in tabTitleList and is reported to tabSelectedBlock on
      // a tap.
      labelView.tag = i
      labelView.text = tabTitleList[i]
      labelView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
      labelView.gravity = Gravity.CENTER_VERTICAL
      labelView.backgroundColor = Color.TRANSPARENT
      labelView.setOnClickListener { labelViewClicked(labelView) }
      labelViews.add(labelView)
    }

    scrollContentView.subviews(*labelViews.toTypedArray())

    // With no titles, the method stops here, leaving only the cleared content view.
    var previousView = labelViews.firstOrNull() ?: return
    val lastView = labelViews.lastOrNull() ?: return

    previousView.left(0)

    if (labelViews.size > 1) {
      for (i in 1 until labelViews.size) {
        val nextView = labelViews[i]
        // Each neighbouring pair is constrained both ways, forming a chain from the first label
        // pinned left to the last label pinned right.
        nextView.constrainLeftToRightOf(previousView, 0)
        previousView.constrainRightToLeftOf(nextView, 0)
        previousView = nextView
      }
    }

    lastView.right(0)

    for (i in 0 until labelViews.size) {
      val labelView = labelViews[i]
      val title = tabTitleList[i]
      labelView.fillVertically()
      // Width is the measured title width plus 28, so a title measured at 60 gives an 88-wide
      // label.
      labelView.width(UiUtil.textWidth(title, fontSize) + 28)
    }
  }

  fun reloadView() {
    layoutSubviews()
  }

  fun loadView(tabTitleList: List<String>) {
    this.tabTitleList = tabTitleList
    reloadView()
  }

  fun labelViewClicked(labelView: LabelView) {
    // This returns -1 if the label has since been removed by a relayout. changeTabToIndex then
    // ignores it as out of range.
    val index = labelViews.indexOf(labelView)
    // Tapping the tab that is already selected does nothing and fires no callback.
    if (index != selectedIndex) {
      changeTabToIndex(index)
      tabSelectedBlock?.invoke(selectedIndex, previousIndex, labelView.tag as Int)
    }
  }

  fun changeTabToIndex(index: Int) {
    if (index >= 0 && index < labelViews.size) {
      previousIndex = selectedIndex
      selectedIndex = index

      invalidate()

      val labelView = labelViews[index]
      UiUtil.beginTransitionAccelerateDecelerate(scrollView, 280L)
      // Center the selected label in the scroll view
      val smoothScrollToX = (labelView.left) - (scrollView.width/2) + (labelView.width/2)
      scrollView.smoothScrollTo(smoothScrollToX, 0)
    }
  }
}
