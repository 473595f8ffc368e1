/*
 * Fills the view with a single-colour rounded rectangle on top of whatever the superclass draws,
 * rebuilding the shape on every draw from the current size.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

open class RoundCornerView: DrawingView() {

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val width = width.toDouble()
        val height = height.toDouble()
        val radius = UiUtil.toPixelFloat(4.0).toDouble()
        val diameter = 2 * radius
        // The shared path is reset so each draw starts empty; without it, shapes from earlier
        // frames would accumulate.
        path.reset()
        // Rounded rectangle traced from the bottom-left corner around all four corners
        path.moveTo(CGPointMake(0.0, height - radius))
        path.arcTo(RectFFromCGRect(CGRectMake(0.0, height - diameter, diameter, diameter)), 180f, -90f)
        path.lineTo(CGPointMake(width - radius, height))
        path.arcTo(RectFFromCGRect(CGRectMake(width - diameter, height - diameter, diameter, diameter)), 90f, -90f)
        path.lineTo(CGPointMake(width, radius))
        path.arcTo(RectFFromCGRect(CGRectMake(width - diameter, 0.0, diameter, diameter)), 0f, -90f)
        // No line is drawn along the top edge because arcTo connects the previous point to the new
        // arc's start itself.
        path.arcTo(RectFFromCGRect(CGRectMake(0.0, 0.0, diameter, diameter)), 270f, -90f)
        path.close()

        paint.color = color
        paint.style = Paint.Style.FILL
        canvas.drawPath(path, paint)

    }

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    val path = Path()
    var color = -12490271
}
