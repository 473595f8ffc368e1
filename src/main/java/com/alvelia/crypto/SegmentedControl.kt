/*
 * Shows a row of equal-width tappable labels, one per title, and tracks which one is selected.
 * layoutSubviews builds a label for each entry of titleList, tags it with its index and chains the
 * labels edge to edge. A tap goes through labelViewClicked, which stores that tag as
 * selectedIndex, restyles every label and then calls selectedIndexChanged. The tags are the only
 * link between label views and indices.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.left
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class SegmentedControl: LayoutView() {

    init {
        val drawable = GradientDrawable()
        drawable.setStroke(UiUtil.toPixelInt(1), -8539655)
        setBackground(drawable)
    }

    var selectedIndexChanged: ((Int) -> Unit)? = null
    var selectedIndex: Int = 0
    var titleList: List<String> = mutableListOf()
    val labelViews = mutableListOf<LabelView>()

    override fun layoutSubviews() {
        super.layoutSubviews()

        for (index in 0 until titleList.size) {
            val title = titleList[index]
            val labelView = UiUtil.labelView.apply {
                tag = index
                text = title
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                gravity = Gravity.CENTER_VERTICAL
                // The tag set above is the index that labelViewClicked and updateLabelView read
                // back.
                setOnClickListener { labelViewClicked(this) }
                updateLabelView(this)
            }
            labelViews.add(labelView)
        }

        subviews(*labelViews.toTypedArray())

        // An empty titleList gives no labels, so every constraint step is skipped.
        val firstLabelView = labelViews.firstOrNull() ?: return
        val lastLabelView = labelViews.lastOrNull() ?: return

        firstLabelView.left(0)
        // Each neighboring pair is tied in both directions, e.g. three labels A, B, C get A-B and
        // B-C links, with A pinned left below and C pinned right.
        if (labelViews.size > 1) {
            var preLabelView: View = firstLabelView
            for (index in 1 until labelViews.size) {
                val labelView = labelViews[index]
                labelView.constrainLeftToRightOf(preLabelView, 0)
                preLabelView.constrainRightToLeftOf(labelView, 0)
                preLabelView = labelView
            }
        }
        lastLabelView.right(0)

        for (labelView in labelViews) {
            labelView.fillVertically()
            // Copying the first label's width onto every label keeps all segments the same size.
            labelView.layoutParams.width = firstLabelView.layoutParams.width
        }

    }

    fun labelViewClicked(labelView: View) {
        selectedIndex = labelView.tag as Int
        updateLabelViews()

        // The callback fires after restyling, so a listener already sees the new selection drawn.
        selectedIndexChanged?.invoke(selectedIndex)
    }

    fun updateLabelViews() {
        for (labelView in labelViews) {
            updateLabelView(labelView)
        }
    }

    fun updateLabelView(labelView: LabelView) {
        val drawable = GradientDrawable()
        drawable.setStroke(UiUtil.toPixelInt(1), -11106867)

        // Assigning selectedIndex directly restyles nothing; the new value only shows once
        // updateLabelViews runs this check for each label.
        if (labelView.tag == selectedIndex) {
            labelView.textColor = Color.white
            drawable.setColor(-11106867)
        }
        else {
            labelView.textColor = -11106867
            drawable.setColor(0)
        }

        labelView.setBackground(drawable)
    }

    /**
     * Only labels that already exist get new text, read from titles at each label's index, so
     * titles needs at least as many entries as labelViews.
     */
    fun updateTitles(titles: List<String>) {
        titleList = titles
        for (index in 0 until labelViews.size) {
            labelViews[index].text = titles[index]
        }

    }


}
