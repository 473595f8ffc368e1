/*
 * Wraps a row and exposes it as SwipeCellView; the cast throws for any other view.
 */
package com.alvelia.crypto

import android.view.View

import com.ernestoyaquello.dragdropswiperecyclerview.DragDropSwipeAdapter

class SwipeAdapterViewHolder(itemView: View) : DragDropSwipeAdapter.ViewHolder(itemView) {
    val view = itemView as SwipeCellView
}
