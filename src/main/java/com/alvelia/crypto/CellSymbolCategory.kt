/*
 * Renders one symbol category as a 58-high cell with a round icon, the category name, a summary
 * line and an Edit button on the right. The summary shows either the parent category's name or a
 * subcategory count, chosen on each call to updateView. Tapping Edit calls editClickedBlock if one
 * is set.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.widget.TextView
import yummypets.com.stevia.*

class CellSymbolCategory: BaseTableViewCell() {

    val circleFontIconView = CircleFontIconView()
    val viewContainerLeft = UiUtil.view
    val labelName = UiUtil.labelView
    val labelSummary = UiUtil.labelView
    val labelEdit = UiUtil.labelView
    var editClickedBlock: (()->Unit)? = null
    // Assigned to cellHeight in init; the 40-high icon is centered vertically inside it.
    val visibleCellHeight = 58

    fun updateView(symbolCategory: SymbolCategory,
                   showParentCategoryName: Boolean = false) {

        circleFontIconView.updateView(symbolCategory.iconText,
                symbolCategory.iconColor)

        labelName.setText( symbolCategory.name )
        if (showParentCategoryName) {
            labelSummary.setText( symbolCategory.parentCategory.name)
        } else {
            // A category with 3 entries in subCategoryList shows "3 Subcategories".
            labelSummary.setText("%s Subcategories".format(symbolCategory.subCategoryList.size))
        }
    }

    // CellSymbolCategory
    init {
        cellHeight = visibleCellHeight
        accessoryViewType = AccessoryViewType.None
        contentView.subviews(
                circleFontIconView,
                viewContainerLeft.subviews(labelName, labelSummary),
                labelEdit)

        // The 55 gap to the right edge leaves room for labelEdit, which is 50 wide and pinned to
        // that edge.
        layout(I - circleFontIconView - 5 - viewContainerLeft - 55 - I)
        layout(2, circleFontIconView, 2)
        layout(2, viewContainerLeft, 2)
        layout(2,
                I - labelName - I,
                2,
                I - labelSummary - I,
                0)
        // Inset 15 from top and bottom, so the Edit button is shorter than the row.
        layout(15, labelEdit - I, 15)

        circleFontIconView.width(40).height(40).centerVertically()
        labelSummary.height((22))
        labelEdit.width(50)

        labelName.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
        labelName.gravity = Gravity.CENTER_VERTICAL
        labelName.textColor = Color.black
        labelName.setFontSize( 18.0 )

        labelSummary.textAlignment = TextView.TEXT_ALIGNMENT_TEXT_START
        labelSummary.textColor = Color.black
        labelSummary.setFontSize( 13.0 )
        labelSummary.textColor = Color.gray

        labelEdit.textAlignment = TextView.TEXT_ALIGNMENT_CENTER
        labelEdit.gravity = Gravity.CENTER_VERTICAL
        labelEdit.textColor = -11627312
        labelEdit.setFontSize( 14.0 )
        labelEdit.background = DrawableUtil.leftSeparator()
        labelEdit.text = Language.edit
        labelEdit.setOnClickListener{ editClickedBlock?.invoke() }

    }
}
