/*
 * Fills a view-sized right triangle in the app's white, with its right angle at the bottom-right
 * corner and its long side running from top-right to bottom-left.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View

class TriangleView: View(UiUtil.ctx) {
    val path = Path()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Rebuilt on each draw so the corners track the current size.
        path.reset()
        path.moveTo(CGPointMake(width.toDouble(), 0.0))
        path.lineTo(CGPointMake(width.toDouble(), height.toDouble()))
        path.lineTo(CGPointMake(0.0, height.toDouble()))
        path.close()

        paint.style = Paint.Style.FILL
        paint.color = com.alvelia.crypto.Color.white
        canvas.drawPath(path, paint)
    }
}
