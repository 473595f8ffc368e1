/*
 * Builds one list row in code: a text label followed by a small gray section icon, positioned with
 * Stevia constraints inside a ConstraintLayout.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width
import yummypets.com.stevia.height
import yummypets.com.stevia.centerVertically

class SwipeCellView : ConstraintLayout(UiUtil.ctx) {
    val textView = UiUtil.textView
    val imageView = UiUtil.imageView

    init {
        subviews(textView, imageView)

        // Vertical pass: the label is pinned to the leading edge with zero offset at top and
        // bottom.
        layout(
            0,
            I - textView,
            0
        )

        // Horizontal pass: the icon sits 5 after the label and is pinned to the trailing edge.
        layout(
            textView - 5 - imageView - I
        )

        textView.setFontSize(17.0)
        textView.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
        textView.gravity = Gravity.CENTER_VERTICAL

        imageView.width(12).height(12)
        imageView.centerVertically()
        imageView.setImage(R.drawable.icon_gray_section)
    }
}
