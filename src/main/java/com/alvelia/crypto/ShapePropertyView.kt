/*
 * Shows a vertical floating toolbar of five buttons that act on the selected shape. Every button
 * calls bttonClicked: Delete removes shape from shapeDrawing, LineWidth toggles a width popup
 * beside the toolbar, and the other actions go to propertyActionBlock. Deletions and width changes
 * are reported through shapeChangedBlock. shape and shapeDrawing must be set before any click.
 */
package com.alvelia.crypto

import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class ShapePropertyView : LayoutView() {

    val floatingButtonView = FloatingButtonView()

    val floatingItemList = mutableListOf<FloatingItem>()

    var shapeDrawing = ShapeDrawing()

    val lineWidthView = LineWidthView()

    var propertyActionBlock: ((ShapePropertyAction) -> Unit)? = null

    var shapeChangedBlock: ((BaseShape?) -> Unit)? = null

    var shape: BaseShape? = null
    /**
     * Kotlin already generates a JVM setter named setShape for the property, so JvmName renames
     * this function to avoid a clash. The function only assigns the property.
     */
    @JvmName("setShapeValue")
    fun setShape(value: BaseShape?) { shape = value }

    init {
        subviews(floatingButtonView)

        layout(
            0,
            I - floatingButtonView - I,
            0
        )

        floatingItemList.add(
            FloatingItem(
                ShapePropertyAction.Text.value,
                R.drawable.icon_shape_text
            ) { itemId, imageView ->
                bttonClicked(itemId, imageView)
            }
        )

        floatingItemList.add(
            FloatingItem(
                ShapePropertyAction.FillColor.value,
                R.drawable.icon_shape_fill_color
            ) { itemId, imageView ->
                bttonClicked(itemId, imageView)
            }
        )

        floatingItemList.add(
            FloatingItem(
                ShapePropertyAction.StrokeColor.value,
                R.drawable.icon_shape_stroke_color
            ) { itemId, imageView ->
                bttonClicked(itemId, imageView)
            }
        )

        floatingItemList.add(
            FloatingItem(
                ShapePropertyAction.LineWidth.value,
                R.drawable.icon_shape_line_width
            ) { itemId, imageView ->
                bttonClicked(itemId, imageView)
            }
        )

        floatingItemList.add(
            FloatingItem(
                ShapePropertyAction.Delete.value,
                R.drawable.icon_shape_recycle_bin
            ) { itemId, imageView ->
                bttonClicked(itemId, imageView)
            }
        )

        floatingButtonView.isVertical = true

        floatingButtonView.itemList = floatingItemList
    }

    fun bttonClicked(
        itemTypeId: Int,
        floatImageView: FloatImageView
    ) {
        val propertyType = ShapePropertyAction.fromInt(itemTypeId)

        when (propertyType) {
            ShapePropertyAction.Delete -> {
                // The removed shape is still passed to shapeChangedBlock, so the listener knows
                // which one went away. shape itself is not cleared.
                shapeDrawing.shapeList.remove(shape)

                shapeChangedBlock?.invoke(shape)
            }
            ShapePropertyAction.LineWidth -> {
                createLineWidthView()
            }
            else -> {
                propertyActionBlock?.invoke(propertyType)
            }
        }
    }

    fun createLineWidthView() {
        if (lineWidthView.parent == null) {
            // Without a LayoutView parent the method returns here, so the popup is neither created
            // nor toggled.
            val view = parent as? LayoutView ?: return

            view.subviews(lineWidthView)

            lineWidthView.alpha = 0.0f

            val relateView = floatingButtonView.imageViewList[3]

            // The popup sits just right of this view and is centred on the fourth button. With
            // frame origin (10, 100), width 50 and button centre y 130, the 120 by 25 popup lands
            // at (60, 217.5).
            lineWidthView.frame = CGRectMake(
                frame.origin.x + frame.size.width,
                frame.origin.y + relateView.center.y - 25.0 / 2,
                120.0,
                25.0
            )

            // This block is registered only once, but it reads shape at each change, so the slider
            // always applies to whichever shape is selected then.
            lineWidthView.widthSelectView.widthChangedBlock = { width ->
                shape?.lineWidth = (width)

                shapeChangedBlock?.invoke(shape)
            }
        }

        // Set on every click, so the slider shows the width of the shape selected now; with no
        // shape selected it is 0.
        lineWidthView.widthSelectView.value = shape?.lineWidth ?: 0.0
        lineWidthView.widthSelectView.updateSelectors()

        UiUtil.showAnimatedView(lineWidthView, 200)

        // Alpha starts at 0 when the popup is created, so the first click sets it to 1. Each later
        // click flips it, showing and hiding the popup in turn.
        if (lineWidthView.alpha == 0.0f) {
            lineWidthView.alpha = 1.0f
        } else {
            lineWidthView.alpha = 0.0f
        }
    }
}
