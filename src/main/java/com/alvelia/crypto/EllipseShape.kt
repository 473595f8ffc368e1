/*
 * Draws an ellipse inside the shape's rect, rotated by rotation, with four adjust nodes at the
 * midpoints of the rect's sides. buildShape either lays out fresh nodes from rect, while creating
 * or when no path exists yet, or reads the node centres back from the stored node paths; then it
 * rebuilds the oval path and its tappable outline. A drag passes through shouldAdjustNodeToPoint
 * and then adjustNodeToPoint, which transforms node paths about shapeCenter, calls
 * applyToProperties and rebuilds the shape. The node order top, right, bottom, left must therefore
 * stay fixed.
 */
package com.alvelia.crypto

import android.graphics.Matrix
import android.graphics.Path

class EllipseShape : BaseShape() {
    /**
     * Centres of the four adjust nodes, refreshed on every buildShape call.
     */
    var topPoint : CGPoint = CGPointZero
    var bottomPoint : CGPoint = CGPointZero
    var leftPoint : CGPoint = CGPointZero
    var rightPoint : CGPoint = CGPointZero

    override fun initialize() {
        super.initialize()
        drawingMode = ShapeDrawingMode.ByRect
        strokeColor = -1210057
        fillColor = 869320656
    }

    /**
     * Index follows adjustNodePathList order: 0 top, 1 right, 2 bottom, 3 left. Right may only
     * move right of the left node and left only left of the right node, so the ellipse cannot
     * flip.
     */
    override fun shouldAdjustNodeToPoint(point: CGPoint): Boolean {
        when (adjustNodePathList.indexOf(selectedAdjustNodePath)) {
            0, 2 -> return true
            1 -> return point.x > leftPoint.x
            3 -> return point.x < rightPoint.x
        }
        return true
    }

    override fun buildShape() {
        val topPath : Path
        val rightPath : Path
        val bottomPath : Path
        val leftPath : Path
        // A fresh layout also replaces the node list and creates the transform node and centre
        // line; the else branch keeps the existing nodes, so dragged positions survive a rebuild.
        if (isCreating || path.isEmpty) {
            // top right bottom left
            topPoint = CGPointMake(rect.origin.x + (rect.size.width / 2), rect.origin.y)
            bottomPoint = CGPointMake(rect.origin.x + (rect.size.width / 2), rect.origin.y + rect.size.height)
            leftPoint = CGPointMake(rect.origin.x, rect.origin.y + (rect.size.height / 2))
            rightPoint = CGPointMake(rect.origin.x + rect.size.width, rect.origin.y + (rect.size.height / 2))
            topPath = nodePathAtPoint(topPoint)
            rightPath = nodePathAtPoint(rightPoint)
            bottomPath = nodePathAtPoint(bottomPoint)
            leftPath = nodePathAtPoint(leftPoint)
            adjustNodePathList = mutableListOf()
            adjustNodePathList.add(topPath) // top
            adjustNodePathList.add(rightPath) // right
            adjustNodePathList.add(bottomPath)// bottom
            adjustNodePathList.add(leftPath) // left
            createTransformNode()
            createCenterLinePath(pathCenter(transformNodePath))
        } else {
            // These casts assume the list still holds four Paths in top, right, bottom, left
            // order.
            topPath = adjustNodePathList[0] as Path
            rightPath = adjustNodePathList[1] as Path
            bottomPath = adjustNodePathList[2] as Path
            leftPath = adjustNodePathList[3] as Path
            topPoint = pathCenter(topPath)
            bottomPoint = pathCenter(bottomPath)
            leftPoint = pathCenter(leftPath)
            rightPoint = pathCenter(rightPath)
        }
        path = Path()
        // The oval always comes from rect; the node centres read above do not shape it.
        path.addOval(RectFFromCGRect(rect), Path.Direction.CW)
        // The oval is added axis-aligned and then rotated about its own centre.
        val cornerMatrix = AffineTransformUitl.affineTransformMakeAtCenter(pathCenter(path), rotation)
        path.transform(cornerMatrix)
        tappablePath = wrapPath(path)
    }

    // adjust one node
    override fun adjustNodeToPoint(point: CGPoint) {
        val index = adjustNodePathList.indexOf(selectedAdjustNodePath)
        if (index == -1) {
            return
        }
        // Compares the node's current centre with the drag point, both measured from shapeCenter
        // as a distance and an angle.
        val touchPoint = pathCenter(selectedAdjustNodePath)
        val center = shapeCenter
        val radius0 = getHypotenuse(center, touchPoint)
        val angle0 = getPointAngle(center, touchPoint)
        val radius1 = getHypotenuse(center, point)
        val angle1 = getPointAngle(center, point)
        // Example: a node 50 from the centre dragged to 75 from it gives a scale of 1.5; the angle
        // difference becomes the rotation.
        val scale = radius1 / radius0
        val newAngle = angle1 - angle0
        // Dragging top or bottom only scales; dragging left or right also rotates.
        val angle = when (index) {
            0, 2 -> 0.0
            else -> newAngle
        }
        // Skips a zero radius, where the scale ratio breaks down, and any drag that changes
        // neither angle nor distance.
        if (radius1 > 0 && radius0 > 0 && (angle1 != angle0 || radius1 != radius0)) {
            val matrix = Matrix()
            // Rotation happens about center first; the scale is applied by moving center to the
            // origin, scaling, then moving back, so the centre stays fixed.
            matrix.postRotate(RADIANS_TO_DEGREES(angle).toFloat(), center.x.toFloat(), center.y.toFloat())
            matrix.postTranslate(-center.x.toFloat(), -center.y.toFloat())
            matrix.postScale(scale.toFloat(), scale.toFloat())
            matrix.postTranslate(center.x.toFloat(), center.y.toFloat())
            // Top and bottom nodes always follow the matrix; left, right and the transform node
            // move only for a side drag (index 1 or 3).
            applyTransform(matrix, adjustNodePathList[0] as Path) // top
            applyTransform(matrix, adjustNodePathList[2] as Path) // bottom
            when (index) {
                1, 3 -> { // right left rotate
                    applyTransform(matrix, adjustNodePathList[1] as Path) // right
                    applyTransform(matrix, adjustNodePathList[3] as Path) // left
                    applyTransformToTransformNode(matrix)
                }
            }
            // Properties are updated from the moved nodes before buildShape reads the node centres
            // again.
            applyToProperties()
            buildShape()
        }
    }
}
