package com.alvelia.crypto

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.recyclerview.widget.ItemTouchHelper
import yummypets.com.stevia.centerInParent
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.left
import yummypets.com.stevia.right
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

/**
 * Table row base with the two side action areas and the table edit mode: a delete button in the
 * left area and a drag handle in the right one, shown by TableViewController.setupCellEdit.
 */
open class BaseTableCell : LayoutView() {
    /**
     * Adapter position and row in its section, recorded by the table on every bind.
     */
    var positionInTable = -1
    var rowInSection = -1
    /**
     * Checked when the edit buttons are shown; a later change takes effect on the next
     * showEditButtons.
     */
    var canEdit = false
    var canMove = false
    /**
     * Left null, the delete button does nothing when tapped.
     */
    var cellDeleteClicked: (() -> Unit)? = null

    val leftActionView = LayoutView()
    val rightActionView = LayoutView()
    val deleteButton = UiUtil.imageView
    val moveButton = UiUtil.imageView

    /**
     * Widths of the side areas in points; they act as the row's side margins outside edit mode.
     */
    var leftActionWidth = 15
        set(value) {
            field = value
            // While the delete button shows, the area keeps editButtonWidth; the new width applies
            // on hideEditButtons.
            if (!(isEditButtonsShown && canEdit)) leftActionView.width(value)
        }
    var rightActionWidth = 15
        set(value) {
            field = value
            if (!(isEditButtonsShown && canMove)) rightActionView.width(value)
        }
    var isEditButtonsShown = false

    /**
     * Sets both side areas at once.
     */
    var actionWidth: Int
        get() = leftActionWidth
        set(value) {
            // Reads back only the left width, even if the two were set apart.
            leftActionWidth = value
            rightActionWidth = value
        }

    init {
        subviews(
            leftActionView.subviews(deleteButton),
            rightActionView.subviews(moveButton)
        )
        leftActionView.left(0).fillVertically().width(leftActionWidth)
        rightActionView.right(0).fillVertically().width(rightActionWidth)

        deleteButton.width(22).height(22).centerInParent()
        deleteButton.setImageResource(R.drawable.icon_set_delete)
        deleteButton.hidden = true
        deleteButton.setOnClickListener {
            cellDeleteClicked?.invoke()
        }

        moveButton.width(22).height(22).centerInParent()
        moveButton.setImageResource(R.drawable.icon_gray_menu_right)
        moveButton.hidden = true
    }

    /**
     * Widens the side areas for the buttons the row allows; the others keep their normal width.
     */
    open fun showEditButtons() {
        isEditButtonsShown = true
        deleteButton.hidden = !canEdit
        moveButton.hidden = !canMove
        leftActionView.width(if (canEdit) editButtonWidth else leftActionWidth)
        rightActionView.width(if (canMove) editButtonWidth else rightActionWidth)
    }

    open fun hideEditButtons() {
        isEditButtonsShown = false
        deleteButton.hidden = true
        moveButton.hidden = true
        leftActionView.width(leftActionWidth)
        rightActionView.width(rightActionWidth)
    }

    /**
     * Touching the drag handle starts a drag of this row at once, without the long press.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun setupDragDrop(itemTouchHelper: ItemTouchHelper?, viewHolder: ItemViewHolder) {
        moveButton.setOnTouchListener { _, event ->
            if (canMove && event.actionMasked == MotionEvent.ACTION_DOWN) {
                // Without a helper the touch does nothing.
                itemTouchHelper?.startDrag(viewHolder)
            }
            // Returning false leaves the touch unconsumed.
            false
        }
    }

    companion object {
        /**
         * Leaves 9 points either side of the 22-point buttons.
         */
        const val editButtonWidth = 40
    }
}
