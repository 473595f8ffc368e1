/*
 * Defines a three-node triangle drawing shape. While it is being created, or before it has a path,
 * its corners come from the bounding rect and new adjust nodes are made for them. Afterwards the
 * corners are read back from those nodes, which are kept in top, bottom-right, bottom-left order.
 * Either way, the outline is rebuilt as a closed path and used as the tap area.
 */
package com.alvelia.crypto

import android.graphics.Path

class TriangleShape : BaseShape() {
    var topPoint: CGPoint = CGPointZero
    var bottomRightPoint: CGPoint = CGPointZero
    var bottomLeftPoint: CGPoint = CGPointZero

    override fun initialize() {
        super.initialize()
        drawingMode = ShapeDrawingMode.ByNode
        hideTransformNode = true

        strokeColor = 0x99247414.toInt()
        fillColor = 0x33247414
    }

    override fun buildShape() {
        if (isCreating == false && path.isEmpty == false) {
            // The indices rely on the node order set in the branch below.
            val topNodePath = adjustNodePathList[0]
            val bottomRightNodePath = adjustNodePathList[1]
            val bottomLeftNodePath = adjustNodePathList[2]
            topPoint = pathCenter(topNodePath)
            bottomRightPoint = pathCenter(bottomRightNodePath)
            bottomLeftPoint = pathCenter(bottomLeftNodePath)
        } else {
            // Example: rect origin (10, 20) and size 100x60 give top (60, 20), bottom right (110,
            // 80) and bottom left (10, 80).
            topPoint = CGPointMake(rect.origin.x + rect.size.width/2, rect.origin.y + 0)
            bottomRightPoint = CGPointMake(rect.origin.x + rect.size.width, rect.origin.y + rect.size.height)
            bottomLeftPoint = CGPointMake(rect.origin.x + 0, rect.origin.y + rect.size.height)

            val topNodePath = nodePathAtPoint(topPoint)
            val bottomRightNodePath = nodePathAtPoint(bottomRightPoint)
            val bottomLeftNodePath = nodePathAtPoint(bottomLeftPoint)
            adjustNodePathList = mutableListOf(
                topNodePath,
                bottomRightNodePath,
                bottomLeftNodePath
            )
            createTransformNode()
            // Falls back to an empty Path when no transform node path exists.
            createCenterLinePath(pathCenter(transformNodePath ?: Path()))
        }

        path = Path()
        path.moveTo(topPoint)
        path.lineTo(bottomRightPoint)
        path.lineTo(bottomLeftPoint)
        path.close()
        tappablePath = wrapPath(path)
    }
}
