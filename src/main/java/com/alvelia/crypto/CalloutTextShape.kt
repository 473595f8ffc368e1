/*
 * Draws an editable callout: a rounded box with a triangular pointer aimed at a movable target
 * point and a text label centred in the box. buildShape turns four corner nodes and one target
 * node into the outline and the tap area. adjustNodeToPoint moves a dragged node, reshapes the
 * other corners around the centre and then rebuilds. On first build the nodes come from rect;
 * later builds read them back from adjustNodePathList.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Path

class CalloutTextShape : BaseShape() {

    var topLeftPoint = CGPointZero
    var topRightPoint = CGPointZero
    var bottomLeftPoint = CGPointZero
    var bottomRightPoint = CGPointZero
    /**
     * targetNodePath is the same object as the fifth node in adjustNodePathList, so transforming
     * it moves that node.
     */
    var targetPoint = CGPointZero
    var targetNodePath = Path()

    /**
     * Shapes are edited by dragging nodes, not through the transform handle. The stroke uses a
     * more opaque alpha than the fill.
     */
    override fun initialize() {
        super.initialize()

        drawingMode = ShapeDrawingMode.ByNode
        strokeColor = 0x99BC7676.toInt()
        fillColor = 0x33BC7676
        hideTransformNode = true
        text = "Sample text"
    }

    override fun drawShape(context: Canvas) {
        super.drawShape(context)

        val shapeCenter = shapeCenter
        // The label is measured and then centred on shapeCenter, so it stays in the middle of the
        // box wherever the corners move.
        val textSize = textSizeWithFont(this.text, fontName(), nodeValueTextFontSize, paint)
        val textRect = CGRectMake(
            shapeCenter.x - textSize.width / 2,
            shapeCenter.y - textSize.height / 2,
            textSize.width,
            textSize.height
        )
        setPaintFont(nodeValueTextFontSize)
        drawText(text, textRect, context, paint)
    }

    override fun buildShape() {
        // All three sizes go through pixelUnit, so the outline keeps the same proportions on any
        // screen density.
        val stickLength = pixelUnit(36.0)
        val cornerRadius = pixelUnit(5.0)
        val stickWidth = pixelUnit(10.0)

        // The outline is rebuilt from rect only while the shape is first drawn, or if it has no
        // path yet; otherwise the dragged nodes are the source of truth.
        if (isCreating || path.isEmpty()) {
            topLeftPoint = CGPointMake(rect.origin.x, rect.origin.y)
            topRightPoint = CGPointMake(rect.origin.x + rect.size.width, rect.origin.y)
            bottomRightPoint = CGPointMake(rect.origin.x + rect.size.width, rect.origin.y + rect.size.height)
            bottomLeftPoint = CGPointMake(rect.origin.x, rect.origin.y + rect.size.height)
            // By default the target sits stickLength right of the bottom-middle point and twice
            // stickLength below the bottom edge, so the first pointer usually leaves from the
            // bottom.
            targetPoint = CGPointMake(rect.origin.x + rect.size.width / 2 + stickLength, rect.origin.y + rect.size.height + stickLength * 2)
            val p0 = nodePathAtPoint(topLeftPoint)
            val p1 = nodePathAtPoint(topRightPoint)
            val p2 = nodePathAtPoint(bottomRightPoint)
            val p3 = nodePathAtPoint(bottomLeftPoint)
            targetNodePath = nodePathAtPoint(targetPoint)

            // Order matters: indexes 0 to 3 are corners going clockwise from top-left, and 4 is
            // the target. adjustNodeToPoint and the else branch rely on this order.
            adjustNodePathList = arrayListOf(p0, p1, p2, p3, targetNodePath)
            createTransformNode()
        } else {
            topLeftPoint = pathCenter(adjustNodePathList[0])
            topRightPoint = pathCenter(adjustNodePathList[1])
            bottomRightPoint = pathCenter(adjustNodePathList[2])
            bottomLeftPoint = pathCenter(adjustNodePathList[3])
            targetNodePath = adjustNodePathList[4]
            targetPoint = pathCenter(adjustNodePathList[4])
        }

        val shapeCenter = shapeCenter

        // Each H point is where a corner's arc begins. For example, the top-left arc's oval is 2r
        // wide at the corner, and its 180° point is (x, y + r), which matches topLeftPointH.
        val topLeftPointH = CGPointMake(topLeftPoint.x, topLeftPoint.y + cornerRadius)
        val topRightPointH = CGPointMake(topRightPoint.x - cornerRadius, topRightPoint.y)
        val bottomRightPointH = CGPointMake(bottomRightPoint.x, bottomRightPoint.y - cornerRadius)
        val bottomLeftPointH = CGPointMake(bottomLeftPoint.x + cornerRadius, bottomLeftPoint.y)

        val topLeftRect = CGRectMake(topLeftPoint.x, topLeftPoint.y, cornerRadius * 2, cornerRadius * 2)
        val topRightRect = CGRectMake(topRightPoint.x - cornerRadius * 2, topRightPoint.y, cornerRadius * 2, cornerRadius * 2)
        val bottomRightRect = CGRectMake(bottomRightPoint.x - cornerRadius * 2, bottomRightPoint.y - cornerRadius * 2, cornerRadius * 2, cornerRadius * 2)
        val bottomLeftRect = CGRectMake(bottomLeftPoint.x, bottomLeftPoint.y - cornerRadius * 2, cornerRadius * 2, cornerRadius * 2)

        // Each pair marks the base of the pointer, stickWidth on either side of the centre line on
        // that edge. Each pair is listed in the order the outline meets it.
        val topMax = CGPointMake(shapeCenter.x - stickWidth, topLeftPoint.y)
        val topMin = CGPointMake(shapeCenter.x + stickWidth, topLeftPoint.y)
        val rightMax = CGPointMake(topRightPoint.x, shapeCenter.y - stickWidth)
        val rightMin = CGPointMake(topRightPoint.x, shapeCenter.y + stickWidth)
        val bottomLeft = CGPointMake(shapeCenter.x + stickWidth, bottomRightPoint.y)
        val bottomRight = CGPointMake(shapeCenter.x - stickWidth, bottomRightPoint.y)
        val leftLeft = CGPointMake(topLeftPoint.x, shapeCenter.y + stickWidth)
        val leftRight = CGPointMake(topLeftPoint.x, shapeCenter.y - stickWidth)

        // Side the pointer leaves from: 1 top, 2 right, 3 bottom, 4 left
        val targetAngle = shapeCenter.getPointAngle(targetPoint)
        // For example, an angle of 0 picks the right side (2), and an angle of exactly π/4 picks
        // the bottom (3). An angle outside every range gives 0, and no pointer is drawn.
        val type = when {
            targetAngle >= -3 * Math.PI / 4 && targetAngle < -Math.PI / 4 -> 1
            targetAngle >= -Math.PI / 4 && targetAngle < Math.PI / 4 -> 2
            targetAngle >= Math.PI / 4 && targetAngle < 3 * Math.PI / 4 -> 3
            targetAngle >= 3 * Math.PI / 4 && targetAngle <= Math.PI * Math.PI || targetAngle >= -Math.PI && targetAngle < -3 * Math.PI / 4 -> 4
            else -> 0
        }

        // The outline goes top, right, bottom, then left edge. Each corner is a 90° arc, and the
        // pointer's triangle is inserted only on the chosen side.
        path = Path()
        path.moveTo(topLeftPointH)
        path.arcTo(RectFFromCGRect(topLeftRect), 180f, 90f)
        if (type == 1) {
            path.lineTo(topMax)
            path.lineTo(targetPoint)
            path.lineTo(topMin)
        }
        path.lineTo(topRightPointH)
        path.arcTo(RectFFromCGRect(topRightRect), 270f, 90f)
        if (type == 2) {
            path.lineTo(rightMax)
            path.lineTo(targetPoint)
            path.lineTo(rightMin)
        }
        path.lineTo(bottomRightPointH)
        path.arcTo(RectFFromCGRect(bottomRightRect), 0f, 90f)
        if (type == 3) {
            path.lineTo(bottomLeft)
            path.lineTo(targetPoint)
            path.lineTo(bottomRight)
        }
        path.lineTo(bottomLeftPointH)
        path.arcTo(RectFFromCGRect(bottomLeftRect), 90f, 90f)
        if (type == 4) {
            path.lineTo(leftLeft)
            path.lineTo(targetPoint)
            path.lineTo(leftRight)
        }
        path.close()

        tappablePath = wrapPath(path)
    }

    /**
     * Only a node in adjustNodePathList can be dragged; anything else returns with no change.
     */
    override fun adjustNodeToPoint(point: CGPoint) {
        val index = adjustNodePathList.indexOf(selectedAdjustNodePath)
        if (index == -1) return
        selectedAdjustNodePath?.run {
            val oldPoint = pathCenter(this)
            val shapeCenter = shapeCenter
            val oldHypotenuse = shapeCenter.getHypotenuse(oldPoint)
            val oldAngle = shapeCenter.getPointAngle(oldPoint)
            val newHypotenuse = shapeCenter.getHypotenuse(point)
            val newAngle = shapeCenter.getPointAngle(point)
            val scale = newHypotenuse / oldHypotenuse
            val angleDiff = newAngle - oldAngle

            // A zero distance would make scale divide by zero, so both distances must be positive.
            // A drag that changes neither angle nor distance does nothing.
            if (!(newHypotenuse > 0 && oldHypotenuse > 0)) return
            if (newAngle==oldAngle && newHypotenuse==oldHypotenuse) return

            // Dragging the target only moves it; the corners stay where they are.
            if (index==4) {
                applyTransform(AffineTransformUitl.affineTransformMakeTranslation(point.x-oldPoint.x,point.y-oldPoint.y), targetNodePath)
            } else {
                applyTransform(AffineTransformUitl.affineTransformMakeTranslation(point.x-oldPoint.x,point.y-oldPoint.y), this)

                // Each other corner is rotated about the centre and then scaled about it by the
                // ratio of the new distance to the old one. The next and third corners turn by
                // −angleDiff and the opposite corner by +angleDiff.
                Matrix().apply {
                    postRotate(RADIANS_TO_DEGREES(-angleDiff).toFloat(), shapeCenter.x.toFloat(), shapeCenter.y.toFloat())
                    postTranslate(-shapeCenter.x.toFloat(), -shapeCenter.y.toFloat())
                    postScale(scale.toFloat(), scale.toFloat())
                    postTranslate(shapeCenter.x.toFloat(), shapeCenter.y.toFloat())
                    applyTransform(this, adjustNodePathList[(index + 1) % 4])
                }

                Matrix().apply {
                    postRotate(RADIANS_TO_DEGREES(angleDiff).toFloat(), shapeCenter.x.toFloat(), shapeCenter.y.toFloat())
                    postTranslate(-shapeCenter.x.toFloat(), -shapeCenter.y.toFloat())
                    postScale(scale.toFloat(), scale.toFloat())
                    postTranslate(shapeCenter.x.toFloat(), shapeCenter.y.toFloat())
                    applyTransform(this, adjustNodePathList[(index + 2) % 4])
                }

                Matrix().apply {
                    postRotate(RADIANS_TO_DEGREES(-angleDiff).toFloat(), shapeCenter.x.toFloat(), shapeCenter.y.toFloat())
                    postTranslate(-shapeCenter.x.toFloat(), -shapeCenter.y.toFloat())
                    postScale(scale.toFloat(), scale.toFloat())
                    postTranslate(shapeCenter.x.toFloat(), shapeCenter.y.toFloat())
                    applyTransform(this, adjustNodePathList[(index + 3) % 4])
                }
            }

            // The nodes have moved, so the outline and the tap area are rebuilt from them.
            buildShape()
        }
    }

}
