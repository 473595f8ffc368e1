/*
 * Shows a price change as a colored badge: an up/down sign beside two stacked, right-aligned bold
 * white labels, one for the absolute change and one for the percentage. init builds the views and
 * their fixed styles once. layoutSubviews re-applies sizes, margins and fonts for viewType on each
 * layout pass. updateView sets the texts and the up or down background, and taps are passed to the
 * optional viewClicked callback.
 */
package com.alvelia.crypto

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import yummypets.com.stevia.I
import yummypets.com.stevia.fillVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.textColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width
import kotlin.math.abs

/**
 * viewType is read only in layoutSubviews, so a change to it shows up on the next layout pass.
 */
class DeltaValueView(var viewType: DeltaValueViewType = DeltaValueViewType.DeltaValueViewStock) : LayoutView() {
    var viewClicked: (() -> Unit)? = null

    // subviews
    val imageViewSign = UpDownSign()
    val labelDelta = UiUtil.labelView
    val labelDeltaInPercent = UiUtil.labelView
    val containerRight = UiUtil.view

    // semantic objects
    val backgroudUp = GradientDrawable()
    /**
     * Each drawable is created once and reused, which lets updateView detect a direction change by
     * comparing background against them.
     */
    val backgroudDown = GradientDrawable()

    init {
        // subviews
        subviews(imageViewSign, containerRight.subviews(labelDelta, labelDeltaInPercent))
        imageViewSign.fillVertically()
        containerRight.fillVertically()

        layout(0, I - labelDelta - I)
        layout(I - labelDeltaInPercent - I)

        // semantic objects
        backgroudUp.setColor(colorUp)
        backgroudDown.setColor(colorDown)

        // styles
        imageViewSign.width(13)
        imageViewSign.height(13)

        labelDelta.textColor = Color.whiteColor
        labelDelta.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)
        labelDelta.setGravity(Gravity.CENTER_VERTICAL)
        labelDelta.setTextFit(true)
        labelDelta.setTextBold(true)

        labelDeltaInPercent.textColor = Color.whiteColor
        labelDeltaInPercent.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END)
        labelDeltaInPercent.setGravity(Gravity.BOTTOM)
        labelDeltaInPercent.setTextFit(true)
        labelDeltaInPercent.setTextBold(true)

        // handlers
        setOnClickListener { viewClickedHandler() }
    }

    fun viewClickedHandler() {
        viewClicked?.invoke()
    }

    override fun layoutSubviews() {
        super.layoutSubviews()

        // A value that a branch does not set keeps its default here. For example, the compact type
        // keeps percentTop 13 while its deltaHeight drops to 15, and the stock type keeps
        // deltaHeight 30 with its percent label at top 24.
        var horizontalUnit = 6
        var signSize = 13
        var deltaHeight = 30
        var percentTop = 13
        var percentHeight = 18
        var cornerRadius = 5.0
        var fontSizeDelta = 21.0
        var fontSizePercent = 15.0
        when (viewType) {
            DeltaValueViewType.DeltaValueViewStock -> {
                signSize = 13
                percentTop = 24
                percentHeight = 18
                fontSizeDelta = 21.0
                fontSizePercent = 15.0
            }
            DeltaValueViewType.DeltaValueViewStockDetail -> {
                signSize = 13
                percentTop = 28
                percentHeight = 22
                fontSizeDelta = 25.0
                fontSizePercent = 18.0
            }
            DeltaValueViewType.DeltaValueViewStockCompact -> {
                horizontalUnit = 3
                signSize = 8
                deltaHeight = 15
                percentHeight = 15
                cornerRadius = 2.0
                fontSizeDelta = 12.0
                fontSizePercent = 12.0
            }
            DeltaValueViewType.DeltaValueViewPortfolio -> {
                signSize = 13
                deltaHeight = 28
                percentTop = 26
                percentHeight = 21
                fontSizeDelta = 18.0
                fontSizePercent = 18.0
            }
        }

        // layout
        layout(I - horizontalUnit - imageViewSign - 1 - containerRight - horizontalUnit - I)
        layout(percentTop, labelDeltaInPercent)

        // styles
        imageViewSign.width(signSize)
        labelDelta.height(deltaHeight)
        labelDeltaInPercent.height(percentHeight)
        backgroudUp.setCornerRadius(UiUtil.toPixelFloat(cornerRadius))
        backgroudDown.setCornerRadius(UiUtil.toPixelFloat(cornerRadius))
        labelDelta.setFontSize(fontSizeDelta)
        labelDeltaInPercent.setFontSize(fontSizePercent)
    }

    /**
     * Both labels show magnitudes, and direction is carried by color and sign. The percentage
     * always has two decimals, while decimalPoint affects only the absolute change.
     * deltaValueViewPercentageTop decides which value goes in the top label.
     */
    fun updateView(delta : Double, deltaInPercent : Double, decimalPoint : Int = 2) {
        if (Setting.instance.deltaValueViewPercentageTop) {
            labelDelta.setText(String.format("%.2f%%", abs(deltaInPercent)))
            labelDeltaInPercent.setText(Util.groupingNumberFormat(abs(delta), decimalPoint))
        }
        else {
            labelDelta.setText(Util.groupingNumberFormat(abs(delta), decimalPoint))
            labelDeltaInPercent.setText(String.format("%.2f%%", abs(deltaInPercent)))
        }

        // Zero counts as a rise. Background and sign are swapped only when the direction flips, so
        // repeated updates in the same direction leave them alone.
        if (delta >= 0) {
            if (background != backgroudUp) {
                background = backgroudUp
                imageViewSign.updateView(true)
            }
        }
        else {
            if (background != backgroudDown) {
                background = backgroudDown
                imageViewSign.updateView(false)
            }
        }
    }
}
