/*
 * Builds a table cell that stacks a tab bar above a visual item group view and relays their events
 * to caller-supplied callbacks. Callers set the public fields, then layoutSubviews pushes the tab
 * titles, selected index and item callbacks into the subviews. updateView hands the group data
 * over once the group view has a width. viewDidLoad places the group view below the tab bar only
 * if the bar already holds titles.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.height
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top

class CellVisualItemGroupView : BaseCellStockQuote() {
    var selectedTabIndex = 0
    var tabTitleList: List<String> = ArrayList()
    var tabSelectedBlock: ((index: Int) -> Unit)? = null
    var visualItemSelectedBlock: ((VisualItem) -> Unit)? = null
    var visualItemGroupSelectedBlock: ((VisualItemGroup) -> Unit)? = null
    var visualItemGroup = VisualItemGroup()

    //# Views
    var tabNavView = AutoScrollTabView()
    var visualItemGroupView = VisualItemGroupView()

    init {
        setActionWidth(1)

        contentView.subviews(tabNavView, visualItemGroupView)

        layout(
                0,
                I - tabNavView - I,
                I - visualItemGroupView - I,
                0
        )

        tabNavView.height(28)

        tabNavView.fontSize = 16.8

        // Only the index of a tab selection reaches tabSelectedBlock; the other two callback
        // arguments are dropped.
        tabNavView.setTabSelectedBlock{ index, _, _ ->
            tabSelectedBlock?.invoke(index)
        }
    }

    //# Override
    override fun viewDidLoad() {
        // Leave room for the tab bar only when there are tabs
        if (tabNavView.tabTitleList.isNotEmpty()){
            visualItemGroupView.top(28)
        }else{
            visualItemGroupView.top(0)
        }
    }

    override fun layoutSubviews() {
        super.layoutSubviews()

        tabNavView.setTabTitleList(tabTitleList)
        tabNavView.selectedIndex = selectedTabIndex

        visualItemGroupView.visualItemSelectedBlock = visualItemSelectedBlock
        visualItemGroupView.visualItemGroupSelectedBlock = visualItemGroupSelectedBlock
    }

    //# Func
    fun changeToNextTab(){
        // Wraps around: with three tabs, index 2 goes to 0. With no tabs, size - 1 is -1, so the
        // result is also 0.
        val toIndex = if (tabNavView.selectedIndex < tabNavView.tabTitleList.size - 1) tabNavView.selectedIndex + 1 else 0

        tabNavView.changeTabToIndex(toIndex)

        tabSelectedBlock?.invoke(toIndex)
    }

    fun updateView(){
        // While the group view has no width yet, this retries every 100 ms until layout gives it
        // one.
        if (visualItemGroupView.frame.size.width == 0.0){
            UiUtil.delay(100){ updateView() }
        }else{
            visualItemGroupView.visualItemGroup = visualItemGroup
            // The group title is hidden when there is exactly one group, and the list view title
            // is hidden when there are none.
            visualItemGroupView.hideVisualItemGroupTitle = (visualItemGroup.visualItemGroupList.size == 1)
            visualItemGroupView.hideVisualItemListViewTitle = (visualItemGroup.visualItemGroupList.size == 0)
            visualItemGroupView.frameRect = visualItemGroupView.bounds
            visualItemGroupView.updateView()
        }
    }

    fun updateViewByVisualItem(visualItem: VisualItem){
        visualItemGroupView.updateViewByVisualItem(visualItem)
    }
}
