/*
 * Turns taps and single-finger pans into selecting, creating, rotating, adjusting and moving
 * shapes kept in a ShapeDrawing list, and paints that list to the screen or to a bitmap. A tap
 * runs hitTest and then selectShape. A pan's Began phase picks a drawingState from where the
 * finger lands, Changed applies the matching edit to selectedShape or grows createdShape, and
 * Ended resets the state to Normal. drawingState, selectedShape and createdShape are the state
 * these handlers share. To create a shape, a caller sets createdShape and sets drawingState to
 * Creating before the pan begins.
 */
package com.alvelia.crypto

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.util.Log
import it.sephiroth.android.library.uigestures.UIGestureRecognizer
import it.sephiroth.android.library.uigestures.UIGestureRecognizerDelegate
import it.sephiroth.android.library.uigestures.UIPanGestureRecognizer
import it.sephiroth.android.library.uigestures.UITapGestureRecognizer
import it.sephiroth.android.library.uigestures.setGestureDelegate
import kotlin.properties.Delegates

class ShapeDrawingView: LayoutView() {

    /**
     * The observable fires on every assignment, even when the value is unchanged, and passes the
     * new state to drawingStateChangedBlock when one is set.
     */
    var drawingState: ShapeDrawingState by Delegates.observable(ShapeDrawingState.Normal) {
                property, oldValue, newValue -> drawingStateChangedBlock?.let { it(drawingState) }

            }
    /**
     * The order of shapeList is the paint order, so later shapes are drawn over earlier ones;
     * hitTest walks it backwards so that the topmost shape wins.
     */
    var shapeDrawing = ShapeDrawing()

    var createdShapeType: ShapeType = ShapeType.Text

    var selectedShape: BaseShape? = null
    /**
     * A shape waiting to be placed by the next pan while drawingState is Creating; Began appends
     * it to the list, and selectShape or selectNoneShape clear it.
     */
    var createdShape: BaseShape? = null


    var shapeSelectedBlock: ((shape: BaseShape?) -> Unit)? = null
    var drawingStateChangedBlock: ((drawingState: ShapeDrawingState) -> Unit)? = null
    /**
     * These callbacks are handed to every shape by ensureShapeDatasource before each draw.
     */
    var valueAtPoint: ((shape: BaseShape, point: CGPoint) -> Double)? = null
    var rectAtPoint: ((shape: BaseShape, point: CGPoint) -> CGRect)? = null


    init {
        // Clears the will-not-draw flag so that onDraw is invoked and the shapes get painted.
        setWillNotDraw(false)
        initialize()
    }

    /**
     * Total translation of the last finished pan, stored when the gesture ends.
     */
    var lastTranslation: CGPoint = CGPointZero

    fun initialize() {

        val gestureDelegate = UIGestureRecognizerDelegate()
        var gestureRecognizer: UIGestureRecognizer
        gestureRecognizer = UITapGestureRecognizer(UiUtil.ctx)
            .apply { setActionListener(::tapDetected) }
        gestureDelegate.addGestureRecognizer(gestureRecognizer)

        gestureRecognizer = UIPanGestureRecognizer(UiUtil.ctx)
            .apply { setActionListener(::panDetected)
            // Limited to one finger, so a two-finger touch does not drive an edit.
            setMaximumNumberOfTouches(1) }
        gestureDelegate.addGestureRecognizer(gestureRecognizer)

        setGestureDelegate(gestureDelegate)
    }

    /**
     * Copies the view's callbacks onto every shape on each pass, so shapes added after the
     * callbacks were set receive them too; onDraw calls this before painting.
     */
    fun ensureShapeDatasource() {
        for (shape in shapeDrawing.shapeList) {
            shape.valueAtPoint = valueAtPoint
            shape.rectAtPoint = rectAtPoint
        }
    }

    /**
     * The selected shape's handles are tested first, because they can lie outside its body or over
     * other shapes. Shapes are then tested from top to bottom, where a selected shape's handles
     * also count. Returns null when nothing is hit.
     */
    fun hitTest(point: CGPoint): BaseShape? {
        selectedShape?.run {
            if (transformNodeContainsPoint(point)) {
                return this
            }
            if (adjustNodeContainsPoint(point)) {
                return this
            }
        }

        for (shape in shapeDrawing.shapeList.reversed()) {
            if (shape.containsPoint(point)) {
                return shape
            }

            if (shape.selected) {
                if (shape.transformNodeContainsPoint(point)) {
                    return shape
                }
                if (shape.adjustNodeContainsPoint(point)) {
                    return shape
                }
            }
        }

        return null
    }

    /**
     * Returns early when nothing is selected, so no state callback fires and no redraw happens in
     * that case.
     */
    fun selectNoneShape() {
        if (null == selectedShape) {
            return
        }

        for (shape in shapeDrawing.shapeList) {
            shape.selected = false
            shape.isCreating = false
        }
        selectedShape = null
        drawingState = ShapeDrawingState.Normal

        createdShape = null
        redrawContent()
    }

    /**
     * Deselects every shape, selects the given one (null clears the selection) and sets
     * drawingState to ShapeSelected or Normal. It drops any pending createdShape, raises the shape
     * to the top, then notifies shapeSelectedBlock. Unlike selectNoneShape it does not redraw, so
     * callers do.
     */
    fun selectShape(shape: BaseShape?) {
        for (s in shapeDrawing.shapeList) {
            s.selected = false
            s.isCreating = false
        }

        selectedShape = shape
        selectedShape?.selected = true
        selectedShape?.showTransformNodeIfNeeded()

        var shapeIndex: Int
        if (shape == null) {
            drawingState = ShapeDrawingState.Normal

            createdShape = null
        } else {
            drawingState = ShapeDrawingState.ShapeSelected

            createdShape = null
        }

        // Move the selected shape to the end of the list so it is drawn on top.
        shapeIndex = shapeDrawing.shapeList.indexOf(shape)
        // Example: with three shapes and the selected one at index 0, it is removed and re-added
        // at index 2. Nothing moves when it is already last or is not in the list (index -1).
        if (shapeDrawing.shapeList.size > 1 && shapeIndex != shapeDrawing.shapeList.size - 1 && shapeIndex != -1) {
            shape?.let {
                shapeDrawing.shapeList.remove(shape)
                shapeDrawing.shapeList.add(shape)
            }
        }

        shapeSelectedBlock?.let { it(shape) }
    }

    /**
     * A tap on empty space makes hitTest return null, which clears the selection.
     */
    fun tapDetected(gestureRecognizer: UIGestureRecognizer) {
        if (gestureRecognizer !is UITapGestureRecognizer) {
            return
        }

        val gesture = gestureRecognizer
        val transPoint = CGPointMake(gesture.currentLocationX, gesture.currentLocationY)
        val shape = hitTest(transPoint)
        selectShape(shape)
        redrawContent()
    }

    fun panDetected(gestureRecognizer: UIGestureRecognizer) {
        if (gestureRecognizer !is UIPanGestureRecognizer) {
            return
        }

        val gesture = gestureRecognizer
        val transPoint = CGPointMake(gesture.currentLocationX, gesture.currentLocationY)

        when (gesture.state) {
            UIGestureRecognizer.State.Began -> {
                // In Creating mode the pending shape starts as a 1 by 1 rect at the touch point
                // and is appended, so it draws on top; when createdShape is null nothing happens.
                if (drawingState == ShapeDrawingState.Creating) {
                    createdShape?.run {
                        this.rect = CGRectMake(transPoint.x, transPoint.y, 1.0, 1.0)
                        this.isCreating = true
                        this.selected = true

                        selectedShape = this
                        this.buildShape()

                        shapeDrawing.shapeList.add(this)
                    }
                } else {
                    // Otherwise the touched shape is selected first, and the part under the finger
                    // picks the edit: transform node for rotating, adjust node for adjusting, body
                    // for translating. Empty space gives Editing, which Changed ignores because no
                    // shape is selected.
                    selectShape(hitTest(transPoint))

                    if (null == selectedShape) {
                        drawingState = ShapeDrawingState.Editing
                    } else {
                        selectedShape?.run {
                            when {
                                transformNodeContainsPoint(transPoint) -> {
                                    drawingState = ShapeDrawingState.Rotating
                                }
                                adjustNodeContainsPoint(transPoint) -> {
                                    drawingState = ShapeDrawingState.Adjusting
                                    this.selectAdjustNodeAtPoint(transPoint)
                                }
                                else -> {
                                    drawingState = ShapeDrawingState.Translating
                                }
                            }
                        }
                    }
                }
            }

            UIGestureRecognizer.State.Changed -> {
                if (null == createdShape) {
                    if (null == selectedShape) {
                        return
                    }
                    // Rotation and translation use the relative scroll values, while the adjust
                    // node follows the absolute touch point.
                    val translate = CGPointMake(gesture.relativeScrollX, gesture.relativeScrollY)

                    selectedShape?.run {

                        if (drawingState == ShapeDrawingState.Rotating) {
                            // Rotation pivots on the center of the transform node's path and drags
                            // it by the movement; if the path is missing, an empty Path is used.
                            val pathCenter = this.pathCenter(this.transformNodePath ?: Path())
                            this.centerTransformShape(
                                pathCenter,
                                CGPointMake(
                                    pathCenter.x + translate.x,
                                    pathCenter.y + translate.y
                                )
                            )

                        } else if (drawingState == ShapeDrawingState.Adjusting) {
                            this.adjustNodeToPoint(transPoint)
                        } else if (drawingState == ShapeDrawingState.Translating) {
                            this.translateShape(translate)
                        }
                    }

                    redrawContent()
                } else {
                    if (null == createdShape) {
                        return
                    }
                    Log.i(" ---------------- ", "translation: %.2f %.2f".format(gesture.translationX, gesture.translationY))
                    // Measured from the start of this drag, as the translation restarts at zero for
                    // each gesture. Example: now (15,5) gives a 15 by 5
                    // rect.
                    val translate = CGPointMake(gesture.translationX, gesture.translationY)

                    createdShape?.run {
                        // The origin set on Began stays fixed, and the width and height follow the
                        // drag, so dragging left or up gives negative sizes.
                        this.rect = CGRectMake(rect.origin.x, rect.origin.y, translate.x, translate.y)

                        // ByPoint shapes extend their path to each new touch point and skip a zero
                        // translation; other modes rebuild the shape from the new rect.
                        if (drawingMode == ShapeDrawingMode.ByPoint) {
                            if (!CGPointEqualToPoint(translate, CGPointZero)) {
                                this.pathMoveToPoint(transPoint)
                            }
                        } else {
                            this.buildShape()
                        }

                    }

                    redrawContent()
                }
            }

            UIGestureRecognizer.State.Ended -> {
                // Every pan ends in Normal, including a creating pan, so another shape needs
                // Creating set again; createdShape stays set until the next selectShape.
                drawingState = ShapeDrawingState.Normal
                lastTranslation = CGPointMake(gesture.translationX, gesture.translationY)
            }
            else -> { }

        }
    }

    fun redrawContent() {
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The callbacks are attached before the shapes are painted, in list order.
        ensureShapeDatasource()
        shapeDrawing.shapeList.forEach {
            it.drawShape(canvas)
        }
    }

    /**
     * Paints all shapes in list order onto a new ARGB_8888 bitmap of the given size with the sizes
     * truncated, so 99.9 becomes 99. The view's own background is not drawn, and a size below 1
     * makes createBitmap throw.
     */
    fun generateImage(imageSize: CGSize): Bitmap {
        val imageBitmap = Bitmap.createBitmap(imageSize.width.toInt(), imageSize.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(imageBitmap)
        shapeDrawing.shapeList.forEach {
            it.drawShape(canvas)
        }
        return imageBitmap
    }
}
