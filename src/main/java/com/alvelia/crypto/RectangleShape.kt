package com.alvelia.crypto

import android.graphics.Path
import kotlin.math.sqrt

/**
 * A rectangle defined by four corner nodes in the order top-left, top-right, bottom-right,
 * bottom-left; the subclasses keep that order.
 */
open class RectangleShape : BaseShape() {
    var topLeftPoint: CGPoint = CGPointZero
    var topRightPoint: CGPoint = CGPointZero
    var bottomRightPoint: CGPoint = CGPointZero
    var bottomLeftPoint: CGPoint = CGPointZero

    override fun initialize() {
        super.initialize()
        drawingMode = ShapeDrawingMode.ByRect
        strokeColor = 0x99247414.toInt()
        fillColor = 0x33247414
    }

    override fun buildShape() {
        // While creating, or before a path exists, the corners come from rect; afterwards from the
        // node paths, so drags and rotations survive a rebuild.
        if (isCreating || path.isEmpty) {
            // Corners go clockwise from rect.origin, with y growing downward to the bottom edge.
            topLeftPoint = CGPointMake(rect.origin.x, rect.origin.y)
            topRightPoint = CGPointMake(rect.origin.x + rect.size.width, rect.origin.y)
            bottomRightPoint = CGPointMake(rect.origin.x + rect.size.width, rect.origin.y + rect.size.height)
            bottomLeftPoint = CGPointMake(rect.origin.x, rect.origin.y + rect.size.height)
            // The node order must match the corner order, because adjustNodeToPoint indexes the
            // corners by the node's position here.
            adjustNodePathList = mutableListOf(
                nodePathAtPoint(topLeftPoint),
                nodePathAtPoint(topRightPoint),
                nodePathAtPoint(bottomRightPoint),
                nodePathAtPoint(bottomLeftPoint)
            )
            createTransformNode()
            createCenterLinePath(pathCenter(transformNodePath))
        } else {
            // Each corner is read back as the centre of its node path, so moved nodes decide the
            // outline.
            topLeftPoint = pathCenter(adjustNodePathList[0])
            topRightPoint = pathCenter(adjustNodePathList[1])
            bottomRightPoint = pathCenter(adjustNodePathList[2])
            bottomLeftPoint = pathCenter(adjustNodePathList[3])
        }

        path = Path()
        path.moveTo(topLeftPoint)
        path.lineTo(topRightPoint)
        path.lineTo(bottomRightPoint)
        path.lineTo(bottomLeftPoint)
        path.close()
        // The tap area is built from the finished outline and must follow every rebuild of path.
        tappablePath = wrapPath(path)
    }

    /**
     * The dragged corner follows the point while the opposite corner stays fixed; the two other
     * corners are recomputed along the rectangle's own (possibly rotated) edges, so it stays a
     * rectangle.
     */
    override fun adjustNodeToPoint(point: CGPoint) {
        val index = adjustNodePathList.indexOf(selectedAdjustNodePath)
        // A selected node that is not a corner node (for example the centre or transform node) is
        // ignored here.
        if (index == -1) return
        val corners = listOf(topLeftPoint, topRightPoint, bottomRightPoint, bottomLeftPoint)
        // (index + 2) % 4 is the diagonally opposite corner: 0 with 2, 1 with 3.
        val fixed = corners[(index + 2) % 4]
        // Unit vectors along the top edge (u) and the left edge (v), from the rotation.
        val ux = Math.cos(rotation)
        val uy = Math.sin(rotation)
        val vx = -uy
        val vy = ux
        val dx = point.x - fixed.x
        val dy = point.y - fixed.y
        // Projections of the drag vector on both edges. Example: rotation 0, fixed (0,0), point
        // (30,20) give alongU 30 and alongV 20, so cornerU (30,0) and cornerV (0,20).
        val alongU = dx * ux + dy * uy
        val alongV = dx * vx + dy * vy
        val cornerU = CGPointMake(fixed.x + alongU * ux, fixed.y + alongU * uy)
        val cornerV = CGPointMake(fixed.x + alongV * vx, fixed.y + alongV * vy)
        // Corners 0 and 2 meet their neighbours 1 and 3 along v and u; corners 1 and 3 the other way.
        val newCorners = when (index) {
            // With the example above and index 2, the corners become (0,0), (30,0), (30,20),
            // (0,20), a rectangle again.
            0 -> listOf(point, cornerV, fixed, cornerU)
            1 -> listOf(cornerV, point, cornerU, fixed)
            2 -> listOf(fixed, cornerU, point, cornerV)
            else -> listOf(cornerU, fixed, cornerV, point)
        }
        for (i in 0..3) {
            moveNodePath(adjustNodePathList[i], newCorners[i])
        }

        // The centre node goes to the new centre and the transform node keeps its offset beyond
        // the right edge, so the rotation read back by applyToProperties is unchanged.
        val center = CGPointMake(
            (newCorners[0].x + newCorners[2].x) / 2,
            (newCorners[0].y + newCorners[2].y) / 2
        )
        // Width is the length of edge 0 to 1, measured along the rotated top edge.
        val width = sqrt(
            (newCorners[1].x - newCorners[0].x) * (newCorners[1].x - newCorners[0].x) +
                (newCorners[1].y - newCorners[0].y) * (newCorners[1].y - newCorners[0].y)
        )
        centerNodePath?.let { moveNodePath(it, center) }
        transformNodePath?.let {
            val offset = width / 2 + transformNodeOffset
            moveNodePath(it, CGPointMake(center.x + offset * ux, center.y + offset * uy))
            createCenterLinePath(pathCenter(it))
        }
        // Properties are read from the moved nodes before the outline is rebuilt from them.
        applyToProperties()
        buildShape()
    }

    private fun moveNodePath(nodePath: Path, point: CGPoint) {
        val current = pathCenter(nodePath)
        // Translates by the difference of the centres, so the node keeps its own shape and size.
        nodePath.transform(AffineTransformUitl.affineTransformMakeTranslation(point.x - current.x, point.y - current.y))
    }
}
