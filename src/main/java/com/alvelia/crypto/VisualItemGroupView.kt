/*
 * Lays out a tree of VisualItemGroup values as nested views. updateView clears the earlier
 * children, sizes the title label, then splits the area below the title among the child groups,
 * largest value first, and builds a VisualItemGroupView for each child. A group that also holds
 * plain items gets a VisualItemListView sized from this view's frameRect. Callbacks are copied
 * into each child before the child's own updateView runs, so set them and frameRect on the root
 * before calling updateView. updateViewByVisualItem walks the same tree to refresh a single item.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class VisualItemGroupView : LayoutView() {

    /**
     * Passed unchanged to every child group view and to the list view, so one handler receives
     * item taps from the whole tree.
     */
    var visualItemSelectedBlock: ((VisualItem) -> Unit?)? = null
    var visualItemGroupSelectedBlock: ((VisualItemGroup) -> Unit?)? = null
    var titleClickedBlock: (() -> Unit?)? = null
    var hideVisualItemGroupTitle = false
    var hideVisualItemListViewTitle = false

    var visualItemGroup = VisualItemGroup()

    var labelTitle = UiUtil.labelView

    var visualItemListView = VisualItemListView()
    var visualItemGroupViewList: MutableList<VisualItemGroupView> = mutableListOf()

    /**
     * Children are refreshed first, then this view's own list. A list view with no view for the
     * item does nothing.
     */
    fun updateViewByVisualItem(visualItem: VisualItem) {
        visualItemGroupViewList.forEach {
            it.updateViewByVisualItem(visualItem)
        }
        visualItemListView.updateViewByVisualItem(visualItem)
    }

    fun updateView() {

        backgroundColor = if (Color.isDarkMode()) Color.darkGray else Color.whiteColor
        visualItemGroupViewList.forEach {
            it.removeFromParent()
        }
        visualItemListView.removeFromParent()
        visualItemGroupViewList = mutableListOf()

        // The 18-high title band appears only when neither hide flag is set and the group has a
        // name. Otherwise the height is 0 and the children start at the top.
        val height = if (!hideVisualItemListViewTitle && !hideVisualItemGroupTitle && !(visualItemGroup.name.isEmpty())) 18 else 0

        labelTitle.height(height)
        labelTitle.text = visualItemGroup.name

        if (!(visualItemGroup.visualItemGroupList.isEmpty())) {

            // largest value first
            val keyDoubleItemList = visualItemGroup.visualItemGroupList
                .map { KeyDoubleItem.create(it.name, it.value, it) }
                .sortedByDescending { it.value }

            // Children share the area under the title. For example, a 300-high frame with an
            // 18-high title gives a rect that starts at y 18 and is 282 high.
            val rect = CGRectMake(0.0, height.toDouble(), frameRect.size.width, frameRect.size.height - height.toDouble())
            val rectList = mutableListOf<CGRect>()
            // rectList is read with the same index as keyDoubleItemList below, so it must end with
            // one rect per item in that order, with the largest value getting rectList[0].
            VisualItemUtil.buildRecusive(rect, 1.2, keyDoubleItemList, rectList)

            keyDoubleItemList.indices.forEach {
                val keyDoubleItem = keyDoubleItemList[it]
                val childRect = rectList[it]
                val childVisualItemGroup = keyDoubleItem.item as VisualItemGroup

                val visualItemGroupView = VisualItemGroupView()
                addView(visualItemGroupView)
                visualItemGroupView.frame = childRect
                visualItemGroupView.frameRect = CGRectMake(0.0, 0.0, childRect.size.width, childRect.size.height)
                visualItemGroupView.visualItemGroup = childVisualItemGroup
                // A child hides its list title whenever this view hides its group title.
                visualItemGroupView.hideVisualItemListViewTitle = hideVisualItemGroupTitle
                visualItemGroupView.visualItemSelectedBlock = visualItemSelectedBlock
                visualItemGroupView.visualItemGroupSelectedBlock = visualItemGroupSelectedBlock
                // Tapping a child's title selects that child group, not this one.
                visualItemGroupView.titleClickedBlock = {
                    visualItemGroupSelectedBlock?.invoke(childVisualItemGroup)
                }
                visualItemGroupViewList.add(visualItemGroupView)
                visualItemGroupView.updateView()
            }
        }

        if (!(visualItemGroup.visualItemList.isEmpty())) {

            addView(visualItemListView)
            visualItemListView.visualItemSelectedBlock = visualItemSelectedBlock
            // Tapping the list selects this whole group.
            visualItemListView.titleClickedBlock = { visualItemGroupSelectedBlock?.invoke(visualItemGroup) }
            visualItemListView.frame = frameRect
            visualItemListView.frameRect = CGRectMake(0.0, 0.0, frameRect.size.width, frameRect.size.height)
            if (hideVisualItemListViewTitle) {
                visualItemListView.title = stringEmpty
            }
            else {
                visualItemListView.title = visualItemGroup.name
            }

            visualItemListView.visualItemList = visualItemGroup.visualItemList
            visualItemListView.updateView()
        }
    }

    init {

        subviews(labelTitle)
        layout(
            0,
            I - labelTitle - I
        )

        border(1, 1,  Color.lightGray)

        labelTitle.fontSize = 13.0
        labelTitle.textColor = colorAction

        labelTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER

        labelTitle.setOnClickListener {
            titleClickedBlock?.invoke()
        }
    }


}
