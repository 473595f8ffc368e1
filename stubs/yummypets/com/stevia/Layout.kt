// Small replacement for the stevia layout DSL, written from the app's calls: the vertical `layout(8, a, 4, I - b - I, 0)` form.
@file:JvmName("SteviaLayout")

package yummypets.com.stevia

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Stacks rows from top to bottom. A number is the margin (dp) before the next row: before the
 * first row it pins the row to the parent's top, after the last one to the parent's bottom.
 * A row is a view or a horizontal row (`I - a - b - I`), whose views all get the row's vertical
 * constraints; the next row goes below the row's first view. A row pinned at both ends stretches
 * when its height is not set; a stack pinned at both ends is chained, so rows with a set height
 * keep it and the others share the rest.
 */
fun layout(vararg items: Any?) {
    val rows = mutableListOf<List<View>>()
    val marginsBefore = mutableListOf<Double?>()
    var margin: Double? = null
    for (item in items) {
        val row: List<View> = when (item) {
            is Number -> {
                margin = item.toDouble()
                continue
            }
            is View -> listOf(item)
            is Array<*> -> item.filterIsInstance<View>()
            is Collection<*> -> item.filterIsInstance<View>()
            else -> continue
        }
        if (row.isEmpty()) continue
        val previous = rows.lastOrNull()
        if (previous == null) {
            margin?.let { m -> row.forEach { it.top(m) } }
        } else {
            val anchor = previous.first().ensureId()
            row.forEach { it.setTopAnchor(anchor, true, margin ?: 0.0) }
        }
        rows.add(row)
        marginsBefore.add(margin)
        margin = null
    }
    val endMargin = margin
    if (rows.isEmpty() || endMargin == null) return
    rows.last().forEach { it.bottom(endMargin) }
    if (rows.size < 2 || marginsBefore.first() == null) return
    for (i in 0 until rows.size - 1) {
        val next = rows[i + 1].first()
        val nextParams = next.layoutParams as? ConstraintLayout.LayoutParams ?: continue
        rows[i].forEach { view ->
            view.editConstraints {
                bottomToBottom = UNSET
                bottomToTop = next.id
                bottomMargin = nextParams.topMargin
                stretchIfPinned()
            }
        }
    }
}

/** A row that is already complete (`label - I`): nothing more to place. */
fun <T : View> T.layout(): T = this
