// Small replacement for the stevia layout DSL, written from the app's calls: adding child views (with ids) to a layout.
@file:JvmName("SteviaSubviews")

package yummypets.com.stevia

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Adds the views to this layout, giving each (and this layout) an id for the constraints. A view
 * that is already a child here stays; one that sits in another parent is moved here.
 */
fun <T : ViewGroup> T.subviews(vararg views: View): T {
    ensureId()
    for (view in views) {
        // `subviews(this, a, b)` in a view names the view itself as the container
        if (view === this) continue
        view.ensureId()
        val current = view.parent
        if (current === this) continue
        if (current is ViewGroup) current.removeView(view)
        addView(view)
    }
    return this
}

@JvmName("subviewsOfArray")
infix fun <T : ViewGroup> T.subviews(views: Array<out View>): T = subviews(*views)

/** In a screen (Fragment): `subviews(container, a, b)` adds `a` and `b` to `container`. */
fun <T : ViewGroup> Fragment.subviews(container: T, vararg views: View): T = container.subviews(*views)
