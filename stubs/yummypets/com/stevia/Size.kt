// Small replacement for the stevia layout DSL, written from the app's calls: sizes in dp (0 = match constraints) and percent sizes.
package yummypets.com.stevia

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Sets one dimension in pixels. In a ConstraintLayout (or before the view has a parent) the
 * constraint params are used; in any other parent the plain layout params.
 */
internal fun <T : View> T.setSize(widthPx: Int?, heightPx: Int?): T {
    val constraint = constraintParams()
    if (constraint != null) {
        return editConstraints {
            if (widthPx != null) {
                width = widthPx
                matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
            }
            if (heightPx != null) {
                height = heightPx
                matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_SPREAD
            }
        }
    }
    val params = layoutParams ?: ViewGroup.LayoutParams(WRAP, WRAP)
    if (widthPx != null) params.width = widthPx
    if (heightPx != null) params.height = heightPx
    layoutParams = params
    return this
}

infix fun <T : View> T.width(value: Int): T = setSize(dp(value), null)

infix fun <T : View> T.width(value: Double): T = setSize(dp(value), null)

infix fun <T : View> T.width(value: Float): T = setSize(dp(value.toDouble()), null)

infix fun <T : View> T.height(value: Int): T = setSize(null, dp(value))

infix fun <T : View> T.height(value: Double): T = setSize(null, dp(value))

infix fun <T : View> T.height(value: Float): T = setSize(null, dp(value.toDouble()))

/** Width as a fraction (0..1) of the parent's width. */
fun <T : View> T.percentWidth(value: Float): T = editConstraints {
    width = MATCH_CONSTRAINT
    matchConstraintDefaultWidth = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT
    matchConstraintPercentWidth = value
}

fun <T : View> T.percentWidth(value: Double): T = percentWidth(value.toFloat())

/** Height as a fraction (0..1) of the parent's height. */
fun <T : View> T.percentHeight(value: Float): T = editConstraints {
    height = MATCH_CONSTRAINT
    matchConstraintDefaultHeight = ConstraintLayout.LayoutParams.MATCH_CONSTRAINT_PERCENT
    matchConstraintPercentHeight = value
}

fun <T : View> T.percentHeight(value: Double): T = percentHeight(value.toFloat())
