/*
 * Lays out a label and a small arrow in a row and shows the currency code in the label. The owner
 * sets currencySelectBlock and calls updateCurrency whenever the currency changes.
 */
package com.alvelia.crypto

import android.view.Gravity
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

/**
 * Shows the portfolio's currency at the right edge with a dropdown arrow; a tap anywhere on the
 * view runs currencySelectBlock.
 */
class CurrencySelectView : LayoutView() {
    val labelCurrency = UiUtil.labelView
    val imageViewDropdown = UiUtil.imageView
    var currencySelectBlock: (() -> Unit)? = null

    init {
        subviews(labelCurrency, imageViewDropdown)
        // The label takes all the width that the arrow and the 4- and 8-point gaps leave, so its
        // end-aligned text stops just before the arrow.
        layout(I - labelCurrency - 4 - imageViewDropdown - 8 - I)
        labelCurrency.fillVertically()
        imageViewDropdown.width(6).height(6).centerVertically()
        imageViewDropdown.setImage(R.drawable.icon_gray_dropdown)

        labelCurrency.fontSize = 14.0
        labelCurrency.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        labelCurrency.gravity = Gravity.CENTER_VERTICAL
        labelCurrency.textColor = colorAction

        setOnClickListener {
            currencySelectBlock?.invoke()
        }
    }

    fun updateCurrency(currencyCode: String) {
        // For the code "EUR", this shows the Language.stockCurrency caption followed by ": EUR".
        labelCurrency.text = "${Language.stockCurrency}: $currencyCode"
    }
}
