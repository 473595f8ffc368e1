/*
 * Draws a row of equal-width tab titles with a highlight view that slides under the selected one.
 * viewDidLoad sets the colours from style, rebuilds the labels from tabTitleList and places the
 * highlight, so the titles and style should be set before it runs. A tap on a label calls
 * changeTabToIndex and then reports through tabSelectedBlock. A direct call to changeTabToIndex
 * moves the selection without calling the block.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.left
import yummypets.com.stevia.percentWidth
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class TabNavView: LayoutView() {
    var tabSelectedBlock: ((selectedIndex: Int, previousIndex: Int) -> Unit)? = null
    var tabTitleList:List<String> = mutableListOf()
    val labelViews = mutableListOf<LabelView>()
    var selectedIndex = 0
    /**
     * -1 until the first change; updateLabelViewStyleAtIndex ignores it.
     */
    var previousIndex = -1

    var style = TabNavViewStyle.Tab
    var fontSize = 15.0
    var selectedTextColor = Color.white
    /**
     * Same values as the Tab style; viewDidLoad overwrites all three colours from style.
     */
    var unselectedTextColor = 0xff4e94d0.toInt()
    var selectBackgroundColor = 0xff006bc2.toInt()
    val selectedBackgroundView = UiUtil.view

    init {
        subviews(selectedBackgroundView)
        layout(
            0,
            selectedBackgroundView,
            0
        )
    }

    /**
     * Any colours assigned before this runs are replaced by the style's colours.
     */
    override fun viewDidLoad() {
        when(style) {
            TabNavViewStyle.Tab -> {
                selectedTextColor = Color.white
                unselectedTextColor = 0xff4e94d0.toInt()
                selectBackgroundColor = 0xff006bc2.toInt()
            }
            TabNavViewStyle.Underline -> {
                selectedTextColor = colorOrange
                unselectedTextColor = Color.black
                selectBackgroundColor = colorOrange
            }
        }
        if (style == TabNavViewStyle.Tab) {
            selectedBackgroundView.background = GradientDrawable().apply {
                cornerRadius = UiUtil.toPixelFloat(2)
                setColor(selectBackgroundColor)
            }
        } else {
            // Underline: only a line along the bottom, so the selected title, in the same colour,
            // still shows above it.
            selectedBackgroundView.background = DrawableUtil.bottomSeparator(selectBackgroundColor)
        }

        // labelViews
        if (labelViews.isNotEmpty()) {
            // Old labels are removed first, so repeated calls do not leave duplicate tabs.
            for (label in labelViews) {
                label.removeFromParent()
            }
            labelViews.clear()
        }

        val lastIndex = tabTitleList.size
        for (i in 0 until lastIndex) {
            val labelView = UiUtil.labelView
            labelView.tag = i
            labelView.text = tabTitleList[i]
            labelView.textAlignment = View.TEXT_ALIGNMENT_CENTER
            labelView.gravity = Gravity.CENTER_VERTICAL
            labelView.backgroundColor = 0
            labelView.setOnClickListener {
                labelViewClicked(labelView)
            }

            labelViews.add(labelView)
            updateLabelViewStyleAtIndex(i)
        }
        subviews(*labelViews.toTypedArray())

        // labelView layout
        val firstView = labelViews.firstOrNull() ?: return
        val lastView = labelViews.lastOrNull() ?: return
        firstView.left(0)
        if (labelViews.size > 1) {
            var previousView = firstView
            for (i in 1 until labelViews.size) {
                val tabView = labelViews[i]
                tabView.constrainLeftToRightOf(previousView, 0)
                previousView.constrainRightToLeftOf(tabView, 0)
                previousView = tabView
            }
        }
        lastView.right(0)
        for (i in labelViews) {
            i.fillVertically()
            // Every label takes the first label's width, keeping the tabs equal.
            i.layoutParams.width = firstView.layoutParams.width
        }

        // selectedBackgroundView
        if (labelViews.isNotEmpty()) {
            // The highlight spans one tab: with 4 tabs, a quarter of the width.
            selectedBackgroundView.percentWidth(1.0f / labelViews.size)
        }
        if (tabTitleList.isNotEmpty()) {
            // Integer division: width 600 with 4 tabs and selectedIndex 2 gives 150 * 2 = 300
            // pixels, converted to points.
            selectedBackgroundView.left(UiUtil.toPoint(width / tabTitleList.size * selectedIndex))
        }
    }

    fun clearSubviews() {
        removeAllViews()
    }

    fun labelViewClicked(sender: LabelView) {
        val index = labelViews.indexOf(sender)
        // A tap on the already selected tab does nothing and fires no callback.
        if (index != selectedIndex) {
            changeTabToIndex(index)
            tabSelectedBlock?.invoke(
                selectedIndex,
                previousIndex
            )
        }
    }

    fun changeTabToIndex(index: Int) {
        if (index < 0 || index >= labelViews.size) {
            return
        }

        previousIndex = selectedIndex
        // The old index is saved so its label can be restyled as unselected.
        val previousSelectedIndex = previousIndex
        selectedIndex = index
        updateLabelViewStyleAtIndex(previousSelectedIndex)
        updateLabelViewStyleAtIndex(selectedIndex)
        invalidate()
        val tabView = labelViews[index]
        // Animates over 280 ms to the target tab's current left edge.
        UiUtil.beginTransitionAccelerateDecelerate(selectedBackgroundView, 280)
        selectedBackgroundView.left(UiUtil.toPoint(tabView.left))
    }

    fun updateLabelViewStyleAtIndex(index: Int) {
        if (index < 0 || index >= labelViews.size) {
            return
        }

        val labelView = labelViews[index]
        if (index == selectedIndex) {
            labelView.fontSize = fontSize
            labelView.textBold = true
            labelView.textColor = selectedTextColor
        } else {
            labelView.fontSize = fontSize
            labelView.textBold = false
            labelView.textColor = unselectedTextColor
        }
    }
}
