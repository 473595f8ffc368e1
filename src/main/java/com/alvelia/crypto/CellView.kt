/*
 * A ConstraintLayout row built on UiUtil.ctx that holds one text view, 30 high and stretched
 * across the full width.
 */
package com.alvelia.crypto

import android.annotation.SuppressLint
import androidx.constraintlayout.widget.ConstraintLayout
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.subviews

@SuppressLint("ViewConstructor")
class CellView() : ConstraintLayout(UiUtil.ctx) {

    val textViewName = UiUtil.textView

    init {
        subviews(textViewName)
        textViewName.height(30)
        textViewName.fillHorizontally()
    }

}
