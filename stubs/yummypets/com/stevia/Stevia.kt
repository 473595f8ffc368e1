// Small replacement for the stevia layout DSL, written from the app's calls: shared helpers that edit ConstraintLayout params.
@file:JvmName("SteviaCore")

package yummypets.com.stevia

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.roundToInt

internal const val PARENT = ConstraintLayout.LayoutParams.PARENT_ID
internal const val UNSET = ConstraintLayout.LayoutParams.UNSET
internal const val WRAP = ViewGroup.LayoutParams.WRAP_CONTENT
internal const val MATCH_CONSTRAINT = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT

/** dp to pixels with the display density. */
internal fun View.dp(value: Double): Int = (value * resources.displayMetrics.density).roundToInt()

internal fun View.dp(value: Int): Int = dp(value.toDouble())

/**
 * Gives the view an id if it has none. A ConstraintLayout looks children up by the id they had
 * when added, so a child that only now gets an id is registered with its parent again.
 */
internal fun View.ensureId(): Int {
    if (id == View.NO_ID) {
        id = View.generateViewId()
        val parentView = parent
        if (parentView is ConstraintLayout && parentView.getViewById(id) !== this) {
            parentView.onViewAdded(this)
        }
    }
    return id
}

/**
 * The ConstraintLayout params of the view, created from its current size when missing. Returns
 * null when the view sits in another kind of parent (constraints then mean nothing).
 */
internal fun View.constraintParams(): ConstraintLayout.LayoutParams? {
    val current = layoutParams
    if (current is ConstraintLayout.LayoutParams) return current
    val parentView = parent
    if (parentView != null && parentView !is ConstraintLayout) return null
    val params = if (current != null) ConstraintLayout.LayoutParams(current) else ConstraintLayout.LayoutParams(WRAP, WRAP)
    layoutParams = params
    return params
}

/** Applies an edit to the constraint params and asks for a new layout. */
internal inline fun <T : View> T.editConstraints(block: ConstraintLayout.LayoutParams.() -> Unit): T {
    val params = constraintParams() ?: return this
    params.block()
    params.validate()
    layoutParams = params
    return this
}

internal fun ConstraintLayout.LayoutParams.hasLeftAnchor() = leftToLeft != UNSET || leftToRight != UNSET
internal fun ConstraintLayout.LayoutParams.hasRightAnchor() = rightToRight != UNSET || rightToLeft != UNSET
internal fun ConstraintLayout.LayoutParams.hasTopAnchor() = topToTop != UNSET || topToBottom != UNSET
internal fun ConstraintLayout.LayoutParams.hasBottomAnchor() = bottomToBottom != UNSET || bottomToTop != UNSET

/**
 * A view pinned on both sides of an axis stretches between its anchors unless a size was set
 * for it (wrap_content becomes match_constraint); a set size is kept.
 */
internal fun ConstraintLayout.LayoutParams.stretchIfPinned() {
    if (width == WRAP && hasLeftAnchor() && hasRightAnchor()) width = MATCH_CONSTRAINT
    if (height == WRAP && hasTopAnchor() && hasBottomAnchor()) height = MATCH_CONSTRAINT
}

internal fun View.setLeftAnchor(targetId: Int, toRightOfTarget: Boolean, margin: Double): View = editConstraints {
    leftToLeft = if (toRightOfTarget) UNSET else targetId
    leftToRight = if (toRightOfTarget) targetId else UNSET
    startToStart = UNSET
    startToEnd = UNSET
    leftMargin = dp(margin)
    stretchIfPinned()
}

internal fun View.setRightAnchor(targetId: Int, toLeftOfTarget: Boolean, margin: Double): View = editConstraints {
    rightToRight = if (toLeftOfTarget) UNSET else targetId
    rightToLeft = if (toLeftOfTarget) targetId else UNSET
    endToEnd = UNSET
    endToStart = UNSET
    rightMargin = dp(margin)
    stretchIfPinned()
}

internal fun View.setTopAnchor(targetId: Int, toBottomOfTarget: Boolean, margin: Double): View = editConstraints {
    topToTop = if (toBottomOfTarget) UNSET else targetId
    topToBottom = if (toBottomOfTarget) targetId else UNSET
    topMargin = dp(margin)
    stretchIfPinned()
}

internal fun View.setBottomAnchor(targetId: Int, toTopOfTarget: Boolean, margin: Double): View = editConstraints {
    bottomToBottom = if (toTopOfTarget) UNSET else targetId
    bottomToTop = if (toTopOfTarget) targetId else UNSET
    bottomMargin = dp(margin)
    stretchIfPinned()
}

/**
 * Links the views of a horizontal row both ways once the row is pinned to the parent at both
 * ends (`I - a - b - I`), so that ConstraintLayout treats it as a chain: views with a set width
 * keep it and the others share the rest of the row.
 */
internal fun closeHorizontalRow(views: List<View>) {
    if (views.size < 2) return
    val first = views.first().layoutParams as? ConstraintLayout.LayoutParams ?: return
    if (first.leftToLeft != PARENT) return
    for (i in 0 until views.size - 1) {
        val next = views[i + 1]
        val nextParams = next.layoutParams as? ConstraintLayout.LayoutParams ?: continue
        if (nextParams.leftToRight != views[i].id) continue
        views[i].editConstraints {
            rightToRight = UNSET
            rightToLeft = next.id
            rightMargin = nextParams.leftMargin
            stretchIfPinned()
        }
    }
}
