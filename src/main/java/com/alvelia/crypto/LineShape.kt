/*
 * Models a straight line between two endpoints, each edited through a drag node, with the
 * transform node hidden. buildShape takes the endpoints from the rect while the shape is being
 * created or has an empty path. Otherwise it reads them back from the centers of the two stored
 * node paths.
 */
package com.alvelia.crypto

import android.graphics.Path

open class LineShape: BaseShape() {

    var startPoint = CGPointZero
    var endPoint = CGPointZero

    override fun initialize() {
        super.initialize()
        this.drawingMode = ShapeDrawingMode.ByNode
        this.hideTransformNode = true
        this.strokeColor = 0x99247414.toInt()
    }

    override fun buildShape() {
        if (isCreating || this.path.isEmpty) {
            startPoint = this.rect.origin
            // For a rect at (10, 20) sized 30 by 40, the line runs from (10, 20) to (40, 60). The
            // node list keeps the start node at index 0 and the end node at index 1, and the else
            // branch reads them in that order.
            endPoint = CGPointMake(this.rect.origin.x + this.rect.size.width, this.rect.origin.y + this.rect.size.height)
            val startNodePath = this.nodePathAtPoint(startPoint)
            val endNodePath = this.nodePathAtPoint(endPoint)
            this.adjustNodePathList = ArrayList()
            this.adjustNodePathList.add(startNodePath)
            this.adjustNodePathList.add(endNodePath)
        }
        else {
            val startNodePath = this.adjustNodePathList[0]
            val endNodePath = this.adjustNodePathList[1]
            startPoint = pathCenter(startNodePath)
            endPoint = pathCenter(endNodePath)
        }
        this.paint.strokeWidth = this.lineWidth.toFloat()
        this.path = Path()
        this.path.moveTo(startPoint)
        this.path.lineTo(endPoint)
        this.tappablePath = wrapPath(this.path)

    }

}
