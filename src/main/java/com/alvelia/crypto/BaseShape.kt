/*
 * Models an editable shape drawn on an Android Canvas, with a main path, a dashed outline when
 * selected, draggable adjust nodes, a center node and a transform node linked to the center by a
 * line. Moves are applied to the centers of the node circles first; then rotation is read back
 * from the center-to-transform-node direction and rect from the adjust nodes, and subclasses
 * rebuild the path in buildShape. Hit tests use the node circles widened by the shared paint's
 * stroke. The drawing helpers read context, so drawShape must store a canvas before they run.
 */
package com.alvelia.crypto

import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import com.alvelia.crypto.AffineTransformUitl.Companion.affineTransformMakeAtCenter
import com.alvelia.crypto.AffineTransformUitl.Companion.affineTransformMakeTranslation
import com.alvelia.crypto.AffineTransformUitl.Companion.pointApplyAffineTransform

/**
 * The constructor calls the open initialize() after this class's field initializers, but before
 * those of any subclass, so subclass fields that have initializers are set again after an override
 * of initialize() has run.
 */
open class BaseShape {

    var lineWidthDefault = pixelUnit(1.5)
    var noteRadius = pixelUnit(5.0)
    var transformNodeOffset = pixelUnit(18.0)
    val nodeValueTextFontSize = pixelUnit(12.0)

    fun pixelUnit(value: Double) = UiUtil.toPixelFloat(value).toDouble()

    //canvas
    var context = Canvas()
    var rect = CGRectZero

    //DrawingMode
    var drawingMode = ShapeDrawingMode.ByNode

    //path
    var lineWidth = lineWidthDefault
    var strokeColor = -0xdb8bec
    var fillColor = 0x7F247414
    var tappablePath = Path()
    var transformNodePath: Path? = null
    var centerNodePath: Path? = null
    /**
     * Optional callbacks for subclasses or owners; valueAtPoint supplies the number printed under
     * each adjust node, and 0 is printed when it is unset.
     */
    var rectAtPoint: ((shape: BaseShape, startPoint: CGPoint)-> CGRect)? = null
    var valueAtPoint: ((shape: BaseShape, point: CGPoint)-> Double)? = null
    var centerLinePath = Path()
    var adjustNodePathList = mutableListOf<Path>()
    var selectedAdjustNodePath: Path? = null

    var rotation = 0.0
    var selected = false
    var hideTransformNode = false

    //text prop
    var text = ""
    var textColor = -0xaaaaab
    var fontSize = 12.8
    var fontName = "Helvetica"

    //being created helper
    var isCreating = false

    var path = Path()

    var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    constructor() {
        initialize()
    }

    /**
     * The given canvas is kept in context, because every drawing helper below draws on that field
     * rather than taking the canvas as a parameter.
     */
    open fun drawShape(context: Canvas) {
        this.context = context
        drawShapePath()
        drawNodesIfSelected()
    }

    /**
     * Stroke is drawn first and fill second with the same path, so the fill covers the inner half
     * of the stroke; a fillColor of 0 skips the fill pass.
     */
    open fun drawShapePath() {
        paint.strokeWidth = lineWidth.toFloat()
        paint.style = Paint.Style.STROKE
        paint.color = strokeColor
        context.drawPath(path, paint)
        if (fillColor != 0) {
            paint.style = Paint.Style.FILL
            paint.color = fillColor
            context.drawPath(path, paint)
        }
    }

    /**
     * Nothing is drawn unless selected. Each adjust node gets a label with its value, centered 16
     * pixel units below the node's center, and the transform node and center line are drawn unless
     * hideTransformNode is set.
     */
    fun drawNodesIfSelected() {
        if (selected) {
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.color = strokeColor
            drawSelectedWrapPath()
            for (ellipsePath in adjustNodePathList) {
                paint.color = -0x1276c9
                context.drawPath(ellipsePath, paint)

                paint.color = -0xaaaaab
                val point = pathCenter(ellipsePath)
                val value = valueAtPoint?.invoke(this, point) ?: 0.toDouble()
                val rectCenter = CGPointMake(point.x, point.y + pixelUnit(16.0))
                setPaintFont(nodeValueTextFontSize)
                drawValue(value, rectCenter)
            }

            if (!hideTransformNode) {
                paint.style = Paint.Style.FILL_AND_STROKE
                paint.color = -0x1276c9
                transformNodePath?.also { context.drawPath(it, paint) }
                context.drawPath(centerLinePath, paint)
            }
        }
    }

    open fun initialize() {

    }

    /**
     * The value -999999999999 prints as "N/A"; any other value is formatted with two decimals, for
     * example 3.14159 becomes "3.14". The text box is measured and centered on point.
     */
    fun drawValue(value: Double, point: CGPoint) {
        val text = getStringEmpty()
        val displayText: String
        if (value == -999999999999.toDouble()) {
            displayText = "N/A"
        } else {
            displayText = String.format("%.2f", value)
        }
        val textSize = textSizeWithFont(displayText, fontName(), nodeValueTextFontSize, paint)
        val rect = CGRectMake(
            point.x - textSize.width / 2,
            point.y - textSize.height / 2,
            textSize.width,
            textSize.height
        )
        paint.style = Paint.Style.FILL
        drawText(displayText, rect, context, paint)
    }

    /**
     * Uses its own Paint, so the shared paint keeps its style and color; the dashes are 5 on and 3
     * off, at half the line width.
     */
    fun drawSelectedWrapPath() {
        val paintWrap = Paint(Paint.ANTI_ALIAS_FLAG)
        paintWrap.style = Paint.Style.STROKE
        paintWrap.pathEffect = DashPathEffect(floatArrayOf(5f, 3f), 0f)
        paintWrap.color = -0xff0100
        paintWrap.strokeCap = Paint.Cap.ROUND
        paintWrap.strokeWidth = lineWidth.toFloat() / 2
        context.drawPath(path, paintWrap)
    }

    /**
     * Widens aPath by the shared paint's current stroke width and returns the outline, so hit
     * areas grow with the stroke width. It leaves paint.style set to STROKE.
     */
    fun wrapPath(aPath: Path): Path {
        val newPath = Path(aPath)
        paint.style = Paint.Style.STROKE
        paint.getFillPath(aPath, newPath)
        newPath.close()
        return newPath
    }

    // Property form of getShapeCenter that callers use
    val shapeCenter: CGPoint
        /**
         * The JvmName keeps this getter from clashing on the JVM with the getShapeCenter() method.
         */
        @JvmName("shapeCenterValue") get() = getShapeCenter()

    /**
     * While the shape is being created, or before a center node exists, the center is the middle
     * of rect; after that, it is the center of the bounds of the center node's circle.
     */
    fun getShapeCenter(): CGPoint {
        if (isCreating || centerNodePath == null) {
            return CGPointMake(
                CGRectGetMidX(rect),
                CGRectGetMidY(rect)
            )
        } else {
            val nodePath = centerNodePath
            if (nodePath == null) {
                return CGPointZero
            }
            return pathCenter(nodePath)
        }
    }

    open fun pathMoveToPoint(point: CGPoint) {

    }

    /**
     * Builds a circle whose radius is noteRadius / 2, so its diameter equals noteRadius.
     */
    fun nodePathAtPoint(point: CGPoint): Path {
        val path = Path()
        path.addCircle(
            point.x.toFloat(),
            point.y.toFloat(),
            noteRadius.toFloat() / 2f,
            Path.Direction.CW
        )
        return path
    }

    /**
     * Returns the middle of the path's bounding box; with bounds (10,20)-(30,60) that is (20,40).
     */
    fun pathCenter(aPath: Path?): CGPoint {
        if (aPath == null) return CGPointZero
        val rect = RectF()
        aPath.computeBounds(rect, false)
        return CGPointMake(
            (rect.left + rect.right) / 2.0,
            (rect.top + rect.bottom) / 2.0
        )
    }

    /**
     * The center node is placed with getShapeCenter(), which returns the middle of rect while no
     * center node exists yet.
     */
    fun createTransformNode() {
        transformNodePath = nodePathAtPoint(getTransformNodePoint())
        transformNodePath?.also {
            centerNodePath = nodePathAtPoint(getShapeCenter())
        }
    }

    /**
     * Sits transformNodeOffset to the right of rect, at its vertical middle; for rect (0,0,100,40)
     * and an offset of 18 this gives (118,20).
     */
    fun getTransformNodePoint(): CGPoint {
        return CGPointMake(
            rect.origin.x + rect.size.width + transformNodeOffset,
            rect.origin.y + rect.size.height / 2
        )
    }

    /**
     * Turns each adjust node center back by -rotation around the shape center and takes the box
     * around the results, so rect describes the shape before rotation. With rotation 0 and nodes
     * at (10,20) and (30,60), the result is (10,20,20,40). With no nodes, rect is returned as it
     * is.
     */
    fun originRectByAdjustNodeList(): CGRect {
        val adjustTransform =
            affineTransformMakeAtCenter(getShapeCenter(), 0 - rotation)
        var minX = 999999999999.toDouble()
        var maxX = 0.toDouble()
        var minY = 999999999999.toDouble()
        var maxY = 0.toDouble()
        for (nodePath in adjustNodePathList) {
            val adjustNodePoint = pathCenter(nodePath)
            val adjustNodePointOrigin = pointApplyAffineTransform(adjustNodePoint, adjustTransform)
            if (adjustNodePointOrigin.x < minX) {
                minX = adjustNodePointOrigin.x
            }
            if (adjustNodePointOrigin.x > maxX) {
                maxX = adjustNodePointOrigin.x
            }

            if (adjustNodePointOrigin.y < minY) {
                minY = adjustNodePointOrigin.y
            }
            if (adjustNodePointOrigin.y > maxY) {
                maxY = adjustNodePointOrigin.y
            }
        }
        return if (minX == 999999999999.toDouble() || minY == 999999999999.toDouble()) rect else CGRectMake(
            minX, minY, (maxX - minX), (maxY - minY)
        )
    }

    /**
     * Grows rect just enough to include point; rect (10,10,20,20) with point (40,5) becomes
     * (10,5,30,25).
     */
    fun adjustRectByPoint(point: CGPoint): CGRect {
        var minX: Double
        var minY: Double
        var maxX: Double
        var maxY: Double

        minX = rect.origin.x
        minY = rect.origin.y
        maxX = rect.origin.x + rect.size.width
        maxY = rect.origin.y + rect.size.height

        if (point.x < minX) {
            minX = point.x
        }
        if (point.x > maxX) {
            maxX = point.x
        }

        if (point.y < minY) {
            minY = point.y
        }
        if (point.y > maxY) {
            maxY = point.y
        }

        return CGRectMake(
            minX,
            minY,
            maxX - minX,
            maxY - minY
        )
    }

    /**
     * Draws a small cross 3 units each way at the center, then a line from the center to the
     * transform node.
     */
    fun createCenterLinePath(transformNodePoint: CGPoint) {
        val centerPoint = getShapeCenter()
        centerLinePath = Path()
        val len = 3
        centerLinePath.moveTo(CGPointMake(centerPoint.x - len, centerPoint.y))
        centerLinePath.lineTo(CGPointMake(centerPoint.x + len, centerPoint.y))
        centerLinePath.moveTo(CGPointMake(centerPoint.x, centerPoint.y - len))
        centerLinePath.lineTo(CGPointMake(centerPoint.x, centerPoint.y + len))

        centerLinePath.moveTo(CGPointMake(centerPoint.x, centerPoint.y))
        centerLinePath.lineTo(transformNodePoint)
    }

    /**
     * The main tappable path and the center node can be hit at any time; adjust nodes and the
     * transform node can be hit only while the shape is selected.
     */
    fun containsPoint(point: CGPoint): Boolean {
        if (tappablePath.containsPoint(point)) return true
        if (centerNodeContainsPoint(point)) return true
        if (selected) {
            if (adjustNodeContainsPoint(point)) return true
            if (transformNodeContainsPoint(point)) return true
        }
        return false
    }

    fun selectedAdjustNodePathAtPoint(point: CGPoint): Path? {
        for (nodePath in adjustNodePathList) {
            val rect = wrapPath(nodePath).boundingRect
            if (CGRectContainsPoint(rect, point)) {
                return nodePath
            }
        }
        return null
    }

    /**
     * Returns the index of the first node in list order whose widened bounds hold the point, so
     * where nodes overlap the earlier one wins; returns -1 if none does.
     */
    fun selectedAdjustNodeIndexAtPoint(point: CGPoint): Int {
        var i = 0
        for (nodePath in adjustNodePathList) {
            val rect = wrapPath(nodePath).boundingRect
            if (CGRectContainsPoint(rect, point)) {
                return i
            }
            i++
        }
        return -1
    }

    fun centerNodeContainsPoint(point: CGPoint): Boolean {
        if (centerNodePath == null) {
            return false
        }
        if (centerNodePath == null) return false
        val rect = wrapPath(centerNodePath!!).boundingRect
        return CGRectContainsPoint(rect, point)
    }

    /**
     * A hidden transform node never takes a hit.
     */
    fun transformNodeContainsPoint(point: CGPoint): Boolean {
        if (transformNodePath == null || hideTransformNode) {
            return false
        }
        if (transformNodePath == null) return false
        val rect = wrapPath(transformNodePath!!).boundingRect
        return CGRectContainsPoint(rect, point)
    }

    fun adjustNodeContainsPoint(point: CGPoint): Boolean {
        for (nodePath in adjustNodePathList) {
            val rect = wrapPath(nodePath).boundingRect
            if (CGRectContainsPoint(rect, point)) {
                return true
            }
        }
        return false
    }

    /**
     * Rotation must be read before rect, because originRectByAdjustNodeList turns the nodes back
     * by this rotation.
     */
    fun applyToProperties() {
        if (transformNodePath == null) return
        rotation = getPointAngle(getShapeCenter(), pathCenter(transformNodePath))
        rect = originRectByAdjustNodeList()
    }

    open fun buildShape() {

    }

    /**
     * Subclasses that override this should still move the nodes before buildShape, since
     * buildShape works from the node positions.
     */
    open fun translateShape(translation: CGPoint) {
        val transform = affineTransformMakeTranslation(translation.x, translation.y)
        transformNodes(transform)
        buildShape()
    }

    /**
     * The transform is built around the current shape center from the drag's start and end points,
     * and it acts on node centers only.
     */
    fun centerTransformShape(startPoint: CGPoint, endPoint: CGPoint) {
        val transform = affineTransformMakeAtCenter(getShapeCenter(), startPoint, endPoint)
        transformNodes(transform)
        buildShape()
    }

    /**
     * Adjust nodes are moved first, then the center and transform nodes; applyToProperties must
     * come last because it reads the moved center and transform node.
     */
    open fun transformNodes(transform: Matrix) {
        for (nodePath in adjustNodePathList) {
            applyTransform(transform, nodePath)
        }
        applyTransformToTransformNode(transform)
        applyToProperties()
    }

    fun selectAdjustNodeAtPoint(point: CGPoint) {
        selectedAdjustNodePath = selectedAdjustNodePathAtPoint(point)
    }

    open fun shouldAdjustNodeToPoint(point: CGPoint): Boolean {
        return true
    }

    /**
     * Needs selectAdjustNodeAtPoint first. It moves only the selected node so that its center
     * lands on point, then rebuilds the path; rotation and rect are not recomputed here.
     */
    open fun adjustNodeToPoint(point: CGPoint) {
        val adjustNodePath = selectedAdjustNodePath ?: return
        if (!shouldAdjustNodeToPoint(point)) return
        val selectedAdjustNodePathCenter = pathCenter(adjustNodePath)
        val adjustTransform = affineTransformMakeTranslation(
            point.x - selectedAdjustNodePathCenter.x,
            point.y - selectedAdjustNodePathCenter.y
        )
        adjustNodePath.transform(adjustTransform)
        buildShape()
    }

    /**
     * Only the path's center goes through the transform, and the path is moved by the difference,
     * so node circles keep their size and shape under rotation or scaling.
     */
    fun applyTransform(transform: Matrix, nodePath: Path?) {
        if (nodePath == null) return
        val point = pathCenter(nodePath)
        val targetPoint = pointApplyAffineTransform(point, transform)
        nodePath.transform(
            affineTransformMakeTranslation(
                targetPoint.x - point.x,
                targetPoint.y - point.y
            )
        )
    }

    /**
     * The center line is rebuilt after the transform node moves, so that it ends at the node's new
     * center.
     */
    fun applyTransformToTransformNode(transform: Matrix) {
        if (centerNodePath != null) {
            applyTransform(transform, centerNodePath)
        }

        if (transformNodePath != null) {
            applyTransform(transform, transformNodePath)
            createCenterLinePath(pathCenter(transformNodePath))
        }
    }

    open fun showTransformNodeIfNeeded() {

    }

    /**
     * Sets the shared paint to FILL and passes it to the package-level setPaintFont to set the
     * font size.
     */
    fun setPaintFont(fontSize: Double) {
        paint.style = Paint.Style.FILL
        com.alvelia.crypto.setPaintFont(fontSize, paint)
    }
}
