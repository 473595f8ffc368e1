/*
 * Shows a row of six icon glyphs in the money icon typeface and reports a tapped icon through
 * iconSelectedBlock. As in the colour row, the init block always builds six views, because
 * itemList starts empty and is padded to six. updateView then writes itemList's strings into those
 * views and installs their click handlers.
 */
package com.alvelia.crypto

import android.view.View

open class CellFloatLabelIconRow: BaseTableViewCell() {
    companion object {
        val countPerLine = 6
    }

    var itemList: MutableList<String> = mutableListOf()
    val itemViewList: MutableList<FloatLabelIcon> = mutableListOf()
    var iconSelectedBlock:((String) -> Unit)? = null

    init {
        setCellHeight(50)

        separatorBottom.setHidden(true)

        if (itemList.size < countPerLine) {
            repeat(countPerLine - itemList.size) {
                itemList.add(stringEmpty)
            }
        }

        itemList.forEach {
            val floatLabelIcon = FloatLabelIcon()
            floatLabelIcon.labelIcon.typeface = UiUtil.typefaceIconMoney
            itemViewList.add(floatLabelIcon)
        }

        UiUtil.tileHorizontalViewList(itemViewList as MutableList<View>, contentView)
    }

    fun updateView() {
        repeat(countPerLine) { index ->
            val floatLabelIcon = itemViewList[index]
            if (index < itemList.size) {
                floatLabelIcon.labelIcon.text = itemList[index]
            }
            else {
                floatLabelIcon.labelIcon.text = stringEmpty
            }

            floatLabelIcon.setOnClickListener {
                if (index < itemList.size) {
                    // The handler reads itemList when it is tapped, not when it is installed, and
                    // passes on the result of CategoryUtil.iconByCode rather than the raw string.
                    val iconCode = CategoryUtil.iconByCode(itemList[index])
                    iconSelectedBlock?.invoke(iconCode)
                }
            }
        }
    }
}
