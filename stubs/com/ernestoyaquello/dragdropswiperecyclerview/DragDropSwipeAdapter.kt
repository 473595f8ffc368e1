// Small replacement for the drag-drop-swipe RecyclerView library, written from the app's calls: adapter over a mutable copy of the items.
package com.ernestoyaquello.dragdropswiperecyclerview

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Adapter for a [DragDropSwipeRecyclerView]. It keeps its own mutable copy of the items, so
 * drags reorder and swipes remove them here.
 */
abstract class DragDropSwipeAdapter<T, U : DragDropSwipeAdapter.ViewHolder>(dataSet: List<T> = emptyList()) :
    RecyclerView.Adapter<U>() {

    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    private val items: MutableList<T> = dataSet.toMutableList()

    /** The list this adapter is attached to; it starts drags from the drag handle. */
    internal var recyclerView: DragDropSwipeRecyclerView? = null

    val dataSet: List<T>
        get() = items

    protected abstract fun getViewHolder(itemLayout: View): U

    protected abstract fun onBindViewHolder(item: T, viewHolder: U, position: Int)

    /** The view whose touch starts dragging the item; null when the item cannot be dragged. */
    protected abstract fun getViewToTouchToStartDraggingItem(item: T, viewHolder: U, position: Int): View?

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): U = getViewHolder(FrameLayout(parent.context))

    override fun getItemCount(): Int = items.size

    @SuppressLint("ClickableViewAccessibility")
    final override fun onBindViewHolder(holder: U, position: Int) {
        val item = items[position]
        onBindViewHolder(item, holder, position)
        getViewToTouchToStartDraggingItem(item, holder, position)?.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                recyclerView?.startDragging(holder)
            }
            false
        }
    }

    internal fun itemAt(position: Int): T = items[position]

    internal fun moveItem(from: Int, to: Int) {
        val item = items.removeAt(from)
        items.add(to, item)
        notifyItemMoved(from, to)
    }

    internal fun removeItem(position: Int) {
        items.removeAt(position)
        notifyItemRemoved(position)
    }
}
