/*
 * A multi-line text entry cell with a small gray header label above the field, where the header is
 * shown only while it has a title and the field holds text. Init registers textChanged as the
 * field's change callback. layoutSubviews re-pins both views horizontally depending on whether an
 * accessory is present. textChanged and layoutSubviews both call updateLabelHeaderAppearance to
 * keep the header's visibility in step with the field.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor

class CellTextView : BaseTableViewCell() {
    val labelHeader = UiUtil.labelView
    val textField = UiUtil.textField

    init {
        contentView.subviews(labelHeader, textField)
        layout(0, labelHeader, textField, 0)
        labelHeader.height(12)
        labelHeader.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelHeader.fontSize = 11.0
        labelHeader.textColor = Color.gray
        textField.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION
        textField.gravity = Gravity.TOP
        textField.overScrollMode = View.OVER_SCROLL_ALWAYS
        textField.scrollBarStyle = View.SCROLLBARS_INSIDE_INSET
        textField.isVerticalScrollBarEnabled = true
        textField.isVerticalFadingEdgeEnabled = true
        // setLines(10) fixes the field at ten lines, then maxLines = 20 raises the cap, so the
        // field starts ten lines tall, can grow to twenty, and scrolls inside with an inset
        // vertical scrollbar.
        textField.setLines(10)
        textField.maxLines = 20
        textField.setBackgroundResource(android.R.color.transparent)
        textField.textViewChanged = ::textChanged
    }

    override fun layoutSubviews() {
        super.layoutSubviews()
        if (accessoryViewType == AccessoryViewType.None) {
            // With no accessory both views span the side edges; otherwise their trailing edge
            // stops at the accessory view.
            layout(4, I - labelHeader - I)
            layout(8, I - textField - I, 0)
        } else {
            layout(I - labelHeader - accessory)
            layout(0, I - textField - accessory, 0)
        }
        labelHeader.height(12)
        updateLabelHeaderAppearance()
        // Single-line mode is cleared on each layout pass so the field keeps wrapping across
        // lines.
        textField.setSingleLine(false)
    }

    fun textChanged() {
        // Animate only when the header's visibility has to flip
        val textChanges = textField.text.isEmpty() && !labelHeader.hidden ||
                textField.text.isNotEmpty() && labelHeader.hidden

        // Example: the field is empty and the header hidden, and the user types "a". The second
        // clause is true, so a 250 ms transition runs on contentView and the header is shown. A
        // second character leaves textChanges false and nothing animates.
        if (textChanges) {
            UiUtil.beginTransitionAccelerateDecelerate(contentView, 250)
            updateLabelHeaderAppearance()
        }
    }

    fun updateLabelHeaderAppearance() {
        // A header with no title is left as it is; otherwise it hides exactly when the field is
        // empty.
        if (labelHeader.text.length > 0) {
            labelHeader.hidden = textField.text.isEmpty()
        }
    }
}
