/*
 * Builds a horizontal tab strip: one label per entry of tabTitleList, placed in a horizontal
 * scroll view and chained left to right, with a 2-high bar view inside the scroll content that is
 * moved under the selected label. layoutSubviews rebuilds the labels from the titles, and
 * reloadView follows that by positioning the bar. Tapping a label goes through changeTabToIndex,
 * which restyles the old and new labels, animates the bar, centers the label by scrolling and then
 * fires tabSelectedBlock. selectedIndex and previousIndex are the shared selection state.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.height
import yummypets.com.stevia.width
import yummypets.com.stevia.left
import yummypets.com.stevia.right
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.fillVertically

open class AutoScrollTabView: LayoutView() {

    /**
     * Called with the new index, the prior index and the tapped label's tag, which layoutSubviews
     * sets to the label's index.
     */
    var tabSelectedBlock: ((currentIndex: Int, previousIndex: Int, tag: Int) -> Unit)? = null
    var tabTitleList: List<String> = mutableListOf()
    /**
     * Stays -1 until changeTabToIndex first runs.
     */
    var previousIndex: Int = -1
    /**
     * When true, labels get no explicit width from the text measurement in layoutSubviews.
     */
    var fillWidth: Boolean = false
    
    var fontSize: Double = 15.0
    
    var selectedIndex: Int = 0

    // Accessor forms of the properties above that callers use
    @JvmName("setTabSelectedBlockValue")
    fun setTabSelectedBlock(value: ((currentIndex: Int, previousIndex: Int, tag: Int) -> Unit)?) { tabSelectedBlock = value }
    @JvmName("setTabTitleListValue")
    fun setTabTitleList(value: List<String>) { tabTitleList = value }
    @JvmName("setFillWidthValue")
    fun setFillWidth(value: Boolean) { fillWidth = value }
    @JvmName("setSelectedIndexValue")
    fun setSelectedIndex(value: Int) { selectedIndex = value }

    var selectedTextColor: Int = colorOrange
    var unselectedTextColor: Int = Color.black
    var selectBackgroundColor: Int = colorOrange


    val labelViews: MutableList<LabelView> = mutableListOf()
    
    val scrollView = HorizontalScrollView(UiUtil.ctx)
    val scrollContentView = LayoutView()
    val selectedBackgroundView = UiUtil.view

    init {
        subviews(scrollView.subviews(scrollContentView.subviews(selectedBackgroundView)))
        layout(
                0,
                I - scrollView - I,
                0
        )

        // The bar is 2 high; its width and left edge are set only later, by
        // updateSelectedBackgroundView or changeTabToIndex.
        layout(selectedBackgroundView.height(2), 1)

        scrollView.apply {
            // Stretches the content to the viewport width when the tabs are narrower than the
            // strip.
            isFillViewport = true
            isHorizontalScrollBarEnabled = false
            isVerticalScrollBarEnabled = false
        }
        
        scrollContentView.apply {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            // Wrap width lets the content grow wider than the scroll view so it can scroll.
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }
    
    override fun layoutSubviews() {
        selectedBackgroundView.backgroundColor = selectBackgroundColor
        // Old labels are removed first so that repeated calls do not stack duplicate tabs.
        if (labelViews.isNotEmpty()) {
            labelViews.forEach { it.removeFromParent() }
            labelViews.clear()
        }

        tabTitleList.forEachIndexed { index, title ->
            val newLabelView = UiUtil.labelView.also { labelView ->
                labelView.tag = index
                labelView.text = title
                labelView.textAlignment = View.TEXT_ALIGNMENT_CENTER
                labelView.gravity = Gravity.CENTER_VERTICAL
                labelView.backgroundColor = 0
                labelView.setOnClickListener { labelViewClicked(labelView) }
            }
            labelViews.add(newLabelView)
            // The style follows the current selectedIndex, so a rebuild keeps the selection
            // highlighted.
            updateLabelViewStyleAtIndex(index)
        }

        scrollContentView.subviews(*labelViews.toTypedArray())
        
        // With no titles the method stops here, after the old labels have already been removed.
        var previousLabelView: LabelView = labelViews.firstOrNull() ?: return
        val lastLabelView: LabelView = labelViews.lastOrNull() ?: return
        
        // Chain the labels horizontally from the first to the last
        previousLabelView.left(0)
        labelViews.forEachIndexed { index, currentLabelView ->
            if (index == 0) {
                return@forEachIndexed
            }
            
            // Linking each pair in both directions forms one horizontal chain between the left and
            // right edges.
            currentLabelView.constrainLeftToRightOf(previousLabelView, 0)
            previousLabelView.constrainRightToLeftOf(currentLabelView, 0)
            previousLabelView = currentLabelView
        }
        lastLabelView.right(0)
        
        labelViews.forEachIndexed { index, labelView ->
            val title = tabTitleList[index]
            labelView.fillVertically()
            if (false == fillWidth) {
                // The width is the measured text width plus 28 of padding, e.g. a title measuring
                // 40 gets a 68-wide label.
                labelView.width(UiUtil.textWidth(title, fontSize) + 28)
            }
        }
    }
    
    override fun viewDidLoad() {
        updateSelectedBackgroundView()
    }

    fun updateSelectedBackgroundView() {
        if (selectedIndex < 0 || selectedIndex >= labelViews.size) {
            return
        }
        val labelView = labelViews[selectedIndex]
        // Label not measured yet; try again shortly
        if (labelView.width == 0) {
            UiUtil.delay(10) {
                updateSelectedBackgroundView()
            }
        }
        // The bar is inset by 2 on each side: a label 80 wide at left 100 gives a bar 76 wide at
        // 102.
        selectedBackgroundView.width(UiUtil.toPoint(labelView.width) - 4)
        selectedBackgroundView.left(UiUtil.toPoint(labelView.left) + 2)
    }

    fun reloadView() {
        layoutSubviews()
        updateSelectedBackgroundView()
    }

    fun labelViewClicked(labelView: LabelView) {
        val index = labelViews.indexOf(labelView)
        // Tapping the tab that is already selected changes nothing and fires no callback.
        if (index == selectedIndex) {
            return
        }
        changeTabToIndex(index)
        // This runs after changeTabToIndex, so the callback sees the updated selectedIndex and
        // previousIndex.
        tabSelectedBlock?.invoke(selectedIndex, previousIndex, labelView.tag as Int)
    }

    fun changeTabToIndex(index: Int) {
        // The old index is saved before it is overwritten so that both labels can be restyled.
        previousIndex = selectedIndex
        selectedIndex = index
        
        updateLabelViewStyleAtIndex(previousIndex)
        updateLabelViewStyleAtIndex(selectedIndex)
        invalidate()
        // An out-of-range index hides the bar; style updates for such an index are already
        // skipped.
        if (index < 0 || index >= labelViews.size) {
            selectedBackgroundView.isHidden = true
        } else {
            selectedBackgroundView.isHidden = false
            val labelView = labelViews[index]
            // Unlike updateSelectedBackgroundView, this gives the bar the label's full width with
            // no inset, animated over 280.
            UiUtil.beginTransitionAccelerateDecelerate(selectedBackgroundView, 280)
            selectedBackgroundView
                    .width(UiUtil.toPoint(labelView.width))
                    .left(UiUtil.toPoint(labelView.left))

            // Center the selected label in the scroll view
            scrollView.smoothScrollTo(
                    labelView.left - scrollView.width / 2 + labelView.width / 2,
                    0
            )
        }
    }

    fun updateLabelViewStyleAtIndex(index: Int) {
        if (index < 0 || index >= labelViews.size) {
            return
        }
        val labelView = labelViews[index]
        // Both branches set the same font size; only boldness and color differ.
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
