/*
 * A horizontal slider for a number between minValue and maxValue. A one-finger pan across the view
 * sets value from the touch's x position and reports it through widthChangedBlock, and a small
 * rounded selector over a triangle is centered at the matching x. viewDidLoad places the selector
 * once the frame width is known, but setting value directly does not move it until updateSelectors
 * runs.
 */
package com.alvelia.crypto

import it.sephiroth.android.library.uigestures.UIGestureRecognizer
import it.sephiroth.android.library.uigestures.UIGestureRecognizerDelegate
import it.sephiroth.android.library.uigestures.UIPanGestureRecognizer
import it.sephiroth.android.library.uigestures.setGestureDelegate
import yummypets.com.stevia.I
import yummypets.com.stevia.layout
import yummypets.com.stevia.minus
import yummypets.com.stevia.subviews

class WidthSelectView: LayoutView() {
    /**
     * updateSelectors does not clamp this, so a value outside minValue to maxValue places the
     * selector outside the view.
     */
    var value: Double = 0.0
    var widthChangedBlock: ((Double) -> Unit)? = null

    var maxValue = 20.0
    var minValue = 0.5

    val triangleView = TriangleView()
    val selectorView = UiUtil.view

    init {
        subviews(
            triangleView,
            selectorView
        )

        layout(
            0,
            I - triangleView - I,
            0
        )

        // Only this initial height of 22 sets the selector's vertical center, since
        // updateSelectors keeps the current center y.
        selectorView.frame = CGRectMake(0.0, 0.0, 6.0, 22.0)
        selectorView.background = DrawableUtil.roundBackground()
        addGestureRecognizer()
    }
    
    override fun viewDidLoad() {
        super.viewDidLoad()
        updateSelectors()
    }

    fun addGestureRecognizer() {
        val panGestureRecognizer = UIPanGestureRecognizer(UiUtil.ctx)
        panGestureRecognizer.actionListener = this::panDetected
        panGestureRecognizer.maximumNumberOfTouches = 1

        val panGestureRecognizerDelegate = UIGestureRecognizerDelegate()
        panGestureRecognizerDelegate.addGestureRecognizer(panGestureRecognizer)
        setGestureDelegate(panGestureRecognizerDelegate)
    }


    fun panDetected(gestureRecognizer: UIGestureRecognizer) {
        if (gestureRecognizer !is UIPanGestureRecognizer) return
        val currentLocationX = UiUtil.toPointDouble(gestureRecognizer.currentLocationX)
        // A touch at either edge or beyond leaves value unchanged but still moves the selector, so
        // dragging cannot reach exactly min or max.
        if (currentLocationX > 0 && currentLocationX < frame.size.width) {
            // Maps the touch position across the full width onto the range from min to max.
            val width = minValue + currentLocationX / frame.size.width * (maxValue - minValue)
            // For example, a width of 200, a touch at 50, a min of 0.5 and a max of 20 give 0.5 +
            // 0.25 * 19.5 = 5.375.
            value = width
            widthChangedBlock?.invoke(value)
        }
        updateSelectors()
    }

    fun updateSelectors() {
        val selectorFrame = selectorView.frame
        // The x is value's fraction of the range times the width, so a value of 5.375 centers the
        // selector at 50 in a 200-wide view.
        val point = CGPointMake(
            (value - minValue) / (maxValue - minValue) * frame.size.width,
            selectorFrame.origin.y + selectorFrame.size.height / 2f
        )
        selectorView.center = point

    }
}
