/*
 * Draws a crosshair for each point in pointList, made of a full-width horizontal line, a
 * full-height vertical line and a small dot, all with one shared paint.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint

class ChartCrossLineView : LayoutView() {

    val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    var pointList : List<CGPoint> = arrayListOf()
    var trackingBallImage = 0
    var hideLines = false

    init {
        // Clearing the will-not-draw flag lets the view's onDraw run.
        setWillNotDraw(false)
        paint.color = 0xFF86D0F9.toInt()
    }

    override fun onDraw(canvas: Canvas){
        super.onDraw(canvas)
        // When hideLines is set, nothing past the superclass drawing is painted.
        if (hideLines) return
        paint.strokeWidth = 1f
        pointList.forEach{
            // Sizes, coordinates and the dot radius all pass through UiUtil.toPixelFloat before
            // drawing.
            val width = UiUtil.toPixelFloat(this.width)
            val height = UiUtil.toPixelFloat(this.height)
            val x = UiUtil.toPixelFloat(it.x)
            val y = UiUtil.toPixelFloat(it.y)
            val radius = UiUtil.toPixelFloat(2.0)
            canvas.drawLine(0f, y, width, y, paint)
            canvas.drawLine(x, 0f, x, height, paint)
            canvas.drawCircle(x, y, radius, paint)
        }
    }
}
