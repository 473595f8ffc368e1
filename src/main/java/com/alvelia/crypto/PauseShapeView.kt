/*
 * Draws a pause icon as two filled bars of full height, rebuilt from the current size on each
 * draw. With a width of 100, the bars span 0–30 and 70–100, leaving a gap of 40.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.view.View

class PauseShapeView : View(UiUtil.ctx) {
    val path = Path()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var color = Color.white

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Without the reset, each draw would append more bars to the same path.
        path.reset()
        path.moveTo(CGPointMake(0.0, 0.0))
        path.lineTo(CGPointMake(width * 0.3, 0.0))
        path.lineTo(CGPointMake(width * 0.3, height.toDouble()))
        path.lineTo(CGPointMake(0.0, height.toDouble()))
        path.close()

        path.moveTo(CGPointMake(width.toDouble(), 0.0))
        path.lineTo(CGPointMake(width.toDouble(), height.toDouble()))
        path.lineTo(CGPointMake(width * 0.7, height.toDouble()))
        path.lineTo(CGPointMake(width * 0.7, 0.0))
        path.close()

        paint.style = Paint.Style.FILL
        paint.color = color
        canvas.drawPath(path, paint)
    }
}
