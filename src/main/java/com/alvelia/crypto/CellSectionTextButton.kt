/*
 * Header-colored 28-high row pairing a start-aligned text label with an end-aligned action label
 * between 6-unit margins. Only the action label reacts to taps, and it calls buttonClicked if that
 * is set.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setBackgroundColor
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class CellSectionTextButton : BaseTableViewCell() {
    val labelText = UiUtil.labelView
    val labelAction = UiUtil.labelView
    var buttonClicked: (() -> Unit)? = null
    init {
        this.cellHeight = 28
        this.actionWidth = 1
        contentView.subviews(labelText, labelAction)
        layout(
            I - 6 - labelText - 0 - labelAction - 6 - I
        )
        labelText.fillVertically()
        labelAction.fillVertically()
        // The text label takes the action label's width setting as it stands now. This copies a
        // value, so later width changes stay separate.
        labelText.layoutParams.width = labelAction.layoutParams.width

        setBackgroundColor(this, Color.cellHeader)

        labelText.setFontSize(17.0)
        labelText.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        setTextColor(labelText, TableViewCellDefault.sectionTextColor)
        labelText.gravity = Gravity.CENTER_VERTICAL

        labelAction.setFontSize(17.0)
        labelAction.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        setTextColor(labelAction, -11627312)
        labelAction.gravity = Gravity.CENTER_VERTICAL

        // The text label has no listener, so tapping it does not invoke buttonClicked.
        labelAction.setOnClickListener {
            buttonClicked?.invoke()
        }
    }
}
