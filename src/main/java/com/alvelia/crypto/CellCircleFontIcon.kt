/*
 * Shows a centered 80x80 circular font icon and lets the user reveal two edit actions. Tapping the
 * cell flips isEditing, and updateEditView then shows or hides the "edit color" and "edit icon"
 * labels to match; tapping a label invokes its block. updateView refreshes the icon and re-applies
 * the edit state.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerInParent
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.width

class CellCircleFontIcon: BaseTableViewCell() {
    val circleFontIconView = CircleFontIconView()
    var isEditing = false
    val labelEditColor = UiUtil.getLabelView()
    val labelEditIcon = UiUtil.getLabelView()
    /**
     * Each block is set by the owner and runs when its label is tapped; while a block is null, the
     * tap does nothing.
     */
    var editColorClickedBlock: (() -> Unit)? = null
    var editIconClickedBlock: (() -> Unit)? = null

    init {
        cellHeight = 120
        accessoryViewType = AccessoryViewType.None

        contentView.subviews(circleFontIconView, labelEditColor, labelEditIcon)

        // The two edit labels sit side by side across the full width with a 1-point gap and fill
        // the cell height.
        layout(I-labelEditColor-1-labelEditIcon-I)

        circleFontIconView.width(80)
        circleFontIconView.height(80)
        circleFontIconView.centerInParent()

        labelEditColor.fillVertically()
        labelEditIcon.fillVertically()
        labelEditColor.layoutParams.width = labelEditIcon.layoutParams.width

        labelEditColor.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelEditColor.textColor = -11627312
        labelEditColor.fontSize = 15.0
        labelEditColor.gravity = Gravity.CENTER_VERTICAL
        labelEditColor.text = "edit color"
        labelEditColor.setOnClickListener {
            editColorClickedBlock?.invoke()
        }

        labelEditIcon.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelEditIcon.textColor = -11627312
        labelEditIcon.fontSize = 15.0
        labelEditIcon.gravity = Gravity.CENTER_VERTICAL
        labelEditIcon.text = "edit icon"
        labelEditIcon.setOnClickListener {
            editIconClickedBlock?.invoke()
        }

        this.setOnClickListener {
            toggleEdit()
        }

        // Applies the initial isEditing value of false, so the edit labels start hidden.
        updateEditView()
    }

    fun updateView(iconText: String, iconColor: Int) {
        circleFontIconView.updateView(iconText, iconColor)
        updateEditView()
    }

    /**
     * Visibility follows isEditing alone; call this after any change to it, as toggleEdit and
     * updateView do.
     */
    fun updateEditView() {
        if (isEditing) {
            labelEditColor.isHidden = false
            labelEditIcon.isHidden = false
        } else {
            labelEditColor.isHidden = true
            labelEditIcon.isHidden = true
        }
    }
    
    fun toggleEdit() {
        isEditing = !isEditing
        updateEditView()
    }
}
