/*
 * Draws a price-channel shape from four corner nodes: a top edge and a bottom edge, stroked, with
 * the quadrilateral between them filled. buildShape either reads the corners back from the centres
 * of the four node paths or, while creating or when the path is empty, seeds them from rect and
 * makes new node paths. adjustNodeToPoint moves the dragged node and one partner node, then calls
 * buildShape to redraw. The order of adjustNodePathList (top-left, top-right, bottom-right,
 * bottom-left) is shared by all three methods.
 */
package com.alvelia.crypto

import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path

open class ParallelChannelShape : RectangleShape() {

    override fun initialize() {
        super.initialize()
        drawingMode = ShapeDrawingMode.ByNode
        hideTransformNode = true
        strokeColor = colorOrange
        fillColor = 0x33D0C7D0.toInt()
    }

    override fun drawShapePath() {

        // channel
        paint.strokeWidth = lineWidth.toFloat()
        paint.style = Paint.Style.STROKE

        paint.color = strokeColor

        // The stroke pass draws only the two edges held in path; the fill below uses its own
        // closed path through all four corners.
        context.drawPath(path, paint)

        // fill
        val fillPath = Path()
        fillPath.moveTo(topLeftPoint)
        fillPath.lineTo(topRightPoint)
        fillPath.lineTo(bottomRightPoint)
        fillPath.lineTo(bottomLeftPoint)
        fillPath.close()

        paint.color = fillColor
        paint.style = Paint.Style.FILL

        context.drawPath(fillPath, paint)
    }

    override fun buildShape() {

        // Existing shapes take their corners from the node centres, in list order 0 to 3, so this
        // order must match the one used in adjustNodeToPoint.
        if (!isCreating && !path.isEmpty) {
            topLeftPoint = pathCenter(adjustNodePathList[0])
            topRightPoint = pathCenter(adjustNodePathList[1])
            bottomRightPoint = pathCenter(adjustNodePathList[2])
            bottomLeftPoint = pathCenter(adjustNodePathList[3])
        } else {
            // Seed corners for a rect at (0,0) sized 100x80 are TL (0,40), TR (100,0), BR (100,40)
            // and BL (0,80): both edges fall 40 over 100, so they are parallel and 40 apart
            // vertically.
            topLeftPoint = CGPointMake(rect.origin.x, rect.origin.y + rect.size.height / 2)
            topRightPoint = CGPointMake(rect.origin.x + rect.size.width, rect.origin.y)
            bottomRightPoint = CGPointMake(rect.origin.x + rect.size.width, rect.origin.y + rect.size.height / 2)
            bottomLeftPoint = CGPointMake(rect.origin.x, rect.origin.y + rect.size.height)

            val topLeftNodePath = nodePathAtPoint(topLeftPoint)
            val topRightNodePath = nodePathAtPoint(topRightPoint)
            val bottomRightNodePath = nodePathAtPoint(bottomRightPoint)
            val bottomLeftNodePath = nodePathAtPoint(bottomLeftPoint)

            adjustNodePathList = mutableListOf()
            adjustNodePathList.add(topLeftNodePath)
            adjustNodePathList.add(topRightNodePath)
            adjustNodePathList.add(bottomRightNodePath)
            adjustNodePathList.add(bottomLeftNodePath)

            createTransformNode()
        }

        path = Path()
        path.moveTo(topLeftPoint)
        path.lineTo(topRightPoint)
        // The moveTo splits the path into two separate segments, so no side edges are stroked.
        path.moveTo(bottomRightPoint)
        path.lineTo(bottomLeftPoint)
        path.moveTo(topLeftPoint)
        path.close()

        // The tappable path is rebuilt from the new path on every build, so it follows the current
        // corners.
        tappablePath = wrapPath(path)
    }

    override fun adjustNodeToPoint(point: CGPoint) {

        // A selected node that is not one of the four gives -1, and nothing moves or rebuilds.
        val selectedIndex = adjustNodePathList.indexOf(selectedAdjustNodePath)
        if (selectedIndex != -1) {

            // top corners
            if (selectedIndex == 0 || selectedIndex == 1) {

                // A top node moves only vertically. If the top-left y is 100 and the drag reaches
                // y 130, both top nodes shift down 30 and the top edge keeps its slope.
                val distance = if (selectedIndex == 0) {
                    point.y - topLeftPoint.y
                } else {
                    point.y - topRightPoint.y
                }

                val parallelIndex = if (selectedIndex == 0) 1 else 0
                val parallelAdjustPath = adjustNodePathList[parallelIndex]

                val affine = AffineTransformUitl.affineTransformMakeTranslation(0.0, distance)
                applyTransform(affine, selectedAdjustNodePath)
                applyTransform(affine, parallelAdjustPath)
            }
            // bottom right and left
            else if (selectedIndex == 2 || selectedIndex == 3) {

                val selectedPoint = pathCenter(selectedAdjustNodePath)
                val distanceX = point.x - selectedPoint.x
                val distanceY = point.y - selectedPoint.y

                val affine = AffineTransformUitl.affineTransformMakeTranslation(distanceX, distanceY)
                applyTransform(affine, selectedAdjustNodePath)

                // A bottom node drags its partner by the same dx and dy: bottom-right moves
                // top-right, and bottom-left moves top-left.
                val parallelIndex = if (selectedIndex == 2) 1 else 0
                val parallelAdjustPath = adjustNodePathList[parallelIndex]
                applyTransform(affine, parallelAdjustPath)
            }

            buildShape()
        }
    }
}
