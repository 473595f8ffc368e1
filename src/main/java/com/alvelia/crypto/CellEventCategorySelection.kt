/*
 * A list cell for one event category, made of an indent spacer, a round icon, a name and summary
 * column, and a tappable selection marker. updateView binds a category and stores it in category,
 * so a marker tap later reports whichever category is currently bound through
 * categorySelectionUpdatedBlock. The cell keeps no selection state: the caller passes the selected
 * list on every bind and must rebind to show a change.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellEventCategorySelection: BaseTableViewCell() {

    /**
     * Replaced on each updateView, so a reused cell's marker reports its current category rather
     * than the first one bound; before any bind it is a default EventCategory.
     */
    var category = EventCategory()

    val circleFontIconView = CircleFontIconView()
    val viewPadding = UiUtil.getView()
    val viewContainerLeft = UiUtil.getView()

    val labelName = UiUtil.getLabelView()
    val labelSummary = UiUtil.getLabelView()
    val labelIconSelected = UiUtil.getIconLabelView()

    init {
        cellHeight = 60
        accessoryViewType = AccessoryViewType.None
        contentView.subviews(
            viewPadding, circleFontIconView, viewContainerLeft.subviews(
                labelName, labelSummary
            ), labelIconSelected
        )

        // One horizontal chain, so the spacer width set in updateView pushes the icon, text column
        // and marker across together.
        layout(I - viewPadding - 1 - circleFontIconView - 5 - viewContainerLeft - 6 - labelIconSelected - 1 - I)

        layout(2, viewContainerLeft, 2)
        layout(2, labelIconSelected, 2)
        // The name sits 2 below the column top, the summary directly under it, and the bottom
        // margin of 0 ties the summary to the column bottom.
        layout(2, I - labelName - I, 2, I - labelSummary - I, 0)

        viewPadding.centerVertically()

        circleFontIconView.width(40).height(40).centerVertically()

        viewContainerLeft.fillVertically()

        labelIconSelected.width(23).height(23).centerVertically()

        labelName.height(22)
        labelName.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelName.textColor = Color.black
        labelName.setFontSize(18.0)
        labelSummary.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        labelSummary.textColor = Color.black
        labelSummary.setFontSize(13.0)
        labelSummary.textColor = Color.gray

        labelIconSelected.iconSizeFactor = 0.8
        labelIconSelected.background = DrawableUtil.roundBorder(Color.lightGray, 0, 2)
        labelIconSelected.textColor = Color.parseColor("#64DD17")
        // This only reports the tap and leaves the marker text as it is, so the shown state
        // changes only when the owner calls updateView again.
        labelIconSelected.setOnClickListener { categorySelectionUpdatedBlock?.invoke(category) }
    }

    fun updateView(eventCategory: EventCategory, selectedCategoryList: List<EventCategory>) {
        this.category = eventCategory
        circleFontIconView.updateView(eventCategory.iconText, eventCategory.iconColor)
        // Membership uses the list's contains, so EventCategory equality decides, and an empty
        // list leaves the marker blank.
        labelIconSelected.text = if (selectedCategoryList.contains(eventCategory)) "\ued72" else stringEmpty
        labelName.text = eventCategory.name
        // For example, a root category gets a spacer of 1 so its icon starts near the edge, while
        // a child gets 30 and is shifted about 29 units right.
        if (eventCategory.isRoot)
            viewPadding.width(1)
        else
            viewPadding.width(30)
    }

    /**
     * Null by default, so marker taps do nothing until the owner sets it.
     */
    var categorySelectionUpdatedBlock: ((EventCategory)->Unit)? = null
}
