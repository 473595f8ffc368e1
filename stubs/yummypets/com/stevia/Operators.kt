// Small replacement for the stevia layout DSL, written from the app's calls: the horizontal `I - 8 - a - b - 8 - I` operators.
@file:JvmName("SteviaOperators")

package yummypets.com.stevia

import android.view.View

/** The parent's edge in a horizontal row: `I - view` pins the left side, `view - I` the right side. */
object I {

    infix operator fun <T : View> minus(view: T): T = view.left(0)

    infix operator fun minus(margin: Int): SideConstraint = SideConstraint(margin)
}

/** `I - 8`: the parent's left edge with a margin, waiting for its view. */
class SideConstraint(val margin: Int) {

    infix operator fun <T : View> minus(view: T): T = view.left(margin)
}

/** `view - 8`: a view with the margin that follows it. */
class SinglePartialConstraint<T : View>(val view: T, val margin: Int) {

    infix operator fun minus(edge: I): T = view.right(margin)

    infix operator fun minus(next: View): Array<View> = linkRow(arrayOf(view), next, margin)
}

/** `a - b - 8`: a row of views with the margin that follows the last one. */
class MultiplePartialConstraint(val views: Array<View>, val margin: Int) {

    infix operator fun minus(edge: I): Array<View> = closeRow(views, margin)

    infix operator fun minus(next: View): Array<View> = linkRow(views, next, margin)
}

infix operator fun <T : View> T.minus(edge: I): T = right(0)

infix operator fun <T : View> T.minus(margin: Int): SinglePartialConstraint<T> = SinglePartialConstraint(this, margin)

infix operator fun View.minus(next: View): Array<View> = linkRow(arrayOf(this), next, 0)

infix operator fun Array<View>.minus(edge: I): Array<View> = closeRow(this, 0)

infix operator fun Array<View>.minus(margin: Int): MultiplePartialConstraint = MultiplePartialConstraint(this, margin)

infix operator fun Array<View>.minus(next: View): Array<View> = linkRow(this, next, 0)

/** Places `next` to the right of the row's last view, `margin` dp apart. */
private fun linkRow(row: Array<View>, next: View, margin: Int): Array<View> {
    next.setLeftAnchor(row.last().ensureId(), true, margin.toDouble())
    return arrayOf(*row, next)
}

/** Pins the row's last view to the parent's right edge and chains the row when it starts at `I`. */
private fun closeRow(row: Array<View>, margin: Int): Array<View> {
    row.last().right(margin)
    row.forEach { it.ensureId() }
    closeHorizontalRow(row.toList())
    return row
}
