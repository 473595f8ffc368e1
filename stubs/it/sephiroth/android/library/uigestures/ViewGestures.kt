// Small replacement for the uigestures library, written from the app's calls: attaches a recognizer delegate to a view.
@file:JvmName("ViewGestures")

package it.sephiroth.android.library.uigestures

import android.view.View

/** Routes the view's touch events to the delegate's recognizers; null detaches them. */
fun View.setGestureDelegate(delegate: UIGestureRecognizerDelegate?) {
    if (delegate == null) {
        setOnTouchListener(null)
    } else {
        setOnTouchListener { _, event -> delegate.onTouchEvent(event) }
    }
}
