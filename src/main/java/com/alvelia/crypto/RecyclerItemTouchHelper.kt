package com.alvelia.crypto

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Drag and swipe callback of the table screens: rows drag up and down where the cell allows it
 * and the adapter's canMoveTo agrees, and swipe left to delete when canSwipe is set. Headers,
 * footers and rows that are not table cells never move.
 */
class RecyclerItemTouchHelper(val adapter: TableViewAdapter) : ItemTouchHelper.Callback() {
    var canSwipe = false

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // Anything that is not an ItemViewHolder wrapping a BaseTableCell gets no movement flags.
        val cell = (viewHolder as? ItemViewHolder)?.view ?: return 0
        val tableCell = cell as? BaseTableCell ?: return 0
        // A row can be dragged only when the cell allows moving and its edit buttons are shown.
        val dragFlags = if (tableCell.canMove && tableCell.isEditButtonsShown) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        // Swiping is left only; no right swipe is ever allowed.
        val swipeFlags = if (canSwipe) ItemTouchHelper.LEFT else 0
        return makeMovementFlags(dragFlags, swipeFlags)
    }

    /**
     * A long press starts a drag; getMovementFlags still blocks rows that cannot move.
     */
    override fun isLongPressDragEnabled(): Boolean = true

    override fun isItemViewSwipeEnabled(): Boolean = canSwipe

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        // Dropping onto a header, footer or any other non-item row is refused.
        if (target !is ItemViewHolder) return false
        // adapterPosition can be RecyclerView.NO_POSITION (-1) for a row being removed; canMoveTo
        // receives it as it is.
        return adapter.canMoveTo(viewHolder.adapterPosition, target.adapterPosition)
    }

    override fun onMoved(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, fromPos: Int, target: RecyclerView.ViewHolder, toPos: Int, x: Int, y: Int) {
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
        // Runs once for every swap during a drag, so the adapter sees each step of the move.
        adapter.onItemMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        // Deleting is up to the adapter; this callback only passes the position.
        adapter.onItemSwiped(viewHolder.adapterPosition)
    }

    /**
     * The drag has ended: the adapter reports the whole move once.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        // A completion is reported only when the adapter flagged a move, and the flag is cleared
        // first so a second clearView cannot report it again.
        if (adapter.isMoving) {
            adapter.isMoving = false
            adapter.onItemMoveComplete()
        }
    }
}
