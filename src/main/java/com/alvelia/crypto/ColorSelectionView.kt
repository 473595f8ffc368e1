/*
 * A horizontally scrolling strip of 60-wide color swatches built from colorList, with the selected
 * swatch bordered in selectedBorderColor and a 2-high bar moved under it. layoutSubviews, also
 * reached through reloadView, rebuilds every swatch, so colorList must be set and the view rebuilt
 * before changeTabToIndex or viewDidLoad can act, as both check against selectableColorViews. A
 * tap on another swatch restyles both swatches, slides the bar, recenters the scroll and reports
 * through tabSelectedBlock.
 */
package com.alvelia.crypto

import android.view.ViewGroup
import android.widget.HorizontalScrollView
import yummypets.com.stevia.I
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.left
import yummypets.com.stevia.minus
import yummypets.com.stevia.right
import yummypets.com.stevia.setBackgroundColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class ColorSelectionView() : LayoutView() {
    /**
     * Swatches in colorList order; each one's tag equals its index.
     */
    val selectableColorViews = mutableListOf<SelectableColorView>()

    val scrollView = HorizontalScrollView(UiUtil.ctx)
    val scrollContentView = LayoutView()
    val selectedBackgroundView = UiUtil.view

    var colorList = listOf<Int>()
    var selectedIndex = 0
    /**
     * Stays -1 until the first change; restyling skips out-of-range indexes, so -1 restyles
     * nothing.
     */
    var previousIndex = -1
    var fontSize = 15.0
    var selectedBorderColor = colorOrange
    /**
     * Read once at construction, so it keeps whichever mode was active then.
     */
    var unselectedBorderColor = Color.white
    var tabSelectedBlock: ((selectedIndex: Int, previousIndex: Int, tag: Int)->Unit)? = null

    init {
        subviews(
                scrollView.subviews(
                        scrollContentView.subviews(
                                selectedBackgroundView
                        )
                )
        )

        layout(0, I - scrollView - I, 0)
        layout(30, selectedBackgroundView.height(2))

        scrollView.isFillViewport = true
        scrollView.isHorizontalScrollBarEnabled = false
        scrollView.isVerticalScrollBarEnabled = false
        // Height fills the scroll view while width wraps the swatches, so content can grow wider
        // than the viewport and scroll; isFillViewport stretches it when narrower.
        scrollContentView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        scrollContentView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
    }

    override fun layoutSubviews() {
        // Old swatches are removed first so repeated calls don't stack duplicates.
        if (selectableColorViews.isNotEmpty()) {
            selectableColorViews.forEach { it.removeFromParent() }
            selectableColorViews.clear()
        }

        for (i in 0 until colorList.size) {
            val selectableColorView = SelectableColorView()
            selectableColorView.tag = i
            setBackgroundColor(selectableColorView.colorView, colorList[i])
            selectableColorView.setOnClickListener {
                selectableColorViewClicked(selectableColorView)
            }
            // Added before styling because updateLabelViewStyleAtIndex ignores indexes not yet in
            // the list.
            selectableColorViews.add(selectableColorView)
            updateLabelViewStyleAtIndex(i)
        }

        scrollContentView.subviews(*selectableColorViews.toTypedArray())

        var previousView = selectableColorViews.firstOrNull() ?: return
        val lastView = selectableColorViews.lastOrNull() ?: return

        // Chains swatches edge to edge between both content edges, so content is 60 wide per
        // swatch; 5 colors make it 300 wide.
        previousView.left(0)
        if (selectableColorViews.size > 1) {
            for (i in 1 until selectableColorViews.size) {
                val view = selectableColorViews[i]
                view.constrainLeftToRightOf(previousView, 0)
                previousView.constrainRightToLeftOf(view, 0)

                previousView = view
            }
        }

        lastView.right(0)
        selectableColorViews.forEach {
            it.fillVertically()
            it.width(60)
        }
    }

    override fun viewDidLoad() {
        // Places the bar from the selected swatch's measured pixels converted by UiUtil.toPoint;
        // with no swatch at selectedIndex the bar stays where it is.
        if (selectedIndex in 0 until selectableColorViews.size) {
            val selectedView = selectableColorViews[selectedIndex]
            selectedBackgroundView.width(UiUtil.toPoint(selectedView.width))
            selectedBackgroundView.left(UiUtil.toPoint(selectedView.left))
        }
    }

    fun reloadView() = layoutSubviews()

    fun selectableColorViewClicked(selectableColorView: LayoutView) {
        val index = selectableColorViews.indexOf(selectableColorView)

        // Tapping the current swatch changes nothing and reports nothing.
        if (index != selectedIndex) {
            changeTabToIndex(index)
            tabSelectedBlock?.invoke(selectedIndex, previousIndex, selectableColorView.tag as Int)
        }
    }

    fun changeTabToIndex(index: Int) {
        if (index < selectableColorViews.size) {
            // previousIndex is set before selectedIndex changes, so both the old and the new
            // swatch get restyled.
            previousIndex = selectedIndex

            val previousSelectedIndex = previousIndex
            selectedIndex = index

            updateLabelViewStyleAtIndex(previousSelectedIndex)
            updateLabelViewStyleAtIndex(selectedIndex)
            invalidate()

            val view = selectableColorViews[index]
            // Called before the bar's width and left change, so the transition it begins covers
            // that change.
            UiUtil.beginTransitionAccelerateDecelerate(selectedBackgroundView as ViewGroup, 280)

            selectedBackgroundView.width(UiUtil.toPoint(view.width))
            selectedBackgroundView.left(UiUtil.toPoint(view.left))

            // Keep the selected color centered in the scroll view
            val scrollTo = view.left - scrollView.width / 2 + view.width / 2
            // With left 300, width 60 and a 200-wide scroll view the target is 300 - 100 + 30 =
            // 230; HorizontalScrollView clamps targets outside its range, such as negatives near
            // the start.
            scrollView.smoothScrollTo(scrollTo, 0)
        }
    }

    fun updateLabelViewStyleAtIndex(index: Int) {
        if (index >= 0 && index < selectableColorViews.size) {
            val label = selectableColorViews[index]

            if (index == selectedIndex) {
                label.background = DrawableUtil.roundBorder(selectedBorderColor, 3, 3)
            } else {
                label.background = DrawableUtil.roundBorder(unselectedBorderColor, 3, 3)
            }
        }
    }

}
