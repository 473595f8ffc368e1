/*
 * Draws a stroked circle outline in `color`. Its size comes from the view's width alone, so it
 * assumes a square view.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint

class CircleView: DrawingView() {
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var color = Color.gray
    /**
     * The `color` property already generates a JVM `setColor(Int)`, so this function needs a
     * different JVM name to avoid a signature clash.
     */
    @JvmName("setColorValue")
    fun setColor(value: Int) { color = value }
    var lineWidth = 3.0

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val circleSize = width.toFloat()
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = lineWidth.toFloat()
        // The radius is half the width minus `lineWidth`. For example, width 40 and line width 3
        // give center (20, 20) and radius 17.
        canvas.drawCircle(
            circleSize / 2,
            circleSize / 2,
            circleSize / 2 - lineWidth.toFloat(),
            paint
        )
    }
}
