/*
 * Lays out a 58-high row for an event category: a colored icon circle, the name and summary
 * stacked in a container, and an Edit label on the right. init builds and styles the views once
 * and routes taps on Edit to editClickedBlock. updateView then fills the icon, name and summary
 * from an EventCategory.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class CellEventCategory: BaseTableViewCell() {
    val circleFontIconView = CircleFontIconView()

    val viewContainerLeft = UiUtil.view

    val labelName = UiUtil.labelView
    val labelSummary = UiUtil.labelView

    val labelEdit = UiUtil.labelView

    val visibleCellHeight = 58

    /**
     * Set by the owner to handle taps on Edit. While it is null, a tap does nothing.
     */
    var editClickedBlock : (() -> Unit)? = null

    init {
        cellHeight = visibleCellHeight

        accessoryViewType = AccessoryViewType.None

        contentView.subviews(
            circleFontIconView, viewContainerLeft.subviews(labelName, labelSummary), labelEdit
        )


        // The 55 right margin leaves room for labelEdit, which is 50 wide and pinned to the right
        // edge.
        layout(
            I-circleFontIconView-5-viewContainerLeft-55-I
        )

        layout(2, circleFontIconView, 2)

        layout(2, viewContainerLeft, 2)

        // Inside the container, the name sits 2 below the top and the summary 2 below the name,
        // flush with the bottom. The summary is fixed at 22 high, so the name takes the rest.
        layout(
            2,
            I-labelName-I,
            2,
            I-labelSummary-I,
            0
        )

        // Edit is inset 15 from the top and the bottom and pinned to the right edge.
        layout(15, labelEdit-I, 15)



        circleFontIconView.width(40)
        circleFontIconView.height(40)
        
        circleFontIconView.centerVertically()

        labelSummary.height(22)
        labelEdit.width(50)

        labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelName.gravity = Gravity.CENTER_VERTICAL
        labelName.textColor = Color.black
        labelName.fontSize = 18.0

        labelSummary.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelSummary.textColor = Color.black
        labelSummary.fontSize = 13.0
        labelSummary.textColor = Color.gray

        labelEdit.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelEdit.gravity = Gravity.CENTER_VERTICAL
        labelEdit.textColor = colorAction
        labelEdit.fontSize = 14.0


        // The background draws a separator on the left side of the Edit label.
        labelEdit.background = DrawableUtil.leftSeparator()

        labelEdit.text = Language.edit

        labelEdit.setOnClickListener {
            editClickedBlock?.invoke()
        }
    }

    /**
     * The name always comes from the category. The summary shows the parent's name when
     * showParentCategoryName is true (default false), otherwise the number of subcategories, for
     * example 3 gives "3 Subcategories".
     */
    fun updateView(eventCategory: EventCategory, showParentCategoryName: Boolean = false) {
        circleFontIconView.updateView(eventCategory.iconText, eventCategory.iconColor)

        labelName.text = eventCategory.name

        if (showParentCategoryName) {
            labelSummary.text = eventCategory.parentCategory.name
        } else {
            labelSummary.text = "%s Subcategories".format(eventCategory.subCategoryList.size)
        }

    }
}
