/*
 * Draws a horizontal line to the left and, at the right edge, a filled tag shape holding the value
 * formatted as text. All the work happens in onDraw, which reads value and textWidth each time.
 * Callers must therefore set these and trigger a redraw for changes to show. On each draw the
 * label is also resized to textWidth and given the newly formatted text.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.Gravity
import android.view.View
import kotlin.math.absoluteValue
import yummypets.com.stevia.I
import yummypets.com.stevia.minus
import yummypets.com.stevia.layout
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class RealtimeValueView: LayoutView() {
    val valueLabel: LabelView = UiUtil.labelView
    var fontSize: Double = 0.0
    val path = Path()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var textWidth: Double = 0.0
    var previousValue: Double = 0.0
    var value: Double = 0.0

    init {
        // Makes the view run onDraw even though it hosts a child view.
        setWillNotDraw(false)
        subviews(valueLabel)
        layout(0, valueLabel - I, 0)
        valueLabel.fontSize = 11.5
        valueLabel.textBold = true
        valueLabel.textAlignment = View.TEXT_ALIGNMENT_TEXT_END
        valueLabel.gravity = Gravity.CENTER_VERTICAL
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = (height / 2).toDouble()

        paint.color = 0xADCADFFF.toInt()
        paint.style = Paint.Style.FILL
        canvas.drawLine(0f, y.toFloat(), (width - textWidth).toFloat(), y.toFloat(), paint)

        // smaller values get more decimal places
        val absValue = value.absoluteValue
        // For example, 0.0005 gives 7 places, 0.5 gives 4, 12.3 gives 2 and 0 gives 10.
        val decimalPlaces = when {
            absValue < 0.000001 -> 10
            absValue < 0.00001 -> 9
            absValue < 0.0001 -> 8
            absValue < 0.001 -> 7
            absValue < 0.01 -> 6
            absValue < 0.1 -> 5
            absValue < 1.0 -> 4
            else -> 2
        }

        // The doubled percent sign leaves a literal percent sign, so 4 places produces the format
        // "%.4f". The number is then formatted with the default locale.
        val valueFormat = String.format("%%.%df", decimalPlaces)
        val valueText = String.format(valueFormat, value)

        // This local height is a horizontal slant offset, not a height. The view's real height is
        // this.height. For example, with textWidth 100 and a view height of 40, the slant is 15.6,
        // mainHeight is 7.2 and cutoutWidth is 15.2. The tip then sits at left + 7.2 on the
        // midline, and the flat top runs from left + 22.8 to left + 92.
        val height = textWidth*0.156
        val left = width - textWidth
        val mainHeight = this.height * 0.18
        val cutoutWidth = this.height*0.38
        path.reset()
        path.moveTo(left + mainHeight, y)
        path.lineTo(height + left + mainHeight, y - this.height /2)
        path.lineTo(left + textWidth + mainHeight - cutoutWidth, y - this.height /2)
        path.lineTo(left + textWidth + mainHeight - cutoutWidth, y +this.height /2)
        path.lineTo(height + left + mainHeight, y + this.height /2)
        path.lineTo(left + mainHeight, y)
        path.close()

        paint.style = Paint.Style.FILL_AND_STROKE
        canvas.drawPath(path, paint)

        // The label is given the tag's width so the right-aligned text sits over the drawn shape.
        valueLabel.width(UiUtil.toPoint(textWidth))
        StockUtil.updateAttributedLabel(valueLabel, valueText)
    }
}
