/*
 * Fills a channel as two translucent bands that meet at its midline. The top edge down to the
 * midline is filled in upperColor, and the bottom edge up to the midline in lowerColor. The paint
 * is shared, so each band sets its own color and style just before its drawPath.
 */
package com.alvelia.crypto

import android.graphics.Paint
import android.graphics.Path

class RegressionTrendShape : ParallelChannelShape() {

    var upperColor = 0
    var lowerColor = 0

    override fun initialize() {
        super.initialize()

        drawingMode = ShapeDrawingMode.ByNode
        strokeColor = colorOrange
        fillColor = 0x33D0C7D0
        upperColor = 0x33247414
        lowerColor = 0x33B20000
    }

    override fun drawShapePath() {
        paint.strokeWidth = lineWidth.toFloat()

        // upper half of the channel
        var path = Path()
        paint.style = Paint.Style.STROKE
        paint.color = strokeColor
        path.moveTo(topLeftPoint)
        path.lineTo(topRightPoint)
        // Midline point on the right edge, halfway between the top and bottom corners: a top y of
        // 100 and a bottom y of 200 give 150.
        path.lineTo(CGPointMake(topRightPoint.x, topRightPoint.y + (bottomRightPoint.y - topRightPoint.y) / 2))
        path.lineTo(CGPointMake(topLeftPoint.x, topLeftPoint.y + (bottomLeftPoint.y - topLeftPoint.y) / 2))
        path.close()
        paint.color = upperColor
        paint.style = Paint.Style.FILL
        context.drawPath(path, paint)

        // lower half of the channel
        path = Path()
        path.moveTo(bottomLeftPoint)
        path.lineTo(bottomRightPoint)
        path.lineTo(CGPointMake(bottomRightPoint.x, topRightPoint.y + (bottomRightPoint.y - topRightPoint.y) / 2))
        // Uses the same midline points as the upper band, so the two bands meet without a gap or
        // an overlap.
        path.lineTo(CGPointMake(bottomLeftPoint.x, topLeftPoint.y + (bottomLeftPoint.y - topLeftPoint.y) / 2))
        path.close()
        paint.color = lowerColor
        paint.style = Paint.Style.FILL
        context.drawPath(path, paint)
    }

}
