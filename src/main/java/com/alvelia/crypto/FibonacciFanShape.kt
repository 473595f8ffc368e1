/*
 * Draws a Fibonacci fan: three rays from startPoint at 0.382, 0.5 and 0.6181 of the drag line's
 * angle. drawShapePath picks the angles, and each ray runs to an end point that fibFanLineEndPoint
 * clips to the pane returned by the rectAtPoint callback.
 */
package com.alvelia.crypto

import android.graphics.Paint
import android.graphics.Path
import kotlin.math.PI
import kotlin.math.tan

class FibonacciFanShape: LineShape() {

    override fun initialize() {
        super.initialize()
        strokeColor = 0x99247414.toInt()
        fillColor = strokeColor
    }

    override fun drawShapePath() {
        paint.style = Paint.Style.STROKE
        paint.color = strokeColor

        val angle = getPointAngle(startPoint, endPoint)

        var angle1: Double
        var angle2: Double
        var angle3: Double

        // Angles in the left half are scaled toward PI or -PI rather than toward zero, so the rays
        // stay between the drag line and the nearest horizontal. For example, 135° gives about
        // 162.8°, 157.5° and 152.2°, while 60° gives about 22.9°, 30° and 37.1°.
        if(angle >= PI/2 && angle <= PI) {
            angle1 = PI - ((PI - angle) * 0.382)
            angle2 = PI - ((PI - angle) * 0.500)
            angle3 = PI - ((PI - angle) * 0.6181)
        } else if(angle >= -PI && angle <= -PI/2) {
            angle1 = ((angle + PI) * 0.382) - PI
            angle2 = ((angle + PI) * 0.500) - PI
            angle3 = ((angle + PI) * 0.6181) - PI
        } else {
            angle1 = angle * 0.382
            angle2 = angle * 0.500
            angle3 = angle * 0.6181
        }

        drawFibFanLineForAngle(angle1)
        drawFibFanLineForAngle(angle2)
        drawFibFanLineForAngle(angle3)
    }

    fun drawFibFanLineForAngle(angle: Double) {
        val path = Path()
        path.moveTo(startPoint)
        path.lineTo(fibFanLineEndPoint(angle))

        paint.style = Paint.Style.STROKE
        paint.color = strokeColor
        context.drawPath(path, paint)
    }

    fun fibFanLineEndPoint(angle: Double): CGPoint {
        // Without a rectAtPoint callback the pane is zero-sized, so every ray ends at x 0.
        val paneBounds = rectAtPoint?.invoke(this, this.rect.origin) ?: CGRectZero
        val paneRectPixel = CGRectMake(
            x = pixelUnit(paneBounds.origin.x),
            y = pixelUnit(paneBounds.origin.y),
            width = pixelUnit(paneBounds.size.width),
            height = pixelUnit(paneBounds.size.height)
        )
        // The ray runs to the pane's right edge when dragged rightward and to x 0 otherwise, with
        // y found by slope. For example, start (100, 50), maxX 500 and tan 0.2 give y 130. If y
        // passes the pane height, y is clamped to maxY and x is solved back from the slope.
        var xDelta = if(endPoint.x > startPoint.x) paneRectPixel.maxX else 0.0
        var yDelta = startPoint.y + ((xDelta - startPoint.x) * tan(angle))

        if(yDelta > paneRectPixel.height) {
            yDelta = paneRectPixel.maxY
            xDelta = startPoint.x + ((yDelta - startPoint.y) / tan(angle))
        }
        return CGPointMake(xDelta, yDelta)
    }
}
