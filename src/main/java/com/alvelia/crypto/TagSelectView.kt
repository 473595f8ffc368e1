/*
 * Shows a panel with a small title, a row of tag items and a clear label, stacked over a rounded
 * grey background. The caller sets tagList and selectedTagList, then calls updateView to rebuild
 * the items. Tapping an item or the clear label only forwards the event to tagSelectedBlock or
 * tagClearedBlock, so the caller must update selectedTagList itself and call updateView again.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class TagSelectView: LayoutView() {
    var selectedTagList: List<Tag> = mutableListOf()
    var tagList: List<Tag> = mutableListOf()

    val labelTitle = UiUtil.labelView
    val labelClear = UiUtil.labelView

    var tagItemViewList: MutableList<TagItemView> = mutableListOf()
    val tagItemContainerView = UiUtil.view

    val blurBackgroundView = UiUtil.view

    var tagSelectedBlock: ((Tag) -> Unit)? = null
    var tagClearedBlock: (() -> Unit)? = null


    /**
     * Removes the previous item views first, so repeated calls never stack old items. An empty
     * tagList returns right after that, leaving the container empty.
     */
    fun updateView() {
        tagItemViewList.forEach {
            it.removeFromParent()
        }

        tagItemViewList = mutableListOf()

        if (tagList.isEmpty()) {
            return
        }

        tagList.forEach { tag ->
            val tagItemView = TagItemView()
            tagItemView.tagItem = tag
            // The selected state is read only at build time, so a later change to selectedTagList
            // shows only after another updateView.
            tagItemView.tagSelected = StockQuoteTag.tagListContainTag(selectedTagList, tag)
            tagItemView.setOnClickListener {
                tagSelected(tag)
            }
            tagItemViewList.add(tagItemView)
        }

        UiUtil.tileHorizontalViewList(this.tagItemViewList as MutableList<View>, tagItemContainerView, 0)
    }

    init {
        subviews(blurBackgroundView, tagItemContainerView, labelTitle, labelClear)

        // Stacks the title 8 from the top, then the item container, then the clear label, each
        // stretched to both side edges.
        layout(
                0,
                I - 8 - labelTitle - I,
                I - tagItemContainerView - I,
                I - labelClear - I,
                0
        )

        labelTitle.height(14)
        labelClear.height(20)

        val drawable = GradientDrawable()
        drawable.cornerRadius = UiUtil.toPixelFloat(5)
        drawable.setStroke(1, Color.lightGray)
        drawable.setColor(0xF0DDDDDD.toInt())
        blurBackgroundView.background = drawable
        // The background is filled behind the other subviews because it was added first in
        // subviews.
        blurBackgroundView.fill()

        labelTitle.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelTitle.fontSize = 10.0
        labelTitle.textColor = Color.gray

        labelClear.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelClear.fontSize = 12.0
        labelClear.textColor = Color.darkGray

        labelTitle.text = Language.tags.lowercase()
        labelClear.text = Language.clear
        labelClear.setOnClickListener {
            tagCleared()
        }
    }

    /**
     * Does nothing when no block is set, and the same holds for tagCleared.
     */
    fun tagSelected(tag: Tag) {
        tagSelectedBlock?.invoke(tag)
    }

    fun tagCleared() {
        tagClearedBlock?.invoke()
    }
}
