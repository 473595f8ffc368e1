/*
 * Draws two separate line segments, from rect's left corners to two points on its right edge, and
 * fills the quadrilateral they bound. buildShape sets the four corner points and their adjust-node
 * paths, then rebuilds path from the points. adjustNodeToPoint moves a dragged node and its
 * opposite node vertically in opposite directions and then calls buildShape. drawShapePath strokes
 * the segments and then paints the fill on top of them.
 */
package com.alvelia.crypto

import android.graphics.Paint
import android.graphics.Path

class DisjoinAngleShape: RectangleShape() {

    val lengthShort = pixelUnit(50.0)

    public override fun initialize() {
        super.initialize()

        drawingMode = ShapeDrawingMode.ByNode
        strokeColor = -1210057
        fillColor = 869320656
    }

    public override fun drawShapePath() {

        paint.strokeWidth = lineWidth.toFloat()
        paint.style = Paint.Style.STROKE
        paint.color = strokeColor

        // Strokes only the two segments held in path; the fill below is painted afterwards, so it
        // lies over the lines.
        context.drawPath(path, paint)

        // inner part path
        val innerPath = Path()

        innerPath.moveTo(topLeftPoint)
        innerPath.lineTo(topRightPoint)
        innerPath.lineTo(bottomRightPoint)
        innerPath.lineTo(bottomLeftPoint)

        innerPath.close()

        paint.color = fillColor
        paint.style = Paint.Style.FILL
        context.drawPath(innerPath, paint)
    }

    public override fun buildShape() {

        // Points come from rect only while creating or before any path exists; otherwise the node
        // paths are the source, so drags made in adjustNodeToPoint are kept.
        if (isCreating || path.isEmpty) {

            topLeftPoint = CGPointMake(rect.origin.x, rect.origin.y)
            // The right points sit lengthShort apart, centred on rect's mid-height: with origin y
            // 0, height 100 and a lengthShort of 20, they land at y 40 and 60.
            topRightPoint = CGPointMake(rect.origin.x + rect.size.width, rect.origin.y + (rect.size.height - lengthShort) / 2)
            bottomRightPoint = CGPointMake(rect.origin.x + rect.size.width, rect.origin.y + (rect.size.height + lengthShort) / 2)
            bottomLeftPoint = CGPointMake(rect.origin.x, rect.origin.y + rect.size.height)

            val topLeftNodePath = nodePathAtPoint(topLeftPoint)
            val topRightNodePath = nodePathAtPoint((topRightPoint))
            val bottomRightNodePath = nodePathAtPoint(bottomRightPoint)
            val bottomLeftNodePath = nodePathAtPoint((bottomLeftPoint))

            // The else branch and adjustNodeToPoint both rely on this order: 0 top-left, 1
            // top-right, 2 bottom-right, 3 bottom-left.
            adjustNodePathList = ArrayList()
            adjustNodePathList.add(topLeftNodePath)
            adjustNodePathList.add(topRightNodePath)
            adjustNodePathList.add(bottomRightNodePath)
            adjustNodePathList.add(bottomLeftNodePath)
        }

        else {

            val topLeftNodePath = adjustNodePathList[0] as Path
            val topRightNodePath = adjustNodePathList[1] as Path
            val bottomRightNodePath = adjustNodePathList[2] as Path
            val bottomLeftNodePath = adjustNodePathList[3] as Path

            topLeftPoint = pathCenter(topLeftNodePath)
            topRightPoint = pathCenter(topRightNodePath)
            bottomRightPoint = pathCenter(bottomRightNodePath)
            bottomLeftPoint = pathCenter((bottomLeftNodePath))

        }

        path = Path()

        path.moveTo(topLeftPoint)
        path.lineTo(topRightPoint)

        // moveTo starts a new contour, so the right edge is not joined and the segments stay
        // apart.
        path.moveTo(bottomRightPoint)
        path.lineTo(bottomLeftPoint)

        path.moveTo(topLeftPoint)
        path.close()

        tappablePath = wrapPath(path)
    }

    public override fun adjustNodeToPoint(point: CGPoint) {

        val nodeIndex = adjustNodePathList.indexOf(selectedAdjustNodePath)

        if (nodeIndex != -1) {

            // the opposite node moves the other way by the same amount
            var sourceMovePath: Path

            var deltaY: Double

            // Pairs 0 with 3 and 1 with 2, and uses only the vertical part of point. Dragging node
            // 1 down by 10 moves node 2 up by 10, narrowing the right gap by 20.
            when (nodeIndex) {
                0 -> {
                    deltaY = point.y - topLeftPoint.y
                    sourceMovePath = adjustNodePathList[3] as Path
                }

                1 -> {
                    deltaY = point.y - topRightPoint.y
                    sourceMovePath = adjustNodePathList[2] as Path
                }


                2 -> {
                    deltaY = point.y - bottomRightPoint.y
                    sourceMovePath = adjustNodePathList[1] as Path
                }


                3 -> {
                    deltaY = point.y - bottomLeftPoint.y
                    sourceMovePath = adjustNodePathList[0] as Path
                }


                else -> {
                    sourceMovePath = Path()
                    deltaY = 0.0
                }
            }

            applyTransform(AffineTransformUitl.affineTransformMakeTranslation(0.0, deltaY), selectedAdjustNodePath)
            applyTransform(AffineTransformUitl.affineTransformMakeTranslation(0.0, -deltaY), sourceMovePath)

            // Outside creation, buildShape reads the moved node centres back into the corner
            // points.
            buildShape()
        }
    }
}
