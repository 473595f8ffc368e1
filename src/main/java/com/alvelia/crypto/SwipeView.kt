/*
 * Provides a ConstraintLayout whose touch interception can be swapped for a caller-supplied
 * function.
 */
package com.alvelia.crypto

import android.annotation.SuppressLint
import android.view.MotionEvent
import androidx.constraintlayout.widget.ConstraintLayout

@SuppressLint("ViewConstructor")
class SwipeView : ConstraintLayout(UiUtil.ctx) {

    /**
     * When set, every intercepted event goes to this block, and its result replaces the superclass
     * decision.
     */
    var interceptTouchEventBlock: ((MotionEvent) -> Boolean)? = null

    // A set block decides interception instead of the default behaviour
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (interceptTouchEventBlock != null) {
            return interceptTouchEventBlock!!(ev)
        }
        return super.onInterceptTouchEvent(ev)
    }
}
