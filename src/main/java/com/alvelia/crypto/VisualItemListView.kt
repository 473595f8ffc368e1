/*
 * Splits its frame under an optional title into one VisualItemView per item, largest valueVisual
 * first, and wires each view's tap to visualItemSelectedBlock with that item. Each placed view is
 * also stored under the key "title:text", which updateViewByVisualItem uses to refresh a single
 * tile without a new layout. Set title and visualItemList before calling updateView.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class VisualItemListView: LayoutView() {

    var visualItemSelectedBlock: ((VisualItem) -> Unit?)? = null
    var titleClickedBlock: (() -> Unit?)? = null
    var title = stringEmpty
    var visualItemList: List<VisualItem> = mutableListOf()

    var labelTitle = UiUtil.labelView

    /**
     * Rebuilt by each updateView. Items that share both title and text map to one key, so only the
     * last of them placed can be refreshed.
     */
    var visualItemViewDictionary = mutableMapOf<String, VisualItemView>()

    var visualItemViewList: MutableList<VisualItemView> = mutableListOf()

    fun updateViewByVisualItem(visualItem: VisualItem) {
        // Must match the key built in updateView. An unknown key does nothing.
        val key = String.format("%s:%s", title, visualItem.text)

        visualItemViewDictionary[key]?.updateViewByVisualItem(visualItem)
    }

    fun updateView() {

        visualItemViewList.forEach {
            it.removeFromParent()
        }

        // The title band is 18 high only when the title is not empty.
        val height = if (!(title.isEmpty())) 18 else 0
        labelTitle.height(height)
        labelTitle.text = title
        visualItemViewDictionary = mutableMapOf()

        // largest value first
        val keyDoubleItemList = visualItemList
            .map { KeyDoubleItem.create(it.text, it.valueVisual, it) }
            .sortedByDescending { it.value }

        val rect = CGRectMake(0.0, height.toDouble(), frameRect.size.width, frameRect.size.height - height.toDouble())
        val rectList = mutableListOf<CGRect>()
        // Same pairing as in the group view: rectList[i] is the area for keyDoubleItemList[i].
        VisualItemUtil.buildRecusive(rect, 1.0, keyDoubleItemList, rectList)

        keyDoubleItemList.indices.forEach {
            val keyDoubleItem = keyDoubleItemList[it]
            val itemRect = rectList[it]
            val visualItem = keyDoubleItem.item as VisualItem
            val visualItemView = VisualItemView()
            addView(visualItemView)
            visualItemView.frame = itemRect
            visualItemView.frameRect = itemRect
            visualItemView.visualItem = visualItem
            visualItemView.visualItemViewClickedBlock = {
                visualItemSelectedBlock?.invoke(visualItem)
            }
            visualItemViewList.add(visualItemView)

            val key = String.format("%s:%s", title, visualItem.text)
            visualItemViewDictionary[key] = visualItemView
        }
    }

    init {
        subviews(labelTitle)
        layout(
            0,
            I - labelTitle - I
        )

        labelTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelTitle.fontSize = 13.0
        labelTitle.textColor = colorAction
        labelTitle.border(1, 1, Color.lightGray)
        // This listener is on the whole list view, not on labelTitle as it is in
        // VisualItemGroupView.
        setOnClickListener {
            titleClickedBlock?.invoke()
        }
    }
}
