/*
 * Extends the transaction cell with a rounded gray panel and a centred upgrade message that cover
 * the whole cell. Both views are added to the cell itself after the parent's init has built the
 * labels, so they come after those labels.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews

class CellStockTransactionBlurred : CellStockTransaction()
{


    val labelBlurred = UiUtil.labelView
    val blurBackgroundView = UiUtil.view

    init
    {
        subviews(blurBackgroundView, labelBlurred)

        // Pins the panel with zero margins on every side so it spans the full cell.
        layout(0, I-blurBackgroundView-I, 0)

        layout(0, I-labelBlurred-I, 0)

        val drawable = GradientDrawable()
        drawable.cornerRadius = UiUtil.toPixelFloat(5)
        drawable.setStroke(1, Color.lightGray)
        drawable.setColor(0xF0DDDDDD.toInt())
        blurBackgroundView.background = drawable

        blurBackgroundView.fill()

        labelBlurred.textAlignment = View.TEXT_ALIGNMENT_CENTER

        // Text alignment centres the message horizontally, and gravity centres it vertically
        // within the stretched label.
        labelBlurred.gravity = Gravity.CENTER_VERTICAL

        labelBlurred.textColor = Color.gray

        labelBlurred.setFontSize(13.0)

        labelBlurred.setTxt("Premium Feature, please upgrade to Premium to show all transactions.\n Upgrade Now")
    }
}
