/*
 * Draws a freehand stroke in colorOrange with no fill, built point by point. The first point
 * starts a fresh path. Each later point adds a line segment and rebuilds the tap area, bounds,
 * transform node and centre line. Transform nodes stay hidden while the stroke is being created.
 */
package com.alvelia.crypto

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Path

class SketchShape : BaseShape() {

    override fun initialize() {
        super.initialize()

        drawingMode = ShapeDrawingMode.ByPoint

        hideTransformNode = true

        strokeColor = colorOrange

        fillColor = Color.TRANSPARENT
    }

    override fun pathMoveToPoint(
        point: CGPoint
    ) {
        // An empty path means this is the first point, so the bounds start as a zero-size
        // rectangle at that point.
        if (path.isEmpty) {
            rect = CGRectMake(
                point.x,
                point.y,
                0.0,
                0.0
            )

            path = Path()

            path.moveTo(
                point = point
            )
        } else {
            rect = CGRectMake(
                rect.origin.x,
                rect.origin.y,
                point.x - rect.origin.x,
                point.y - rect.origin.y
            )

            path.lineTo(
                point = point
            )

            tappablePath = wrapPath(
                aPath = path
            )

            rect = adjustRectByPoint(
                point = point
            )

            createTransformNode()

            val movePathCenterPoint = pathCenter(
                aPath = transformNodePath
            )

            createCenterLinePath(
                transformNodePoint = movePathCenterPoint
            )
        }
    }

    override fun transformNodes(
        transform: Matrix
    ) {
        super.transformNodes(
            transform = transform
        )

        hideTransformNode = false

        // path and tappablePath get the same matrix, which keeps the tap area on top of the drawn
        // stroke.
        path.transform(transform)

        val movePathCenterPoint = pathCenter(
            aPath = transformNodePath
        )

        createCenterLinePath(
            transformNodePoint = movePathCenterPoint
        )

        tappablePath.transform(transform)
    }

    override fun showTransformNodeIfNeeded() {
        // The nodes are shown only once creation has ended.
        if (isCreating == false) {
            hideTransformNode = false
        }
    }
}
