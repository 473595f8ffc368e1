/*
 * Shows a row of equal-width tag dots above a small, centered, lowercase label. The label spans
 * the full width, and the dot container is 10 units high, 16 units above the bottom and centered
 * horizontally. Dots appear only after `updateView` is called. Each call detaches the previous
 * dots and builds new ones, sizes the container to exactly fit them, and chains them left to right
 * inside it.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.bottom
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.constrainLeftToRightOf
import yummypets.com.stevia.constrainRightToLeftOf
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.left
import yummypets.com.stevia.minus
import yummypets.com.stevia.right
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CircleTagView: LayoutView() {
    /**
     * Holds the dots that are currently attached, so the next `updateView` can detach them before
     * building new ones.
     */
    var tagItemViewList: MutableList<TagItemView> = mutableListOf()
    val labelText = UiUtil.getLabelView()
    val tagItemContainerView = UiUtil.getView()

    init {
        subviews(tagItemContainerView, labelText)
        // The label is stretched edge to edge horizontally.
        layout(
            I - labelText - I,
            0
        )
        tagItemContainerView.height(10)
        tagItemContainerView.bottom(16)
        tagItemContainerView.centerHorizontally()

        labelText.height(13)
        labelText.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelText.setFontSize(5.0)
        labelText.setTextColor(Color.gray)
        labelText.text = Language.tags.lowercase()
    }

    fun updateView(tagList: List<Tag>) {
        for (tagItemView in tagItemViewList)
            tagItemView.removeFromParent()

        tagItemViewList = mutableListOf()

        // An empty list leaves the container with no dots, but it keeps its previous width.
        if (tagList.isNotEmpty()) {
            val dotLength = 10.0
            val dotSpacing = 0.0
            val tagCount = tagList.size
            // With `dotSpacing` at 0 the second term vanishes, so 3 tags give a width of 10 * 3 =
            // 30.
            val containerWidth = dotLength * tagCount - dotSpacing * (tagCount - 1)
            tagItemContainerView.width(containerWidth)
            for (tag in tagList) {
                val tagItemView = TagItemView()
                tagItemView.tagItem = tag
                tagItemView.length = dotLength
                tagItemViewList.add(tagItemView)
            }

            // Both lookups always succeed here because the list was just filled from a non-empty
            // `tagList`.
            val firstTagView = tagItemViewList.firstOrNull() ?: return
            val lastTagView = tagItemViewList.lastOrNull() ?: return

            tagItemContainerView.subviews(*tagItemViewList.toTypedArray())
            // The first dot is pinned to the container's left edge and the last dot to its right
            // edge, so the chain spans the whole container.
            firstTagView.left(0)
            if (tagItemViewList.size > 1)
                // The fold links each dot to the one before it on both sides and passes the
                // current dot on as the next predecessor. For dots A, B and C it links A to B,
                // then B to C.
                tagItemViewList.slice(1 until tagItemViewList.size).fold(firstTagView) {
                        previousTagView, tagView ->
                    tagView.constrainLeftToRightOf(previousTagView, -dotSpacing.toInt())
                    previousTagView.constrainRightToLeftOf(tagView, -dotSpacing.toInt())
                    tagView
                }

            lastTagView.right(0)
            for (tagView in tagItemViewList) {
                tagView.fillVertically()
                // Every dot copies the first dot's layout width, so all dots end up the same
                // width.
                tagView.layoutParams.width = firstTagView.layoutParams.width
            }
        }
    }
}
