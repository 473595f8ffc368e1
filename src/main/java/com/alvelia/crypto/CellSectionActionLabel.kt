/*
 * A 28-high section header with a title on the left and a 100-wide tappable action label on the
 * right. A tap on the action label goes to actionLabelClicked, while the cell itself stays
 * non-clickable.
 */
package com.alvelia.crypto

import android.view.Gravity
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellSectionActionLabel : BaseTableViewCell() {

    val label = UiUtil.labelView.apply {
        setFontSize(16.8)
        textAlignment = TEXT_ALIGNMENT_TEXT_START
        gravity = Gravity.CENTER_VERTICAL
        textColor = TableViewCellDefault.sectionTextColor
    }
    val labelAction = UiUtil.labelView.apply {
        setFontSize(16.8)
        textAlignment = TEXT_ALIGNMENT_TEXT_END
        gravity = Gravity.CENTER_VERTICAL
        textColor = colorAction
        setOnClickListener {
            actionLabelClicked?.invoke()
        }
    }

    init {
        cellHeight = 28
        actionWidth = 1
        isClickable = false
        contentView.subviews(label, labelAction)
        // The right edge of labelAction is left open here and set in layoutSubviews, because it
        // depends on the accessory.
        layout(I - 6 - label - labelAction)
        layout(2, label, 0)
        layout(2, labelAction, 0)
        labelAction.width(100)
        contentView.backgroundColor = Color.cellHeader
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        // 5 is white space
        if (this.accessoryViewType==AccessoryViewType.None) {
            layout(labelAction - 5 - I)
        } else {
            layout(labelAction - 5 - accessory)
        }
    }

    /**
     * The callback for taps on labelAction. When it is null, a tap does nothing.
     */
    var actionLabelClicked : (()->Unit)? = null
}
