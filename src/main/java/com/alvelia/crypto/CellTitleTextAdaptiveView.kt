/*
 * An editable title-and-text cell that reports editing to its owner through optional callbacks and
 * can collapse itself to zero height. A TextWatcher marks the field as user-changed only while it
 * has focus. The focus listener calls textViewFocused when focus is gained and, when focus is
 * lost, passes the text to textViewTextChanged if the user edited it. The class is open, and
 * CellTitleAdaptiveTextSelection extends it with an overlay.
 */
package com.alvelia.crypto

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.bottom
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.textColor
import yummypets.com.stevia.top

open class CellTitleTextAdaptiveView : BaseTableAdaptiveCell() {
    val labelTitle = UiUtil.labelView
    val textView = UiUtil.textField
    var textViewFocused: (() -> Unit)? = null
    var textViewEdited: (() -> Unit)? = null
    var textViewTextChanged: ((txt: String) -> Unit)? = null
    var textViewHeightUpdated: (() -> Unit)? = null

    init {
        // accessoryViewType is set to None first, so the check below takes the side-edge branch.
        accessoryViewType = AccessoryViewType.None
        contentView.subviews(labelTitle, textView)
        layout(2, labelTitle, textView, 1)
        if (accessoryViewType == AccessoryViewType.None) {
            layout(I - labelTitle - I)
            layout(I - textView - I)
        } else {
            layout(I - labelTitle - accessory)
            layout(I - textView - accessory)
        }
        labelTitle.textAlignment = TEXT_ALIGNMENT_TEXT_START
        labelTitle.fontSize = 11.0
        labelTitle.textColor = Color.gray
        textView.textAlignment = TEXT_ALIGNMENT_TEXT_START
        textView.fontSize = 16.0
        textView.backgroundColor = 0
        textView.setSingleLine(false)
        textView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Only edits made while focused count as user edits; setting the text from code on
                // an unfocused field leaves textChangedByUser untouched.
                if (textView.isFocused) {
                    textViewEdited?.invoke()
                    textView.textChangedByUser = true
                }
            }
        })
        textView.onFocusChangeListener = View.OnFocusChangeListener { _: View?, hasFocus: Boolean ->
            if (hasFocus) {
                textViewFocused?.invoke()
            } else {
                // The flag is not cleared in this listener, so once it is set, each later focus
                // loss reports the current text.
                if (textView.textChangedByUser) {
                    textViewTextChanged?.invoke(textView.txt)
                }
            }
        }
        UiUtil.adaptiveHeight(labelTitle)
        UiUtil.adaptiveHeight(textView)
    }

    /**
     * hide = true zeroes the heights of both views and of the cell and removes the top and bottom
     * gaps. hide = false restores WRAP_CONTENT and the gaps of 2 and 1 used by the init chain.
     */
    fun toggleCellShowHide(hide: Boolean) {
        if (hide) {
            labelTitle.layoutParams.height = 0
            textView.layoutParams.height = 0
            layoutParams.height = 0
            labelTitle.top(0)
            textView.bottom(0)
        } else {
            labelTitle.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            textView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            labelTitle.top(2)
            textView.bottom(1)
        }
        // requestLayout on each view and on the cell makes the changed heights take effect on the
        // next layout pass.
        labelTitle.requestLayout()
        textView.requestLayout()
        requestLayout()
    }
}
