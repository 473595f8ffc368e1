/*
 * Builds a donut chart view with a bold value label and a gray title label below it.
 */
package com.alvelia.crypto

import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews

class DonutView: LayoutView() {

    val labelValue = UiUtil.labelView
    val labelTitle = UiUtil.labelView

    val donutDrawingView = DonutDrawingView()

    init {

        subviews(
            labelValue,
            labelTitle,
            donutDrawingView,
        )

        // labelValue and donutDrawingView both run from the top down to 16 above the bottom, inset
        // 8 and 0 at the sides. The bottom strip goes to labelTitle, which is 16 high.
        layout(
            0,
            I-8-labelValue-8-I,
            16
        )

        layout(
            I-8-labelTitle-8-I,
            0
        )

        layout(
            0,
            I - donutDrawingView - I,
            16
        )

        height(labelTitle, 16)

        labelValue.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelValue.gravity = Gravity.CENTER_VERTICAL
        labelValue.setFontSize(12.0)
        labelValue.setTextBold(true)

        labelTitle.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelTitle.setFontSize(11.0)
        labelTitle.setTextColor(Color.gray)
    }
}
