// Small replacement for the drag-drop-swipe RecyclerView library, written from the app's calls: list with drag handles, swipe to remove and scroll callbacks.
package com.ernestoyaquello.dragdropswiperecyclerview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemDragListener
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnItemSwipeListener
import com.ernestoyaquello.dragdropswiperecyclerview.listener.OnListScrollListener

/**
 * A RecyclerView whose [DragDropSwipeAdapter] items can be dragged by their drag handle and
 * swiped away, reporting to [dragListener], [swipeListener] and [scrollListener].
 */
open class DragDropSwipeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    /**
     * Only one orientation exists in this stub, with up/down drags and left/right swipes. The
     * library also offers horizontal and grid orientations.
     */
    enum class ListOrientation(val dragFlags: Int, val swipeFlags: Int) {
        VERTICAL_LIST_WITH_VERTICAL_DRAGGING(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN,
            ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
        )
    }

    var orientation: ListOrientation? = null
    var swipeListener: OnItemSwipeListener<*>? = null
    var dragListener: OnItemDragListener<*>? = null
    var scrollListener: OnListScrollListener? = null

    private val touchHelper = ItemTouchHelper(TouchCallback())
    private var dragStartPosition = NO_POSITION

    init {
        touchHelper.attachToRecyclerView(this)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                val state = when (newState) {
                    SCROLL_STATE_DRAGGING -> OnListScrollListener.ScrollState.SCROLLING
                    SCROLL_STATE_SETTLING -> OnListScrollListener.ScrollState.SETTLING
                    else -> OnListScrollListener.ScrollState.IDLE
                }
                scrollListener?.onListScrollStateChanged(state)
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val listener = scrollListener ?: return
                if (dy != 0) {
                    val direction = if (dy > 0) OnListScrollListener.ScrollDirection.DOWN else OnListScrollListener.ScrollDirection.UP
                    listener.onListScrolled(direction, Math.abs(dy))
                }
                if (dx != 0) {
                    val direction = if (dx > 0) OnListScrollListener.ScrollDirection.RIGHT else OnListScrollListener.ScrollDirection.LEFT
                    listener.onListScrolled(direction, Math.abs(dx))
                }
            }
        })
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        (this.adapter as? DragDropSwipeAdapter<*, *>)?.recyclerView = null
        super.setAdapter(adapter)
        (adapter as? DragDropSwipeAdapter<*, *>)?.recyclerView = this
    }

    internal fun startDragging(holder: ViewHolder) {
        touchHelper.startDrag(holder)
    }

    @Suppress("UNCHECKED_CAST")
    private val swipeAdapter: DragDropSwipeAdapter<Any?, *>?
        get() = adapter as? DragDropSwipeAdapter<Any?, *>

    private inner class TouchCallback : ItemTouchHelper.Callback() {

        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: ViewHolder): Int {
            val listOrientation = orientation ?: ListOrientation.VERTICAL_LIST_WITH_VERTICAL_DRAGGING
            return makeMovementFlags(listOrientation.dragFlags, listOrientation.swipeFlags)
        }

        // Drags start from the drag handle only (see DragDropSwipeAdapter).
        override fun isLongPressDragEnabled(): Boolean = false

        override fun onSelectedChanged(viewHolder: ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {
                dragStartPosition = viewHolder.bindingAdapterPosition
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun onMove(recyclerView: RecyclerView, viewHolder: ViewHolder, target: ViewHolder): Boolean {
            val adapter = swipeAdapter ?: return false
            val from = viewHolder.bindingAdapterPosition
            val to = target.bindingAdapterPosition
            if (from == NO_POSITION || to == NO_POSITION) return false
            adapter.moveItem(from, to)
            (dragListener as? OnItemDragListener<Any?>)?.onItemDragged(from, to, adapter.itemAt(to))
            return true
        }

        @Suppress("UNCHECKED_CAST")
        override fun clearView(recyclerView: RecyclerView, viewHolder: ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            val start = dragStartPosition
            dragStartPosition = NO_POSITION
            val adapter = swipeAdapter ?: return
            val end = viewHolder.bindingAdapterPosition
            if (start != NO_POSITION && end != NO_POSITION) {
                (dragListener as? OnItemDragListener<Any?>)?.onItemDropped(start, end, adapter.itemAt(end))
            }
        }

        @Suppress("UNCHECKED_CAST")
        override fun onSwiped(viewHolder: ViewHolder, direction: Int) {
            val adapter = swipeAdapter ?: return
            val position = viewHolder.bindingAdapterPosition
            if (position == NO_POSITION) return
            val swipeDirection = when (direction) {
                ItemTouchHelper.LEFT, ItemTouchHelper.START -> OnItemSwipeListener.SwipeDirection.RIGHT_TO_LEFT
                ItemTouchHelper.RIGHT, ItemTouchHelper.END -> OnItemSwipeListener.SwipeDirection.LEFT_TO_RIGHT
                ItemTouchHelper.UP -> OnItemSwipeListener.SwipeDirection.DOWN_TO_UP
                else -> OnItemSwipeListener.SwipeDirection.UP_TO_DOWN
            }
            val keep = (swipeListener as? OnItemSwipeListener<Any?>)
                ?.onItemSwiped(position, swipeDirection, adapter.itemAt(position)) ?: false
            // A listener that returns true keeps the item: its row slides back.
            if (keep) adapter.notifyItemChanged(position) else adapter.removeItem(position)
        }
    }
}
