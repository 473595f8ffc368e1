/*
 * Builds a row of tappable text labels from textList inside a LayoutView, chained left to right
 * edge to edge, with the first label pinned to the left side and the last to the right side.
 * layoutSubviews creates and styles one label per string, stores its index in the view tag and
 * adds the labels as subviews; labelViewClicked later reads that tag back to report the index and
 * the string through textClicked.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.left
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class HorizontalLabelView: LayoutView() {

    var textList: List<String> = listOf()
    val labelViews: MutableList<LabelView> = mutableListOf()

    var fontSize: Double = 12.8
    var textColor: Int = colorAction

    var textClicked: ((Int, String) -> Unit)? = null

    override fun layoutSubviews() {

        for (i in textList.indices) {
            val labelView = UiUtil.labelView
            // The tag holds the list index so labelViewClicked can recover which string was
            // tapped.
            labelView.tag = i
            labelView.text = textList[i]
            labelView.setFontSize(fontSize)
            labelView.textColor = textColor
            labelView.setTextAlignment(textAlignment)
            labelView.setGravity(Gravity.CENTER_VERTICAL)
            labelView.setOnClickListener { labelViewClicked(it) }
            labelViews.add(labelView)
        }

        subviews(*labelViews.toTypedArray())

        val firstLabelViews = labelViews.firstOrNull() ?: return
        val lastLabelViews = labelViews.lastOrNull() ?: return

        firstLabelViews.left(0)

        // Chain each label to its left neighbour
        if (labelViews.size > 1) {
            var previousLabelView = firstLabelViews
            labelViews.forEachIndexed { index, labelView ->
                if (index > 0) {
                    // Each neighbouring pair gets constraints in both directions, so the labels
                    // are tied to each other and not only to the one before.
                    labelView.constrainLeftToRightOf(previousLabelView, 0)
                    previousLabelView.constrainRightToLeftOf(labelView, 0)
                    previousLabelView = labelView
                }
            }
        }

        lastLabelViews.right(0)

        labelViews.forEach {
            it.fillVertically()
            // Every label copies the first label's width setting, so all of them share one width
            // mode.
            it.layoutParams.width = firstLabelViews.layoutParams.width
        }
    }

    fun labelViewClicked(labelView: View) {
        // The cast relies on the Int tag set in layoutSubviews, and that index also selects the
        // string from textList.
        val index = labelView.tag as Int
        textClicked?.invoke(index, textList[index])
    }
}
