/*
 * Draws Fibonacci retracement levels: six horizontal lines between startPoint and endPoint at
 * fixed fractions of their vertical gap. Each line carries a label with the interpolated price and
 * its percentage. Prices come from the valueAtPoint callback, read at both ends on every draw.
 */
package com.alvelia.crypto

import android.graphics.Paint
import android.graphics.Path

class FibonacciRetracementShape: LineShape() {

    var maxValue: Double = 0.0
    var minValue: Double = 0.0

    override fun initialize() {
        super.initialize()
        strokeColor = 0x99247414.toInt()
        fillColor = strokeColor
        fontSize = pixelUnit(10.0)
    }

    override fun drawShapePath() {
        // maxValue takes startPoint's value even when that is the smaller one; a missing callback
        // gives 0.0.
        maxValue = valueAtPoint?.invoke(this, startPoint) ?: 0.0
        minValue = valueAtPoint?.invoke(this, endPoint) ?: 0.0

        strokePathAtOffset(1.0)
        strokePathAtOffset(0.618)
        strokePathAtOffset(0.5)
        strokePathAtOffset(0.3819)
        strokePathAtOffset(0.236)
        strokePathAtOffset(0.0)
    }

    fun strokePathAtOffset(percentage: Double) {
        val deltaOffset = (endPoint.y - startPoint.y) * percentage
        val path = Path()
        path.moveTo(CGPointMake(startPoint.x, startPoint.y + deltaOffset))
        path.lineTo(CGPointMake(endPoint.x, startPoint.y + deltaOffset))

        paint.style = Paint.Style.STROKE
        paint.color = strokeColor
        context.drawPath(path, paint)

        // Fraction 0 is labelled with the start value at 100%. For example, start 200, end 100 and
        // fraction 0.618 give "138.20 (38.20%)", using the default locale's decimal separator.
        val value = maxValue - ((maxValue - minValue) * percentage)
        val format = String.format("%.2f (%.2f%%)", value, (1 - percentage) * 100)

        val valueSize = textSizeWithFont(format, fontName(), fontSize, paint)

        val textRect = CGRectMake(
            x = startPoint.x,
            y = startPoint.y + deltaOffset + pixelUnit(2.0),
            width = valueSize.width,
            height = valueSize.height
        )
        paint.color = textColor
        setPaintFont(fontSize)
        drawText(format, textRect, context, paint)
    }
}
