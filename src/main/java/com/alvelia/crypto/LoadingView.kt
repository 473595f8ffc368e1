/*
 * Builds a small rounded loading panel with a spinner centred above a single-line "loading"
 * caption. All styling and placement happen in layoutSubviews, which adds both child views to this
 * view before positioning them.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import yummypets.com.stevia.centerHorizontally
import yummypets.com.stevia.fillHorizontally
import yummypets.com.stevia.height
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top
import yummypets.com.stevia.width

class LoadingView : LayoutView() {
    var progressBar: ProgressBar = ProgressBar(context)
    val labelText = UiUtil.labelView

    override fun layoutSubviews() {
        subviews(progressBar, labelText)
        val background = GradientDrawable()
        background.setCornerRadius(UiUtil.toPixelFloat(5))
        background.setColor(Color.cellHeader)
        // 238 out of 255 keeps the header-coloured fill nearly opaque.
        background.alpha = 238
        background.setStroke(1, Color.lightGray)
        this.background = background
        progressBar.width(18)
        progressBar.height(18)
        progressBar.centerHorizontally()
        progressBar.top(18)
        progressBar.visibility = View.VISIBLE
        labelText.height(18)
        // The spinner spans 18 to 36 from the top, so placing the caption at 40 leaves a 4-unit
        // gap between them.
        labelText.top(40)
        labelText.fillHorizontally()
        labelText.maxLines = 1
        labelText.setFontSize(11.0)
        labelText.setTextColor(Color.black)
        labelText.textAlignment = View.TEXT_ALIGNMENT_CENTER
        labelText.gravity = Gravity.CENTER_VERTICAL
        labelText.text = Language.loadingEllipsis
    }
}
