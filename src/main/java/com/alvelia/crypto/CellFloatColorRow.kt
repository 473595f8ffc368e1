/*
 * Shows a row of four colour swatches and reports the tapped colour string through
 * colorSelectedBlock. The init block builds exactly four swatch views, because itemList is still
 * empty at that point and gets padded to four, and then tiles them across the content view.
 * updateView must be called after itemList is filled to paint the swatches and attach their click
 * handlers.
 */
package com.alvelia.crypto

import android.view.View

open class CellFloatColorRow: BaseTableViewCell() {

    companion object {
        val countPerLine = 4
    }

    var itemList: MutableList<String> = mutableListOf()
    val itemViewList: MutableList<FloatColor> = mutableListOf()
    var colorSelectedBlock:((String) -> Unit)? = null

    init {
        setCellHeight(70)

        separatorBottom.setHidden(true)

        if (itemList.size < countPerLine) {
            repeat(countPerLine - itemList.size) {
                itemList.add(stringEmpty)
            }
        }

        itemList.forEach {
            val floatColor = FloatColor()
            floatColor.labelColor.typeface = UiUtil.typefaceIconMoney
            itemViewList.add(floatColor)
        }

        UiUtil.tileHorizontalViewList(itemViewList as MutableList<View>, contentView)
    }

    fun updateView() {
        repeat(countPerLine) { index ->
            val floatColor = itemViewList[index]
            // Entries past the fourth are never shown, and slots with no entry get colour value 0.
            if (index < itemList.size) {
                floatColor.labelColor.background = DrawableUtil.roundBackground(Color.parseColor(itemList[index]), 20)
            }
            else {
                floatColor.labelColor.background = DrawableUtil.roundBackground(0, 20)
            }

            floatColor.setOnClickListener {
                // The list is read at tap time, so a slot with no entry does nothing when tapped.
                if (index < itemList.size) {
                    colorSelectedBlock?.invoke(itemList[index])
                }
            }
        }
    }
}
