// Small replacement for the stevia layout DSL, written from the app's calls: pinning to the parent and to sibling views (margins in dp).
package yummypets.com.stevia

import android.view.View

fun <T : View> T.top(margin: Int): T = top(margin.toDouble())

fun <T : View> T.top(margin: Double): T {
    setTopAnchor(PARENT, false, margin)
    return this
}

fun <T : View> T.bottom(margin: Int): T = bottom(margin.toDouble())

fun <T : View> T.bottom(margin: Double): T {
    setBottomAnchor(PARENT, false, margin)
    return this
}

fun <T : View> T.left(margin: Int): T = left(margin.toDouble())

fun <T : View> T.left(margin: Double): T {
    setLeftAnchor(PARENT, false, margin)
    return this
}

fun <T : View> T.right(margin: Int): T = right(margin.toDouble())

fun <T : View> T.right(margin: Double): T {
    setRightAnchor(PARENT, false, margin)
    return this
}

/** Stretches the view across the parent's width, `margin` dp from each side. */
fun <T : View> T.fillHorizontally(margin: Int = 0): T {
    left(margin)
    right(margin)
    return editConstraints { width = MATCH_CONSTRAINT }
}

/** Stretches the view over the parent's height, `margin` dp from top and bottom. */
fun <T : View> T.fillVertically(margin: Int = 0): T {
    top(margin)
    bottom(margin)
    return editConstraints { height = MATCH_CONSTRAINT }
}

fun <T : View> T.fillParent(margin: Int = 0): T {
    fillHorizontally(margin)
    return fillVertically(margin)
}

/** Centres the view between the parent's left and right edges; its width stays as set. */
fun <T : View> T.centerHorizontally(): T = editConstraints {
    leftToLeft = PARENT
    leftToRight = UNSET
    rightToRight = PARENT
    rightToLeft = UNSET
    leftMargin = 0
    rightMargin = 0
    horizontalBias = 0.5f
}

/** Centres the view between the parent's top and bottom; its height stays as set. */
fun <T : View> T.centerVertically(): T = editConstraints {
    topToTop = PARENT
    topToBottom = UNSET
    bottomToBottom = PARENT
    bottomToTop = UNSET
    topMargin = 0
    bottomMargin = 0
    verticalBias = 0.5f
}

fun <T : View> T.centerInParent(): T {
    centerHorizontally()
    return centerVertically()
}

fun <T : View> T.constrainTopToBottomOf(view: View, margin: Int = 0): T {
    setTopAnchor(view.ensureId(), true, margin.toDouble())
    return this
}

fun <T : View> T.constrainBottomToTopOf(view: View, margin: Int = 0): T {
    setBottomAnchor(view.ensureId(), true, margin.toDouble())
    return this
}

fun <T : View> T.constrainLeftToRightOf(view: View, margin: Int = 0): T {
    setLeftAnchor(view.ensureId(), true, margin.toDouble())
    return this
}

fun <T : View> T.constrainRightToLeftOf(view: View, margin: Int = 0): T {
    setRightAnchor(view.ensureId(), true, margin.toDouble())
    return this
}

fun <T : View> T.constrainLeftToLeftOf(view: View, margin: Int = 0): T {
    setLeftAnchor(view.ensureId(), false, margin.toDouble())
    return this
}

fun <T : View> T.constrainRightToRightOf(view: View, margin: Int = 0): T {
    setRightAnchor(view.ensureId(), false, margin.toDouble())
    return this
}

/** Centres the view horizontally on another view of the same parent. */
fun <T : View> T.constrainCenterXToCenterXOf(view: View): T {
    val target = view.ensureId()
    return editConstraints {
        leftToLeft = target
        leftToRight = UNSET
        rightToRight = target
        rightToLeft = UNSET
        leftMargin = 0
        rightMargin = 0
        horizontalBias = 0.5f
    }
}
