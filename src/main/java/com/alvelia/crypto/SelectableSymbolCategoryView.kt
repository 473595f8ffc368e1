/*
 * Shows a symbol category as a 40-by-40 icon centered above a centered name label, with both
 * filled in by updateView.
 */
package com.alvelia.crypto

import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class SelectableSymbolCategoryView: LayoutView() {

    var symbolCategory = SymbolCategory()

    val circleFontIconView = CircleFontIconView()
    val labelName = UiUtil.labelView

    init {
        subviews(
            circleFontIconView,
            labelName
        )

        // Vertical stack: 3 top margin, then the icon, a 3 gap, the label inset 3 on each side,
        // and a 3 bottom margin.
        layout(
            3,
            circleFontIconView,
            3,
            I - 3 - labelName - 3 - I,
            3
        )

        circleFontIconView.width(40)
        circleFontIconView.height(40)
        circleFontIconView.centerHorizontally()

        labelName.setFontSize(13.0)
        labelName.textAlignment = View.TEXT_ALIGNMENT_CENTER
    }

    /**
     * Stores the category in symbolCategory so callers can read back which one this view shows,
     * then pushes its icon text, icon color and name into the subviews.
     */
    fun updateView(symbolCategory: SymbolCategory) {
        this.symbolCategory = symbolCategory

        circleFontIconView.updateView(
            symbolCategory.iconText,
            symbolCategory.iconColor
        )
        labelName.text = symbolCategory.name
    }

}
