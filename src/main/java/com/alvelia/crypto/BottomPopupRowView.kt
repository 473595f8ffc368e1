/*
 * Fills one row of a two-column popup: the row index picks items 2*row and 2*row+1 from
 * popupItemList for the left and right item views. A tap forwards the item through
 * popupItemClickedBlock, which is read at tap time. All setup runs in viewDidLoad, so row and
 * popupItemList must be set before it.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class BottomPopupRowView:LayoutView() {
    //========================================
    // MARK----Properties
    //========================================
    var popupItemClickedBlock:((PopupItem)-> kotlin.Unit)? = null
    var row = 0
    var popupItemList = mutableListOf<PopupItem>()
    //========================================
    // MARK----Views
    //========================================
    val itemViewLeft = BottomPopupItemView()
    val itemViewRight = BottomPopupItemView()
    //========================================
    // MARK----Method
    //========================================
    override fun viewDidLoad() {
        super.viewDidLoad()
    //----initAddSubviews
        subviews(
            itemViewLeft,
            itemViewRight
        )
    //----initLayout
        layout(I-itemViewLeft-0-itemViewRight-I)
    //----initLayoutProperties
        itemViewLeft.fillVertically()
        itemViewRight.fillVertically()
        // Copies the right column's width parameter to the left so the two columns match.
        itemViewLeft.layoutParams.width = itemViewRight.layoutParams.width
    //----initStyle
        background = DrawableUtil.bottomSeparator(Color.lightGray)
        itemViewRight.background = DrawableUtil.leftSeparator(Color.lightGray)
    //----updateList
        val itemListCount = popupItemList.size
        val isOdd = (itemListCount % 2 != 0)
        // maxLoop is the number of rows needed, rounded up: 5 items give 3 rows, and row 2 takes
        // item 4 on the left only.
        val maxLoop = if(isOdd) {(itemListCount / 2) + 1} else {itemListCount / 2}
        // A row at or past maxLoop leaves both item views blank and without click handlers.
        if(row < maxLoop) {
            val i = row * 2
            val leftItem = popupItemList[i]
            itemViewLeft.iconLabel.updateByImageId(leftItem.icon)
            itemViewLeft.label.text = leftItem.name
            itemViewLeft.setOnClickListener {popupItemClickedBlock?.invoke(leftItem)}
            // With an odd count the last row's right view keeps no text, no icon and no handler.
            if(i+1 < popupItemList.size) {
                val rightItem = popupItemList[i+1]
                itemViewRight.iconLabel.updateByImageId(rightItem.icon)
                itemViewRight.label.text = rightItem.name
                itemViewRight.setOnClickListener {popupItemClickedBlock?.invoke(rightItem)}
            }
        }
    }
}
