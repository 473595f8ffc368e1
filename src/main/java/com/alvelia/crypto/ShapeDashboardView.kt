/*
 * Builds a chart drawing toolbar from three edit-mode buttons followed by fourteen shape buttons,
 * all given to one FloatingButtonView as a single list. Tapping a mode button moves a small
 * highlight view over that mode's item and reports the decoded mode through changeEditModeBlock.
 * Tapping a shape button moves the same highlight over the tapped button and reports a newly built
 * shape through createNewShapeBlock. Both callbacks are optional, and a null callback is skipped,
 * so only the highlight moves. The highlight starts hidden and first appears after a tap.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.backgroundColor
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews
import yummypets.com.stevia.width

class ShapeDashboardView : LayoutView() {

    /**
     * Receives a new shape instance on every shape-button tap, so two taps on the same button give
     * two separate objects.
     */
    var createNewShapeBlock: ((baseShape: BaseShape)->Unit)? = null
    /**
     * Receives the mode decoded from the tapped mode button's id.
     */
    var changeEditModeBlock: ((editMode: ShapeEditMode)->Unit)? = null

    val floatingButtonView = FloatingButtonView()
    /**
     * Highlight marker, 22 wide and pinned to top and bottom; it is placed by setting its center
     * to a button's center.
     */
    val shapeSelectionView = UiUtil.view
    /**
     * After init this holds the three mode items and then every shape item; updateModeButton uses
     * firstOrNull, so if a mode id matches a shape id, the first matching item in the list is
     * chosen.
     */
    val modeFloatingItemList = mutableListOf<FloatingItem>()
    val shapeFloatingItemList = mutableListOf<FloatingItem>()

    init {
        subviews(shapeSelectionView, floatingButtonView)
        // Button strip spans top to bottom with Stevia's default side margins.
        layout (
            0,
            I - floatingButtonView - I,
            0
        )
        layout(0, shapeSelectionView, 0)
        shapeSelectionView.width(22)
        shapeSelectionView.isHidden = true
        shapeSelectionView.backgroundColor = Color.lightGray
        shapeSelectionView.background = DrawableUtil.roundBackground()

        // Each item pairs an id with an icon and a tap handler; the handler gets that id back
        // together with the tapped image view.
        modeFloatingItemList.add(FloatingItem(
            ShapeEditMode.Disabled.value, R.drawable.icon_shape_confirm, ::modeButtonClicked
        ))
        modeFloatingItemList.add(FloatingItem(
            ShapeEditMode.Hide.value, R.drawable.icon_shape_mode_hide, ::modeButtonClicked
        ))
        modeFloatingItemList.add(FloatingItem(
            ShapeEditMode.Enabled.value, R.drawable.icon_shape_mode_enabled, ::modeButtonClicked
        ))


        shapeFloatingItemList.add(FloatingItem(
            ShapeType.Text.value, R.drawable.icon_shape_text, ::shapeButtonClicked
        ))
        shapeFloatingItemList.add(FloatingItem(
            ShapeType.CalloutText.value, R.drawable.icon_shape_callout_text, ::shapeButtonClicked
        ))
        shapeFloatingItemList.add(FloatingItem(
            ShapeType.ValueText.value, R.drawable.icon_shape_value_text, ::shapeButtonClicked
        ))
        shapeFloatingItemList.add(FloatingItem(
            ShapeType.Sketch.value, R.drawable.icon_shape_sketch, ::shapeButtonClicked
        ))
        shapeFloatingItemList.add(FloatingItem(
            ShapeType.Line.value, R.drawable.icon_shape_line, ::shapeButtonClicked
        ))
        shapeFloatingItemList.add(FloatingItem(
            ShapeType.Arrow.value, R.drawable.icon_shape_arrow, ::shapeButtonClicked
        ))
        shapeFloatingItemList.add(FloatingItem(
            ShapeType.FibonacciRetracement.value, R.drawable.icon_shape_fibonacci_retracement, ::shapeButtonClicked
        ))
        shapeFloatingItemList.add(FloatingItem(
            ShapeType.FibonacciFan.value, R.drawable.icon_shape_fibonacci_fan, ::shapeButtonClicked
        ))
        shapeFloatingItemList.add(FloatingItem(
            ShapeType.ParallelChannel.value, R.drawable.icon_shape_parallel_channel, ::shapeButtonClicked
        ))
        shapeFloatingItemList.add(FloatingItem(
            ShapeType.DisjoinAngle.value, R.drawable.icon_shape_disjoin_angle, ::shapeButtonClicked
        ))
        shapeFloatingItemList.add(FloatingItem(
            ShapeType.RegressionTrend.value, R.drawable.icon_shape_regression_trend, ::shapeButtonClicked
        ))
        shapeFloatingItemList.add(FloatingItem(
            ShapeType.Triangle.value, R.drawable.icon_shape_triangle, ::shapeButtonClicked
        ))
        shapeFloatingItemList.add(FloatingItem(
            ShapeType.Rectangle.value, R.drawable.icon_shape_rectangle, ::shapeButtonClicked
        ))
        shapeFloatingItemList.add(FloatingItem(
            ShapeType.Ellipse.value, R.drawable.icon_shape_ellipse, ::shapeButtonClicked
        ))


        // Shape items are appended after the modes so one button view shows both groups in order;
        // shapeFloatingItemList itself stays shape-only.
        modeFloatingItemList.addAll(shapeFloatingItemList)
        floatingButtonView.itemList = modeFloatingItemList
    }

    /**
     * ShapeType.fromInt turns the item id back into the enum that createShapeByShapeType switches
     * on.
     */
    fun shapeButtonClicked(itemTypeId: Int, floatImageView: FloatImageView) {

        shapeSelectionView.isHidden = false
        shapeSelectionView.center = floatImageView.center
        
        // create shape
        createNewShapeBlock?.invoke(createShapeByShapeType(ShapeType.fromInt(itemTypeId)))
    }

    fun modeButtonClicked(itemTypeId: Int, floatImageView: FloatImageView) {
        // The highlight is placed from the mode's own list entry rather than from floatImageView,
        // and the id is decoded again for the callback.
        updateModeButton(ShapeEditMode.fromInt(itemTypeId))
        changeEditModeBlock?.invoke(ShapeEditMode.fromInt(itemTypeId))
    }

    /**
     * Being public, it can align the highlight with a mode set elsewhere; if no item matches or
     * its floatImageView is still null, the highlight stays where it was.
     */
    fun updateModeButton(editMode: ShapeEditMode) {
        var matchFloatImageView = modeFloatingItemList.firstOrNull {
            return@firstOrNull it.itemTypeId == editMode.value
        }?.floatImageView

        matchFloatImageView?.let {
            shapeSelectionView.isHidden = false
            shapeSelectionView.center = it.center
        }
    }

    /**
     * Maps each listed type to a fresh instance, for example ShapeType.Line gives a new LineShape
     * on every call, and any other type falls back to a plain BaseShape instead of failing.
     */
    fun createShapeByShapeType(shapeType: ShapeType): BaseShape {
        return when(shapeType) {
            ShapeType.Text -> TextShape()
            ShapeType.CalloutText -> CalloutTextShape()
            ShapeType.ValueText -> ValueTextShape()
            ShapeType.Sketch -> SketchShape()
            ShapeType.Line -> LineShape()
            ShapeType.Arrow -> ArrowShape()
            ShapeType.Triangle -> TriangleShape()
            ShapeType.Rectangle -> RectangleShape()
            ShapeType.Ellipse -> EllipseShape()
            ShapeType.FibonacciRetracement -> FibonacciRetracementShape()
            ShapeType.FibonacciFan -> FibonacciFanShape()
            ShapeType.ParallelChannel -> ParallelChannelShape()
            ShapeType.RegressionTrend -> RegressionTrendShape()
            ShapeType.DisjoinAngle -> DisjoinAngleShape()
            else -> BaseShape()
        }
    }
}
