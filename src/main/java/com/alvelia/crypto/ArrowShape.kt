package com.alvelia.crypto

import android.graphics.Paint
import kotlin.math.cos
import kotlin.math.sin

class ArrowShape : LineShape {
    constructor() : super()

    override fun initialize() {
        super.initialize()
        strokeColor = colorOrange
    }

    override fun drawShapePath() {
        paint.strokeWidth = lineWidth.toFloat()
        paint.style = Paint.Style.STROKE
        paint.color = strokeColor
        val barbLength = pixelUnit(11.8)
        val barbAngle = 2.8
        val angle = getPointAngle(startPoint, endPoint)
        // barbAngle is added and subtracted as radians to cos and sin, so the two barbs sit symmetric
        // about the line's angle.
        val angle1 = angle + barbAngle
        val angle2 = angle - barbAngle
        // The head is drawn barb, tip, barb as one open stroke; the line body is not drawn here.
        path.moveTo(CGPointMake(endPoint.x + barbLength * cos(angle1), endPoint.y + barbLength * sin(angle1)))
        path.lineTo(endPoint)
        path.lineTo(CGPointMake(endPoint.x + barbLength * cos(angle2), endPoint.y + barbLength * sin(angle2)))

        context.drawPath(path, paint)

    }

}
