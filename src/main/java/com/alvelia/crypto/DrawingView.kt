/*
 * Turns off the will-not-draw flag so this view's onDraw is called.
 */
package com.alvelia.crypto

open class DrawingView : LayoutView() {
    init {setWillNotDraw(false)}
}
