/*
 * Draws a rounded value label with a pointed tip on its lower edge, and shows the number found at
 * that tip. buildShape works out the outline from rect's origin and the fixed width and height. It
 * sets path, tappablePath and targetPoint. drawShape passes targetPoint to valueAtPoint and writes
 * the result at the box centre. translateShape moves rect and then rebuilds, so buildShape must
 * run before drawing and rect must be non-null.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.Path

class ValueTextShape : BaseShape() {
    /**
     * Fixed box size; buildShape and drawShape take only rect's origin, never its size.
     */
    val valueTextShapeWidth = pixelUnit(58.0)
    val valueTextShapeHeight = pixelUnit(23.0)
    /**
     * Stays CGPointZero until buildShape places it at the tip.
     */
    var targetPoint = CGPointZero
    override fun initialize() {
        super.initialize()
        drawingMode = ShapeDrawingMode.ByPoint
        // This literal exceeds Int.MAX_VALUE, so Kotlin types it as Long and toInt() is needed;
        // the fill literal fits in Int.
        strokeColor = 0x99247414.toInt()
        fillColor = 0x2D247414
        fontName = "Helvetica"
    }

    override fun drawShape(context: Canvas) {
        super.drawShape(context)
        // With no valueAtPoint callback the label shows 0.0.
        val amount = valueAtPoint?.let { it(this, targetPoint) } ?: 0.0
        val point = CGPointMake(rect!!.origin.x + valueTextShapeWidth / 2, rect!!.origin.y + valueTextShapeHeight / 2)
        setPaintFont(nodeValueTextFontSize)
        drawValue(amount, point)
    }

    override fun translateShape(translation: CGPoint) {
        val transform = AffineTransformUitl.affineTransformMakeTranslation(translation.x, translation.y)
        // Rebuilding afterwards keeps path, tappablePath and targetPoint in step with the moved
        // rect.
        rect = AffineTransformUitl.rectApplyAffineTransform(rect, transform)
        buildShape()
    }

    override fun buildShape() {
        val cornerRadius = pixelUnit(21.8)
        val oppositeCornerRadius = pixelUnit(3.8)
        val borderWidth = pixelUnit(3.0)

        // Centre is origin plus half the fixed size, so the corners below are simply origin and
        // origin plus size.
        val rectMiddlePoint = CGPointMake(rect!!.origin.x + valueTextShapeWidth / 2, rect!!.origin.y + valueTextShapeHeight / 2)
        val cornerLeftTop = CGPointMake(rectMiddlePoint.x - valueTextShapeWidth / 2, rectMiddlePoint.y - valueTextShapeHeight / 2)
        val cornerRightTop = CGPointMake(rectMiddlePoint.x + valueTextShapeWidth / 2, rectMiddlePoint.y - valueTextShapeHeight / 2)
        val cornerRightBottom = CGPointMake(rectMiddlePoint.x + valueTextShapeWidth / 2, rectMiddlePoint.y + valueTextShapeHeight / 2)
        val cornerLeftBottom = CGPointMake(rectMiddlePoint.x - valueTextShapeWidth / 2, rectMiddlePoint.y + valueTextShapeHeight / 2)
        // Tip lies 2·cornerRadius right of the centre and 2·cornerRadius below the top edge.
        targetPoint = CGPointMake(rectMiddlePoint.x + 2 * cornerRadius, rect!!.origin.y + 2 * cornerRadius)

        // Each edge starts borderWidth in from a corner, where the corner arc ends.
        val pointStart = CGPointMake(cornerLeftTop.x, cornerLeftTop.y + borderWidth)
        val pointTop1 = CGPointMake(cornerRightTop.x - borderWidth, cornerRightTop.y)
        val pointRight1 = CGPointMake(cornerRightBottom.x, cornerRightBottom.y - borderWidth)
        val pointBottom1 = CGPointMake(cornerLeftBottom.x + borderWidth, cornerLeftBottom.y)

        // Corner ovals are 2·borderWidth square, so the corners are rounded with radius
        // borderWidth.
        val rectTopLeft = CGRectMake(cornerLeftTop.x, cornerLeftTop.y, 2 * borderWidth, 2 * borderWidth)
        val rectTopRight = CGRectMake(cornerRightTop.x - 2 * borderWidth, cornerRightTop.y, 2 * borderWidth, 2 * borderWidth)
        val rectBottomRight = CGRectMake(cornerRightBottom.x - 2 * borderWidth, cornerRightBottom.y - 2 * borderWidth, 2 * borderWidth, 2 * borderWidth)
        val rectBottomLeft = CGRectMake(cornerLeftBottom.x, cornerLeftBottom.y - 2 * borderWidth, 2 * borderWidth, 2 * borderWidth)

        // Tip base spans centre.x+10 ± oppositeCornerRadius on the bottom edge.
        val pointTip1 = CGPointMake(rectMiddlePoint.x + 10 + oppositeCornerRadius, cornerRightBottom.y)
        val pointTip2 = CGPointMake(rectMiddlePoint.x + 10 - oppositeCornerRadius, cornerRightBottom.y)

        path = Path()
        path!!.moveTo(pointStart)
        // Android arcTo angles are in degrees from 3 o'clock, clockwise on screen; each corner
        // sweeps a quarter turn.
        path!!.arcTo(RectFFromCGRect(rectTopLeft), 180f, 90f)
        path!!.lineTo(pointTop1)
        path!!.arcTo(RectFFromCGRect(rectTopRight), 270f, 90f)
        path!!.lineTo(pointRight1)
        path!!.arcTo(RectFFromCGRect(rectBottomRight), 0f, 90f)
        // Leaves the bottom edge, goes to the tip and comes back before the bottom-left corner.
        path!!.lineTo(pointTip1)
        path!!.lineTo(targetPoint)
        path!!.lineTo(pointTip2)
        path!!.lineTo(pointBottom1)
        path!!.arcTo(RectFFromCGRect(rectBottomLeft), 90f, 90f)
        path!!.close()

        tappablePath = wrapPath(path!!)
    }
}
