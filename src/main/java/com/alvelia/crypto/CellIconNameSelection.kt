/*
 * Shows a titled picker: a title on the left and the current choice's name on the right, above an
 * IconNameSelectionView in a 75-high cell. A tap in the picker first updates the right-hand name
 * from imageItemList, then passes the chosen id on to imageItemClickedBlock. title and
 * imageItemList must be set before updateView, which copies them into the subviews.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellIconNameSelection : BaseTableViewCell() {
    var title: String = ""
    var imageItemList: List<ImageItem> = ArrayList()
    var imageItemClickedBlock: ((Int) -> Unit)? = null

    val labelTitle = UiUtil.getLabelView()
    val labelValue = UiUtil.getLabelView()
    val iconNameSelectionView = IconNameSelectionView()

    init {
        accessoryViewType = AccessoryViewType.None
        cellHeight = 75

        contentView.subviews(
                labelTitle,
                labelValue,
                iconNameSelectionView
        )

        layout(
                0,
                I - labelTitle - labelValue - I,
                I - iconNameSelectionView - I,
                0
        )

        labelTitle.height(13)
        labelValue.height(13)
        // labelTitle takes labelValue's width setting as it is now; a later change to labelValue's
        // width is not copied.
        labelTitle.layoutParams.width = labelValue.layoutParams.width

        labelTitle.apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            fontSize = 11.toDouble()
            textColor = Color.gray
        }

        labelValue.apply {
            textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            fontSize = 11.toDouble()

            textBold = true
        }

        iconNameSelectionView.apply {
            // Inside apply, a bare imageItemClickedBlock would name the picker's own property, so
            // the cell's block is reached through this@CellIconNameSelection.
            imageItemClickedBlock = { value ->
                updateLabelValueBySelectedValue(value)
                this@CellIconNameSelection.imageItemClickedBlock?.invoke(value)
            }
        }
    }

    /**
     * value goes to labelValue as given; it is not looked up from imageItemValue here.
     */
    fun updateView(imageItemValue: Int, value: String) {
        labelTitle.text = title
        labelValue.text = value
        // The picker gets its own mutable copy, so a later change to imageItemList needs another
        // updateView call.
        iconNameSelectionView.imageItemList = imageItemList.toMutableList()
        iconNameSelectionView.selectedValue = imageItemValue
        iconNameSelectionView.updateSelectedView()
    }

    /**
     * Uses the first item whose id equals selectedValue; if none matches, labelValue keeps its old
     * text.
     */
    fun updateLabelValueBySelectedValue(selectedValue: Int) {
        imageItemList.find { it.id == selectedValue }?.run {
            labelValue.text = name
        }
    }
}
