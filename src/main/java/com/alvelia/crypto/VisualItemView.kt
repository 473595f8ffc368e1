/*
 * Draws one treemap tile: a view with a name label above a figure label, tinted with the up or
 * down stock color according to the sign of the item's percentage, and more opaque as its
 * magnitude grows. updateView derives the text, color, font size and label positions from
 * visualItem and the current frame, so it has to run again after either one changes. Clicks are
 * forwarded to visualItemViewClickedBlock.
 */
package com.alvelia.crypto

import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.widget.TextView
import yummypets.com.stevia.I
import yummypets.com.stevia.centerVertically
import yummypets.com.stevia.height
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.setTextColor
import yummypets.com.stevia.subviews
import yummypets.com.stevia.top
import kotlin.math.abs

class VisualItemView : LayoutView() {

    var value: Double = 0.0
    /**
     * Called on every click when set; while it is null, clicks do nothing.
     */
    var visualItemViewClickedBlock: (() -> Unit)? = null
    var visualItem: VisualItem = VisualItem()
    var labelText: LabelView = UiUtil.labelView
    var labelPercentage: LabelView = UiUtil.labelView
    val viewBackgroudDrawable = GradientDrawable()
    var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    init {
        subviews(labelText, labelPercentage)
        // Lays each label out between the two side edges; the vertical placement is set in
        // updateView.
        layout(
                I - labelText - I,
                I - labelPercentage - I
        )
        labelText.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER)
        labelText.setTextColor(Color.blackColor)
        labelText.setAdjustsFontSizeToFitWidth(true)
        labelPercentage.setTextAlignment(TextView.TEXT_ALIGNMENT_CENTER)
        labelPercentage.setTextColor(Color.blackColor)
        labelPercentage.setAdjustsFontSizeToFitWidth(true)


        setOnClickListener {
            visualItemViewClickedBlock?.let { it() }
        }
    }

    override fun viewDidLoad() {
        super.viewDidLoad()
        this.updateView()
    }

    fun updateView() {

        labelText.text = visualItem.text

        // A value of exactly 0.0 shows the percentage instead, so 3.456 appears as 3.46%; any
        // other value is shown abbreviated.
        if (visualItem.value == 0.0) {
            labelPercentage.text = String.format("%.2f%%", visualItem.percentage)
        } else {
            labelPercentage.text = Util.abbrTextOfFloat(visualItem.value)
        }

        val maxPercentage = abs(visualItem.percentage)

        val percentageLevel = 28.0
        val alphaMin = 0.08
        val alphaDiff = 0.92

        val percentageAlpha: Double
        // Opacity rises linearly from 0.08 at 0% to 1.0 at 28% and stays at 1.0 above that. For
        // example, 14% gives 0.08 + 0.5 * 0.92 = 0.54, which is an alpha byte of 137.
        if (maxPercentage > percentageLevel) {
            percentageAlpha = 1.0
        } else {
            percentageAlpha = alphaMin + maxPercentage / percentageLevel * alphaDiff
        }

        val stockColor: Int
        // Zero counts as up.
        if (visualItem.percentage >= 0) {
            stockColor = StockUtil.stockUpColor
        } else {
            stockColor = StockUtil.stockDownColor
        }

        // stock color with the alpha channel replaced by the percentage alpha
        val color = (((255.0 * percentageAlpha).toInt() and 0xff) shl 24) or
                (((stockColor shr 16) and 0xff) shl 16) or
                (((stockColor shr 8) and 0xff) shl 8) or
                (stockColor and 0xff)

        viewBackgroudDrawable.setColor(color)
        this.setBackground(viewBackgroudDrawable)


        // fontSize
        var fontSize = (if (frame.size.width < frame.size.height) frame.size.width else frame.size.height) * 0.30
        if (fontSize > 38) {
            fontSize = 38.0
        }
        labelText.setFontSize(fontSize)
        labelPercentage.setFontSize(fontSize)

        // Both labels use the height of a single digit measured at that size.
        val fontHeight = "0".textSizeWithFont("Helvetica", fontSize, paint).height

        labelText.height(fontHeight)
        labelPercentage.height(fontHeight)

        // Below size 1 the tile only shows the name, enlarged 1.8 times and centered, and the
        // figure is hidden.
        if (fontSize < 1.0) {
            labelText.setFontSize(fontSize * 1.8)
            labelText.height(fontHeight * 1.8)
            labelText.centerVertically()
            labelPercentage.isHidden = true
        } else {
            // Otherwise the name ends at the vertical middle and the figure starts there.
            labelText.top(UiUtil.toPointDouble(height) / 2.0 - fontHeight)
            labelPercentage.top(UiUtil.toPointDouble(height) / 2.0)
            labelPercentage.isHidden = false
        }
    }


    fun updateViewByVisualItem(visualItem: VisualItem) {
        this.visualItem = visualItem
        this.updateView()
    }
}
