/*
 * Shows a vertical stack of tappable text labels, one per entry of titleList, and tracks which one
 * is selected. layoutSubviews builds the labels and tags each with its position. A tap stores that
 * position in selectedIndex, restyles every label through updateLabelView, and then reports the
 * index through selectedIndexChanged. Setting selectedIndex in code changes the highlight only
 * after layoutSubviews or updateLabelViews runs.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.constrainBottomToTopOf
import yummypets.com.stevia.constrainTopToBottomOf
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top

class PopupDropdown: LayoutView() {

    /**
     * The position of each title becomes its label's tag and selection index, so reordering this
     * list changes which index a tap reports.
     */
    var titleList : List<String> = mutableListOf()
    var selectedIndex : Int = 0

    val labelViews: MutableList<LabelView> = mutableListOf()

    /**
     * Fires only from taps in labelViewClicked, never when selectedIndex is assigned in code.
     */
    var selectedIndexChanged : ((Int) -> Unit)? = null

    init {
        this.background = DrawableUtil.borderBackground(Color.lightGray, Color.background)

    }

    /**
     * Each call builds new labels from titleList, replacing the labels of an earlier call.
     */
    override fun layoutSubviews() {
        // The old labels must leave the view before the list is cleared, or they would stay on
        // screen next to the new ones.
        labelViews.forEach { removeView(it) }
        labelViews.clear()
        for (index in titleList.indices) {
            val labelView = UiUtil.labelView
            labelView.tag = index
            labelView.text = titleList.elementAt(index)
            labelView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            labelView.gravity = Gravity.CENTER_VERTICAL
            labelView.setTextBold(true)
            labelView.setOnClickListener { labelViewClicked(labelView) }
            updateLabelView(labelView)
            labelViews += labelView
        }
        subviews(*labelViews.toTypedArray())

        // An empty titleList stops here with no labels shown and no constraints set.
        var lastView = labelViews.firstOrNull() ?: return
        lastView.top(0)
        // chain each label below the previous one
        if (labelViews.size > 1) {
            for (index in 1 until labelViews.size) {
                val nextView = labelViews[index]
                nextView.constrainTopToBottomOf(lastView, 0)
                // Linking both edges ties each pair of neighbours together in both directions, so
                // the labels form a single vertical chain.
                lastView.constrainBottomToTopOf(nextView, 0)
                lastView = nextView
            }
        }
        for (labelView in labelViews) {
            // Every label gets the same fixed height, so n titles take 42·n in total; for example,
            // 3 titles take 126.
            labelView.height(42)
            labelView.fillHorizontally()
        }
    }

    fun labelViewClicked(labelView: View) {
        // The tag was set to the label's index in layoutSubviews, so this cast reads back that
        // position.
        selectedIndex = labelView.tag as Int
        updateLabelViews()
        selectedIndexChanged?.invoke(selectedIndex)
    }

    fun updateLabelViews() {
        for (labelView in labelViews) {
            updateLabelView(labelView)
        }
    }

    fun updateLabelView(labelView: LabelView) {
        // The tag is a boxed Int, compared by value with selectedIndex; if selectedIndex is
        // outside the title range, no label is highlighted.
        if (labelView.tag == selectedIndex) {
            labelView.setTextColor(Color.white)
            labelView.background = DrawableUtil.bottomSeparator(Color.lightGray, -8539655)
            return
        }
        labelView.setTextColor(Color.darkGray)
        labelView.background = DrawableUtil.bottomSeparator(Color.lightGray, 0)
    }

    fun clearSubviews() {
        removeAllViews()
    }
}
