/*
 * Fills a box whose top edge sits cornerRadius below the view's top. Its corners are rounded with
 * a radius of stickWidth, and a triangular peak at the top centre reaches y = 0. The outline is
 * traced counter-clockwise, with negative arc sweeps, and filled with color.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path

class CalloutTopView : DrawingView() {

    /**
     * The path and paint are reused, and the path is reset before each draw.
     */
    val path = Path()
    val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var color = colorRoyalBlue

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.run {
            val width = this@CalloutTopView.width.toDouble()
            val height = this@CalloutTopView.height.toDouble()
            val cornerRadius = UiUtil.toPixelFloat(10.0).toDouble()
            val stickWidth = UiUtil.toPixelFloat(4.0).toDouble()
            // stickHeight is the diameter of each corner's oval, so the corner radius is
            // stickWidth.
            val stickHeight = stickWidth * 2
            path.reset()
            path.moveTo(CGPointMake( 0.0, cornerRadius))
            path.lineTo(CGPointMake( 0.0, height - stickWidth))
            path.arcTo(RectFFromCGRect(CGRectMake( 0.0, height - stickHeight,stickHeight ,stickHeight)), 180f, -90f)
            path.lineTo(CGPointMake( width - stickWidth, height))
            path.arcTo(RectFFromCGRect(CGRectMake( width - stickHeight, height - stickHeight, stickHeight, stickHeight)), 90f, -90f)
            path.lineTo(CGPointMake( width, cornerRadius+stickWidth))
            path.arcTo(RectFFromCGRect(CGRectMake( width - stickHeight, cornerRadius, stickHeight, stickHeight)), 0f, -90f)
            // The peak's base spans ±0.8 × cornerRadius around the centre. For example, a
            // cornerRadius of 30 px gives a base 48 px wide.
            path.lineTo(CGPointMake( width/2+cornerRadius*0.8, cornerRadius))
            path.lineTo(CGPointMake( width/2, 0.0))
            path.lineTo(CGPointMake( width/2-cornerRadius*0.8, cornerRadius))
            path.lineTo(CGPointMake( stickWidth, cornerRadius))
            path.arcTo(RectFFromCGRect(CGRectMake( 0.0, cornerRadius,stickHeight ,stickHeight)), 270f, -90f)
            path.close()
            paint.color = color
            paint.style = Paint.Style.FILL
            drawPath(path, paint)
        }
    }

}
