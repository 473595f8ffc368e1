/*
 * Draws a triangle with the full width along its top edge and its point at the bottom centre,
 * filled with color and outlined in white at one pixel. Nothing is drawn while color is null.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View

class TriangleIndicator : View(UiUtil.ctx) {
    val path = Path()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var color: Int? = null

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // A local copy lets the nullable property be smart-cast to Int.
        val color = color
        if (color != null) {
            paint.color = color

            val width = width.toDouble()
            val height = height.toDouble()
            // The path object is reused, so it is reset before each draw. The last lineTo
            // repeats the previous point.
            path.reset()
            path.moveTo(0.0, 0.0)
            path.lineTo(width, 0.0)
            path.lineTo(width / 2, height)
            path.lineTo(width / 2, height)
            path.close()
            paint.style = Paint.Style.FILL
            canvas.drawPath(path, paint)

            paint.style = Paint.Style.STROKE
            paint.color = Color.whiteColor
            paint.strokeWidth = 1f
            canvas.drawPath(path, paint)
        }
    }
}
